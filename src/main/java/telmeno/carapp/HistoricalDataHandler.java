/*
 * Handler that turns message 1, whose obj must be a File, into a confirmation dialog: OK deletes
 * that file through HistoricalDataDeleteListener and Cancel only dismisses. Other message codes
 * show nothing and fall through to the base handleMessage.
 */
package telmeno.carapp;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.telmeno.ot100.R;

import java.io.File;

class HistoricalDataHandler extends Handler {
	final HistoricalDataActivity activity;

	HistoricalDataHandler(HistoricalDataActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			final File file = (File) msg.obj;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity.context);
			builder.setTitle(R.string.alertbox_title);
			builder.setMessage(R.string.alertbox_message_Remove);
			builder.setNegativeButton(R.string.alertbox_btn_Cancel,
					new HistoricalDataCancelListener(this));
			builder.setPositiveButton(R.string.alertbox_btn_OK,
					new HistoricalDataDeleteListener(this, file));
			builder.create().show();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
