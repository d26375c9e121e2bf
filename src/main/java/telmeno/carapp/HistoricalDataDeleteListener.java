/*
 * OK button of the delete confirmation. It deletes the bound file, removes it from matchingFiles,
 * rebuilds the list adapter from the remaining files and shows a success toast; any exception,
 * including a failed delete, shows the failure toast instead and leaves the list as it was.
 */
package telmeno.carapp;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.telmeno.ot100.R;

import java.io.File;
import java.io.IOException;

class HistoricalDataDeleteListener implements
		DialogInterface.OnClickListener {
	final HistoricalDataHandler handler;
	private final File file;

	HistoricalDataDeleteListener(HistoricalDataHandler handler, File file) {
		this.handler = handler;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// File.delete reports failure by returning false, so it is turned into an exception to
			// reach the failure toast before the list is touched.
			if (!file.delete()) {
				throw new IOException("not deleted: " + file);
			}
			Log.i("position",which+"");
			// which 是对话框按钮值，不是列表位置，所以按文件移除
			handler.activity.matchingFiles.remove(file);
			// A new adapter is built from the updated matchingFiles, so the deleted row disappears
			// and rows keep matching list positions.
			handler.activity.adapter = new SimpleAdapter(
					handler.activity.context,
					handler.activity.buildFileItems(handler.activity.matchingFiles),
					R.layout.historical_data_item,
                    new String[]{"fileDay", "fileTime"},
                    new int[]{R.id.txtDate, R.id.txtTime});
			handler.activity.listView.setAdapter(handler.activity.adapter);
			Toast.makeText(handler.activity.context,
					R.string.common_toast_DeleteSuccess,
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(handler.activity.context,
					R.string.common_toast_DeleteFail,
					Toast.LENGTH_SHORT).show();
		}
	}
}
