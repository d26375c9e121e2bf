/*
 * Builds dialogs on one AlertDialog.Builder per instance: a multi-choice list, an OK/Cancel
 * confirm and a yes/no prompt. Each hands button presses to a small listener that calls the
 * supplied callback. Title and button labels come from string resources or from the four-argument
 * constructor.
 */
package com.zenmeno.android.iCard.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.telmeno.ot100.R;

public class AlertBox {
	/**
	 * Both constructors overwrite these three initial values.
	 */
	String  title       = "Notice",
			okText      = "OK",
			cancelText  = "Cancel";
	/**
	 * The '&'-joined indexes of the checked items, stored by MultiChoiceOkListener when OK is
	 * pressed, e.g. "0&2" when the first and third are checked.
	 */
	String selection;
	Context context;
	/**
	 * Each show method adds to this same builder, so a message or buttons set by an earlier call
	 * on the instance carry over.
	 */
	AlertDialog.Builder builder;
	/**
	 * Assigned by showMultiChoice after the dialog is shown; MultiChoiceOkListener reads its
	 * checked positions.
	 */
	ListView listView;
	
	public AlertBox(Context context) {
		this.context = context;
		
		title = context.getResources().getString(R.string.alertbox_title);
		okText = context.getResources().getString(R.string.alertbox_btn_OK);
		cancelText = context.getResources().getString(R.string.alertbox_btn_Cancel);
		
		builder = new AlertDialog.Builder(context).setTitle(title);
	}
	
	public AlertBox(Context context, String title, String ok, String cancel) {
		this.context = context;
		this.title = title;
		this.okText = ok;
		this.cancelText = cancel;
		builder = new AlertDialog.Builder(context).setTitle(this.title);
	}
	
	public String getSelection() {

		return selection;
	}
	
	
	public String showMultiChoice(String[] items, SelectionCallback callback) {

		boolean checkedStates[] = new boolean[items.length];

		for (int i  = 0; i < items.length; i++) 
			checkedStates[i] =  false;

		AlertDialog alertDialog = 	
				builder.setMultiChoiceItems(items,checkedStates ,new MultiChoiceListener(this))
				.setPositiveButton(okText, new MultiChoiceOkListener(this, items,callback))
				.setNegativeButton(cancelText, null)
				.show();
		listView = alertDialog.getListView();

		// show() returns without waiting for the user, so this returns whatever an earlier OK
		// press stored, or null; the chosen indexes arrive through callback.onItemsSelected.
		return getSelection();
	}
	
	public void setSelection(String selection) {
		this.selection = selection;
	}
	
	/**
	 * Cancel only closes the dialog; only OK reaches the callback, through onConfirm.
	 */
	public void showConfirm(String message, SelectionCallback callback) {
		builder.setMessage(message)
		.setCancelable(false).setPositiveButton(okText, new AlertOkListener(this,callback))
		.setNegativeButton(cancelText, null)        
		.show(); 
	}
	
	/**
	 * OK calls onConfirm and Cancel calls onCancel; setCancelable(false) stops the back key
	 * closing it without either.
	 */
	public void showYesNo(String message, ConfirmCallback callback) {
		builder .setMessage(message)
		.setCancelable(false)

		.setPositiveButton(okText,new AlertConfirmListener(this,callback))


		.setNegativeButton(cancelText,new AlertCancelListener(this,callback))
		.show();                             
	}
}
