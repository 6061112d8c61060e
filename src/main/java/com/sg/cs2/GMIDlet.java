/*
 * Main Android activity that sets up a full-screen window and installs GCanvas as its content
 * view. It publishes itself, the context, the screen size and the system services through static
 * fields so other game classes can reach them. Pause, resume and stop are forwarded to
 * GCanvas.me.showNotify. Key events are consumed here: D-pad events update static counters, Back
 * opens an exit confirmation, and the volume keys step GCanvas.currentVol by 2 and write it to the
 * music stream. It also offers helpers for vibration, a day-gap count, a toast, and a
 * confirm/cancel dialog whose answer is reported to Message.
 */
package com.sg.cs2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;

public class GMIDlet extends Activity {

	public static Vibrator vibrator;
	GCanvas displayable;
	Thread thread;
	static GMIDlet instance;
	public static TelephonyManager mTelephonyManager;
	static Runtime r = Runtime.getRuntime();
	public static int screenWidth;
	public static int screenHeight;
	public static AudioManager audiomanage;
	public static GMIDlet me;
	public static Context context;
	static int downIndex, upIndex, LongPressIndex, multipleIndex, multipleCount,
			gameIndex, keyKode;
	static short sleepTime = 30;
	static int lastYear, lastMonth, lastDay;
	// 设置震动的周期，数组意思是{静止:开启:静止:开启...}
	public static long[] pattern = { 0, 300, 300, 0 };
	public static Calendar c;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flags and the no-title feature are set before setContentView, because Android
		// rejects requestWindowFeature once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Display display=getWindow().getWindowManager().getDefaultDisplay();
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();   
		// context is assigned before GCanvas is built, so the canvas can already read
		// GMIDlet.context during construction.
		GMIDlet.context=this;
		try{
			setContentView(new GCanvas(GMIDlet.context));
		}catch(IOException e){
			e.printStackTrace();
		}
		c=Calendar.getInstance();

