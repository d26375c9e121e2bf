/*
 * Tapping a row lists a directory's contents through showFiles, or for a plain file opens
 * ThisDataActivity with its absolute path under fileNameKey, with request code 0.
 */
package telmeno.carapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class HistoricalDataItemClickListener implements
		AdapterView.OnItemClickListener {
	final HistoricalDataActivity activity;

	HistoricalDataItemClickListener(HistoricalDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view,
			int position, long l) {
		Intent intent = new Intent(activity.context, ThisDataActivity.class);
		// savedState is replaced on every tap, so no earlier path is carried into the new intent.
		activity.savedState = new Bundle();
		// position indexes matchingFiles, so the adapter rows must follow that list's order.
		File file = (File) activity.matchingFiles.get(position);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			activity.showFiles(files);
		} else {
			activity.savedState.putString(activity.fileNameKey, file.getAbsolutePath());
			intent.putExtras(activity.savedState);
			activity.startActivityForResult(intent, 0);
		}
	}
}
