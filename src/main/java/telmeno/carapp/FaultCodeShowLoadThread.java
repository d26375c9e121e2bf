/*
 * Looks up the fault-code detail off the UI thread and stores it in activity.detail, then sends
 * message 1 so the handler shows it; a null result sends nothing.
 */
package telmeno.carapp;

import com.zenmeno.android.iCard.dao.Kwp2000Dao;

/**
 * 查询故障码详细，更新UI
 */
class FaultCodeShowLoadThread extends Thread {
	final FaultCodeDictionaryShowActivity activity;

	FaultCodeShowLoadThread(FaultCodeDictionaryShowActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		activity.detail = new Kwp2000Dao(activity.context)
				.getFaultCodeDetail(activity.codeId);// 获取展示的数据
		if (activity.detail != null) {
			activity.handler.sendEmptyMessage(1);// 发送数据到handler，显示到Show的控件上
		}
	}
}
