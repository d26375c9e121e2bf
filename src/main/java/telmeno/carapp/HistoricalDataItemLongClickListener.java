/*
 * Long-pressing a row sends message 1 carrying that row's File from matchingFiles to the
 * activity's handler, which asks for delete confirmation; returning true marks the press handled.
 */
package telmeno.carapp;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class HistoricalDataItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final HistoricalDataActivity activity;

	HistoricalDataItemLongClickListener(HistoricalDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view,
			int position, long l) {
        File file = (File) activity.matchingFiles.get(position);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = file;

		activity.handler.sendMessage(msg);
		return true;
	}
}
