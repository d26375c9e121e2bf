package com.zenmeno.android.iCard.view;

import android.content.DialogInterface;

class MultiChoiceOkListener implements DialogInterface.OnClickListener {

	final AlertBox    alertBox;
	private final String[] items;
	private final SelectionCallback callback;

	MultiChoiceOkListener(AlertBox alertBox,
			String[] items, SelectionCallback callback) {

		this.alertBox = alertBox;
		this.items = items;
		this.callback = callback;
	}     


	/**
	 * Needs alertBox.listView, which showMultiChoice sets.
	 */
	public void onClick(DialogInterface dialog,int id) {

		String selectedString = "";

		for(int i=0;i<items.length;i++){

			if(alertBox.listView.getCheckedItemPositions().get(i)){
				// Builds indices like "0&2&5", then strips the trailing '&' and parses them back
				// to ints.
				selectedString = selectedString+i+"&";
			}
		}
		// With nothing checked, onItemsSelected is not called and the selection becomes an empty
		// string.
		if(selectedString != null && !selectedString.equals("")){
			selectedString = selectedString.substring(0, selectedString.length()-1);
			String[] tmpnum= selectedString.split("&");
			int[] tmpint=new int[tmpnum.length];

			for (int t=0; t<tmpnum.length; t++) {
				tmpint[t] = Integer.parseInt(tmpnum[t]);
			}
			//When you have 0~N selections, all the items in tmpint are the selected item's ID, the numbers correspond to the number of selection 
			callback.onItemsSelected(tmpint);
		}
		alertBox.setSelection(selectedString);
		dialog.dismiss();
	}

}
