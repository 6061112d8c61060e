/*
 * Holds one weapon's stats and its per-frame firing state. Three upgrade parts in gunparts lower
 * areaRange_max, raise capasity and raise attack. A part may advance only while its level is not
 * above the lower of the other two, which keeps the three levels within one of each other. init
 * fills the magazine and the reserve; shot uses a round, widens areaRange and sets delay; draw,
 * run each frame, counts delay down, shrinks areaRange toward areaRange_min, and renders the gun
 * and, after a shot, the aim line. Gun position, aim and firing flags are shared through Rank's
 * static fields.
 */
package com.sg.cs2;

public class Gun {
	byte level;
	int id;
	short imageIndex,cartridgex, cartridgey, cx, cy, gunpointx, gunpointy;
	int cartridge;
	short bulletNum;
	short capasity, capasityadd;
	short attack, attackadd;
	short areaRange_max, areaRange_min, areaRangereduce, areaRange;
	short frequencyreduce;
	byte delay;
	byte frequency;
	short price;
	int actemp;
	short gunReload;
	byte reloadTime;
	String name;
	boolean isBuy, isEquip;
	byte sound;
	
	int angleTemp;
	public void init() {
		// The reserve is ten magazines, capped at 999. Example: capasity 30 gives 300, and
		// capasity 120 gives 1200, which is cut to 999.
		cartridge = capasity;
		areaRange = areaRange_min;
		delay = 0;
		bulletNum = (short) (capasity * 10);
		if (bulletNum > 999)
			bulletNum = 999;
	}
	public void updataGun() {
		// Tries one level on each part in area, capacity, attack order; any part can be refused by
		// its maximum or by the balance rule.
		addAREA();
		addCAP();
		addAtt();
	}
	
	boolean isDrawShotLine=false;
	byte spearMax;//准星最大值
	byte gunbodyMax;//枪管最大值
	byte muzzleLevelMax;//通条最大值
	/**
	 * Level of each part: index 0 lowers the spread limit, 1 raises capacity, 2 raises attack.
	 */
	byte[] gunparts=new byte[3];
	byte[] gunpartstemp=new byte[3];
	short[] gunclipPrice;
	/**
	 * Applies the stored part levels to the base stats, so it must run once on fresh base values
	 * because each call adds the bonuses again.
	 */
	public void getPropertyFromDB(){
	
	
		
		if(gunparts[0]>0){
			for(int i=0;i<gunparts[0];i++)
				areaRange_max-=areaRangereduce;
		}
		
		if(gunparts[1]>0){
			for(int i=0;i<gunparts[1];i++)
				capasity+=capasityadd;
		}
		if(gunparts[2]>0){
			for(int i=0;i<gunparts[2];i++)
				attack+=attackadd;
		}
	}
	public void updateToLevel(int dest){
		isBuy=true;
		// Raises parts one step at a time in the same order as updataGun, so the balance rule
		// never blocks. Example: from {0,0,0} with dest 2, step 1 gives {1,1,1} and step 2 gives
		// {2,2,2}; level moves only upward.
		for(int i=1;i<dest+1;i++){
			//区域半径修改值
				if(i>gunparts[0])
				addAREA();
			if(i>gunparts[1])
				addCAP();
			if(i>gunparts[2])
				addAtt();
		}
		if(dest>level)
			level=(byte)dest;
	}
	public boolean canUpdate(int t) {
		// Same balance test as the add methods, with the indices wrapping modulo 3, but without
		// the per-part maximum. Example: t=2 with parts {1,1,2} gives 2-1=1, so the result is
		// false.
		return ((gunparts[t] - Math.min(gunparts[(t + 1) % 3], gunparts[(t + 2) % 3])) < 1);
	}

	public void addAREA() {
		// Example: with parts {1,1,0}, area is blocked because 1-min(1,0)=1, while attack passes
		// because 0-min(1,1)=-1.
		if (gunparts[0] < spearMax
				&& gunparts[0] - Math.min(gunparts[1], gunparts[2]) < 1) {
			gunparts[0]++;
			areaRange_max -= areaRangereduce;
		}
	}
	public void addCAP() {
		if (gunparts[1] < gunbodyMax
				&& gunparts[1] - Math.min(gunparts[0], gunparts[2]) < 1) {
			gunparts[1]++;
			capasity += capasityadd;
		}
	}
	public void addAtt() {
		if (gunparts[2] < muzzleLevelMax
				&& gunparts[2] - Math.min(gunparts[1], gunparts[0]) < 1) {
			gunparts[2]++;
			attack += attackadd;
		}
	}
	public void shot() {
		// Nothing happens while delay is above 0; delay is counted down once for each draw call.
		if (delay <= 0) {
			if (Rank.gunX < 220)
				Rank.gunX = 220;
			if (cartridge > 0) {
				if (id == 9)
					Rank.launchTime = 4;
				cartridge--;
				Rank.shotNum++;
				// 准星变大
				isDrawShotLine = true;
				// Each shot widens the spread by 2 or 3, capped at areaRange_max, and draw shrinks
				// it back.
				areaRange += getAreaRangeAdd();
				areaRange = (short) Math.min(areaRange_max, areaRange);
				delay = frequency;
				GCanvas.sound.playMusicFromSoundPool(sound);
				
					// Two effects are added: one at the cartridge point offset from the gun point
					// by cartridgex-cx and cartridgey-cy, and one at the muzzle under the rotation
					// set just before it.
					Effect.addEffect(Rank.gunX - cx + cartridgex, Rank.gunY
							- cy + cartridgey,
							Rank.gun.id != 0 ? 1 : 6, Rank.gun.id != 0 ? GCanvas.gameTime % 4 / 2
									: 0, 0, 1499,
							1, -1, 0, 0);
					
					Tools.setRotate(Rank.gunX, Rank.gunY,
							(int) Rank.gunAngletemp);
					Effect.addEffect(
							Rank.gunX,
							Rank.gunY,
							Rank.gun.id != 0 ? (id != 9 ? 0 : 17) : 7,
							GCanvas.gameTime % 4 / 2, 0, 1499,
							1, -1, 0, 0);

					actemp = Tools.nextInt(3) * 90;
			} else if (bulletNum > 0 || Message.PPData[3] == 0 && id!=9) {
				Rank.toReload();
			} else {
				// With no rounds left, firing stops, held keys are reset and sound 1 is played.
				if(id==9)
					GCanvas.setInfo(new String[]{"火箭弹不足！"});
				else
				GCanvas.setInfo( new String[]{ "子弹不足！"});
				Rank.isFiring = false;
				Rank.resetAllKey();
				GCanvas.sound.playMusicFromSoundPool(1);

			}
		}
	}

