/*
 * Dialog button listener that closes the dialog and then ends the whole process with System.exit.
 */
package com.sg.cs2;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{ 
	
	final GMIDlet owner; 

	ExitDialogListener( GMIDlet m ) 
	{ 
		owner=m; 
	} 
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); 
		System.exit(0);  
	}
	
}