		// The services are stored in static fields for other classes to use, and vibrate() relies
		// on vibrator being set here first.
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		audiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);// 获取震动服务
		me = this;

	}
	
	/**
	 * Returns the number of days from (lastM, lastD) to today, or 100 when more than one month
	 * apart. Calendar.MONTH is zero-based, so 1 is added. Example: lastM=2, lastD=20, today
	 * March 5 of year nowY: nowM=3, gap 1, gives 1*28+5-20=13.
	 */
	static int checkDay(Calendar c,int nowY,int lastM,int lastD){
		int y=c.get(Calendar.YEAR);
		int m=c.get(Calendar.MONTH)+1;
		int d=c.get(Calendar.DAY_OF_MONTH);
		// Months are counted across the year boundary. Example: today is January of the year after
		// nowY, so nowM = 12*1+1 = 13; with lastM=12 the gap is 1, and the result is 31 plus d
		// minus lastD.
		int nowM=12*(y-nowY)+m;
		// Only a gap of under two years and under two months is measured; any larger gap falls
		// through to 100.
		if((y-nowY)<2&&(nowM-lastM)<2){
		int lastMs=12*(y-nowY)+m-lastM;
		
			if(lastM==1||lastM==3||lastM==5||lastM==7||lastM==8||lastM==10||lastM==12){
				return lastMs*31+d-lastD;
			}else if(lastM==4||lastM==6||lastM==8||lastM==9||lastM==11){
				return lastMs*30+d-lastD;
			}else{
				return lastMs*28+d-lastD;
			}
		}
		return 100;
	}

	static void vibrate() { // 震动
	
			// A repeat index of -1 plays the pattern once with no looping.
			vibrator.vibrate(pattern, -1);
	}

	public static void cancel() {

		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	public void download() {
	}

	public void download(int id) {
	}

	public void startApp() {

	}

	/**
	 * Each pause, resume and stop calls GCanvas.me.showNotify, so GCanvas.me must exist before
	 * these lifecycle callbacks arrive.
	 */
	protected void onPause() {
		super.onPause();
		Log.i("info", "onPause");
		GCanvas.me.showNotify();
	}

	protected void onResume() {

		Log.i("info", "onResume");
		GCanvas.me.showNotify();
		super.onResume();
	}

	protected void onStop() {

		Log.i("info", "onStop");
		GCanvas.me.showNotify();
		super.onStop();
	}

	protected void onDestroy() {

		super.onDestroy();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public static void quitApp() {
		// System.exit ends the process at once, so onPause, onStop and onDestroy are not
		// delivered.
		System.exit(0);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		boolean response = false;
		// Only D-pad left repeats are counted; every other key returns false and is left to the
		// system.
		switch (keyCode) {
	
		case KeyEvent.KEYCODE_DPAD_LEFT:
			multipleIndex++;
			multipleCount = repeatCount;
			response = true;
			break;
	
		}
		return response;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean response = false;
		switch (keyCode) {
	
		case KeyEvent.KEYCODE_DPAD_DOWN:
			LongPressIndex++;
			response = true;
			break;
	
		}
		return response;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	
		// Every key release is consumed, and releasing Enter clears all five counters together.
		switch (keyCode) {
	
		case KeyEvent.KEYCODE_DPAD_UP:
	
			upIndex++;
			break;
	
		case KeyEvent.KEYCODE_ENTER:
			downIndex = 0;
			upIndex = 0;
			LongPressIndex = 0;
			multipleIndex = 0;
			multipleCount = 0;
			break;
	
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// Returning true for every key stops the default handling, so Back does not close the
		// activity and the volume keys act only through the code below.
		switch (keyCode) {
	
		case KeyEvent.KEYCODE_DPAD_UP:
			downIndex++;
			break;
		case KeyEvent.KEYCODE_BACK:
			// Only the first Back event opens the dialog, so holding the key does not stack
			// several dialogs.
			if (event.getRepeatCount() == 0) {
				GCanvas.me.showNotify();
				dialog();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume moves in steps of 2 and is clamped at 0. The value the stream actually
			// applied is read back into CurVol.
			GCanvas.currentVol -= 2;
			if (GCanvas.currentVol <= 0)
				GCanvas.currentVol = 0;
			audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
					GCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
			GCanvas.CurVol = audiomanage
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			GCanvas.MaxVol = audiomanage
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// When both sound flags are off, the volume restarts from 0 and both flags are turned
			// on, so this press lands on 2.
			if ((!Sound.isPlayBG && !Sound.isPlayEffect)) {
				GCanvas.currentVol = 0;
				Sound.isPlayBG = true;
				Sound.isPlayEffect = true;
			}
			GCanvas.currentVol += 2;
			// Reaching exactly 2 means the sound was at zero, so the current music starts again.
			// Example: 0 becomes 2 and calls playCurMusic, while 4 becomes 6 and does not.
			if (GCanvas.currentVol == 2)
				Sound.playCurMusic();
			// The clamp runs after the music check, so a MaxVol below 2 still restarts the music.
			if (GCanvas.currentVol > GCanvas.MaxVol) {
				GCanvas.currentVol = GCanvas.MaxVol;
			}
			audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
					GCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
			GCanvas.CurVol = audiomanage
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			break;
		}
	
		return true;
	}

	public void dialog() {
		// Confirm ends the process through ExitDialogListener; cancel only closes the dialog.
		new AlertDialog.Builder(this).setMessage("确定退出游戏吗？")
				.setPositiveButton("确定", new ExitDialogListener(this))
				.setNegativeButton("取消", new DismissDialogListener(this)).show();
	}
	public void showToast(){
		// A toast is shown from the UI thread.
		runOnUiThread(new Runnable()  
        {  
            public void run()  
            {  
            	Toast.makeText(GMIDlet.context, "保存成功", Toast.LENGTH_LONG).
            	show();
            }  
        }); 
	}
	public void smsMessage(String msg, final int i) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(GMIDlet.this);
		alertDialog.setMessage(msg);
		// Because the dialog is not cancelable, Back or an outside tap cannot close it, and the
		// user must press a button that reports request i to Message.
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Message.me.sendSucess(i);
					}
				});
		alertDialog.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Message.sendfaile(i);
					}
				});
		alertDialog.create().show();
	}

}
