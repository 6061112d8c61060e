/*
 * Dialog button listener that only closes the dialog it belongs to, used as the cancel choice.
 */
package com.sg.cs2;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener 
{ 
	final GMIDlet owner; 

	DismissDialogListener( GMIDlet m ) 
	{ 
		owner=m; 
	} 
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss(); 
	}
}
