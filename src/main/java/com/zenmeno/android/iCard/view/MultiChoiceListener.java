/*
 * Receives check changes in AlertBox.showMultiChoice and ignores them; the checked items are read
 * from the list when OK is pressed.
 */
package com.zenmeno.android.iCard.view;

import android.content.DialogInterface;

class MultiChoiceListener implements
DialogInterface.OnMultiChoiceClickListener {

	final AlertBox    alertBox;

	
	MultiChoiceListener(AlertBox alertBox) {
		this.alertBox = alertBox;
	}
	
	public void onClick(DialogInterface dialog,int id, boolean isChecked){
		
	}
	
}
