/*
 * Neutral-button handler for the clear-fault-codes dialog; it does nothing, leaving the dialog's
 * own button handling to close it.
 */
package telmeno.carapp;

import android.content.DialogInterface;

/**
 * 功能：监听故障码监听器取消
 */
class FaultCodeCancelListener implements DialogInterface.OnClickListener {

    final FaultCodeShowDialogListener owner;

    FaultCodeCancelListener(FaultCodeShowDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