	public int getAreaRangeAdd() {
		// Guns 0 to 3 and gun 9 widen the spread by 2 per shot, and all other ids by 3.
		switch (id) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 9:
			return 2;
		default:
			return 3;
		}
	}
	public void draw(int gunX,int gunY,int lev, int angle) {
	
		if(gunX<220)
			gunX=220;
		// The spread shrinks by 1 on even frames only, which is half as fast as the frame rate.
		if (areaRange > areaRange_min && GCanvas.gameTime % 2 == 0)
			areaRange--;
		if (delay > 0)
			delay--;
		// angleTemp is picked anew each frame and sets the random direction that drawGunShot uses.
		angleTemp = Tools.nextInt(0, 90);
		Tools.setRotate(gunX, gunY, angle);
		// The gun is rotated to the aim angle and drawn at 110% scale around its grip point.
		Tools.setScale(gunX, gunY, 110, 110);
		// Gun 0 and gun 8 take a source region that switches while isDrawShotLine is set, which
		// shows a firing frame. The other guns draw image imageIndex+level and shake by 5 pixels,
		// or 10 for id 9, on alternate frames while firing.
		if (Rank.gun.id != 0) {
			if (Rank.gun.id != 8) {

				if (id != 9)
					Tools.addImage(8, imageIndex+level, gunX - gunpointx
							+ (Rank.isFiring ? GCanvas.gameTime % 2 * 5 : 0),
							gunY - gunpointy
									+ Map.setOffY
									+ (Rank.isFiring ? GCanvas.gameTime % 2
											* 5 : 0), (byte) 13,
									
							(byte) 0, lev);
				else
					Tools.addImage(8, imageIndex+level, gunX - gunpointx
							+ (Rank.isFiring ? GCanvas.gameTime % 2 * 10 : 0),
							gunY
									- gunpointy
									+ Map.setOffY
									+ (Rank.isFiring ? GCanvas.gameTime % 2
											* 10 : 0), (byte) 13,
									(byte) 0, lev);
			} else
				Tools.addImage(8, imageIndex+level, gunX - gunpointx
						+ (Rank.isFiring ? GCanvas.gameTime % 2 * 5 : 0),
						gunY - gunpointy
								+ Map.setOffY
								+ (Rank.isFiring ? GCanvas.gameTime % 2 * 5
										: 0), isDrawShotLine ? level==0?208:(level==1?227:226)
								: 0,
						0,level==0?208:(level==1?227:226), 164, (byte) (13),
						(byte) 0, lev);
		} else {
			Tools.addImage(8, imageIndex, gunX - gunpointx, gunY - gunpointy,
					isDrawShotLine ? 151
							: 1,
				0, 151, 127,
					(byte) (13), (byte) (0), lev);

		}
		// The shot line is drawn only on the draw call right after a shot.
		if (isDrawShotLine)
			drawGunShot(Rank.gunX, Rank.gunY, (int) Rank.gunLineAngle, lev);

	}
	// 画射击线
	void drawGunShot(int gunx, int guny, int angle, int lev) {
		if (gunx < 220)
			gunx = 220;
		// Length is the distance from the gun point to the aim point, offset by areaRange in the
		// angleTemp direction, and capped at 99.
		int lineLen1 = (int) Math.min(99, Math.sqrt((Rank.aimX
				+ (int) (areaRange * Math.cos(Tools.SIN[angleTemp])) - Rank.gunX)
				* (Rank.aimX
						+ (int) (areaRange * Math.cos(Tools.SIN[angleTemp])) - Rank.gunX)
				+ (Rank.aimY
						+ (int) (areaRange * Math.sin(Tools.SIN[angleTemp]))
						- Rank.gunY)
				* (Rank.aimY
						+ (int) (areaRange * Math.sin(Tools.SIN[angleTemp])) - Rank.gunY)));
		// A random length is then taken from Tools.nextInt, starting at 75 when the distance is
		// above 75 and at 0 otherwise.
		lineLen1 = Tools.nextInt((lineLen1 > 75) ? 75 : 0, lineLen1);
		if (id != 9) {
			Tools.setRotate(gunx, guny, angle);

          // The source x starts at 99-lineLen1, so only lineLen1 pixels of the line image are
          // shown; it uses lev-1 where the gun uses lev.
          Tools.addImage(5, 2,gunx, guny,(byte) (99-lineLen1),(byte) 0,lineLen1, 9,(byte)(1),
			(byte)(0), lev-1);
			
		}

		// Clearing the flag here keeps the shot line to one frame for each shot.
		isDrawShotLine = false;

	}
}
