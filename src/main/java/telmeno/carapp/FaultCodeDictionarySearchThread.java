/*
 * Runs one dictionary search per thread: it reads filterText when run starts, stores the
 * Kwp2000Dao result in activity.codes and then notifies the handler.
 */
package telmeno.carapp;

import com.zenmeno.android.iCard.dao.Kwp2000Dao;

/**
 * 以数据库搜索条件查询故障码记录。
 */
class FaultCodeDictionarySearchThread extends Thread {
	final FaultCodeDictionaryActivity activity;

	FaultCodeDictionarySearchThread(FaultCodeDictionaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// No Runnable was passed to this Thread, so super.run does nothing here.
		super.run();
		// Runs the query off the UI thread. codes is set before message 1 is sent, which is when
		// the handler reads it.
		activity.codes = new Kwp2000Dao(activity.context)
				.searchFaultCodes(activity.filterText);
		activity.handler.sendEmptyMessage(1);
	}
}
