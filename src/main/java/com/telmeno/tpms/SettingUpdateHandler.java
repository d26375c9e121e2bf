/*
 * Runs on the looper of the thread that created it and copies values stored on the activity into
 * its views. Codes 1 to 4 each show one wheel's ID field, and code 5 reapplies the loaded
 * settings.
 */
package com.telmeno.tpms;

import android.os.Handler;
import android.os.Message;

class SettingUpdateHandler extends Handler {
	final TPMS_Setting_Activity activity;

	SettingUpdateHandler(TPMS_Setting_Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch(message.what) {
		// 接收各胎的ID
		case 1:
			// The order is not left to right: code 1 is the right front wheel and code 2 the left
			// front.
			activity.rightFrontIdText
					.setText(new StringBuilder()
							.append(activity.rightFrontId).toString());
			break;
		case 2:
			activity.leftFrontIdText
					.setText(new StringBuilder()
							.append(activity.leftFrontId).toString());
			break;
		case 3:
			activity.rightRearIdText
					.setText(new StringBuilder()
							.append(activity.rightRearId).toString());
			break;
		case 4:
			activity.leftRearIdText
					.setText(new StringBuilder()
							.append(activity.leftRearId).toString());
			break;
			// 页面初始化数据加载并赋值
			case 5:
				activity.applySettingsToUi();
				break;
			default:
				break;
		}
	}
}
