package telmeno.carapp;

import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.telmeno.ot100.R;

/**
 * 在后台线程读取冻结数据帧后，由该Runnable显示在列表中
 */
class FreezeFrameUpdater implements Runnable {
	final FreezeFrameActivity activity;

	FreezeFrameUpdater(FreezeFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs after the load thread has set pendingFrames. Null and empty both show the no-frames
		// toast. The progress dialog is dismissed on every path.
		if (activity.pendingFrames != null) {
			if (activity.pendingFrames.size() == 0) {
				Toast.makeText(activity.context, R.string.noFreezeFrames, Toast.LENGTH_SHORT)
						.show();
			} else {
				activity.listView
						.setAdapter(new SimpleAdapter(
								activity.context,
								activity.pendingFrames,
								R.layout.freeze_frame_item,
                                new String[]{"pidName", "value"},
								new int[]{R.id.freeze_frame_listview_item_title,
										R.id.freeze_frame_listview_item_message}));
			}

			activity.progressDialog.dismiss();
		} else {
			Toast.makeText(activity.context, R.string.noFreezeFrames, Toast.LENGTH_SHORT).show();
			activity.progressDialog.dismiss();
		}

	}
}
