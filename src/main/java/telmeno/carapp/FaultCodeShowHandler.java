package telmeno.carapp;

import android.os.Handler;
import android.os.Message;

/**
 * 在故障码详细界面，负责将查询到的结果显示到相应控件
 */
class FaultCodeShowHandler extends Handler {
	final FaultCodeDictionaryShowActivity activity;

	FaultCodeShowHandler(FaultCodeDictionaryShowActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Message 1 is sent only after detail was set non-null. Other codes are ignored.
		case 1:
			activity.titleView.setText(activity.detail.getLabel());
			activity.defineView.setText(activity.detail.getDescription());
			activity.interpretationView.setText(activity.detail
					.getNote());
			break;
		}
	}
}
