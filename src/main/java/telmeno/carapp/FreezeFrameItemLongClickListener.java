/*
 * Long-press handler that reads the pidInformation entry from the pressed row's map in
 * activity.frames and shows it as a short toast.
 */
package telmeno.carapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Map;

/**
 * 长按列表项时显示该项的PID说明
 */
class FreezeFrameItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final FreezeFrameActivity activity;

	FreezeFrameItemLongClickListener(FreezeFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		String message = (String) ((Map) activity.frames.get(position))
				.get("pidInformation");

		// Without a shared infoToast a new toast is made on each press; with one, cancel and
		// setText replace any message still on screen.
		if (activity.infoToast == null) {
			Toast.makeText(activity.context, message, Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.infoToast.cancel();
			activity.infoToast.setText(message);
			activity.infoToast.show();
		}

		// Returning true marks the long press as handled.
		return true;
	}
}
