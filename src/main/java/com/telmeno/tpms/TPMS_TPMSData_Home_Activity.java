/*
 * Browses stored TPMS records one at a time. onCreate loads the recent records from TpmsDatabase
 * and hands them to the list adapter. The left and right page buttons move currentIndex round the
 * records, rewrite the time title and ask the adapter to redraw. With no records a no-data toast
 * appears, no adapter is set, and the page buttons do nothing.
 */
package com.telmeno.tpms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.model.TireReport;
import com.telmeno.ot100.R;
import com.telmeno.storage.TpmsDatabase;

import java.util.ArrayList;

public class TPMS_TPMSData_Home_Activity extends Activity implements
		View.OnClickListener {
	TpmsDataAdapter adapter;
	private Button leftPageButton;
	private ListView dataList;
	private Button rightPageButton;
	private TextView timeTitle;
	int currentIndex;// 当前数据列表选择项
	private ArrayList records;// 数据列表

	/**
	 * 六位字符串每两位加一个冒号
	 */
	private String addColons(String text) {
		// Only strings of exactly six characters are split, so "123456" becomes "12:34:56"; any
		// other length is returned unchanged.
		if (text.length() == 6) {
			String part1 = text.substring(0, 2);
			String part2 = text.substring(2, 4);
			String part3 = text.substring(4, 6);
			text = part1 + ":" + part2 + ":" + part3;
		}
		return text;
	}

	/**
	 * 绑定各页面组件
	 */
	private void bindViews() {
		dataList = (ListView) findViewById(R.id.TPMSData_DataList);
		timeTitle = (TextView) findViewById(R.id.TPMSData_Time_Title);
		leftPageButton = (Button) findViewById(R.id.TPMSData_Left_Page);
		rightPageButton = (Button) findViewById(R.id.TPMSData_Right_Page);
	}

	/**
	 * 显示TPMS数据list标题
	 */
	private void showRecord(int position) {
		if(records.size() > 0){
			TireReport data = (TireReport) records
					.get(position);
			// Each time string needs at least 10 characters or substring throws. The first 4
			// characters of beginTime go on their own line, and characters 4 to 9 of begin and end
			// form the range. For example, beginTime "xxxx123456" gives "xxxx", then "12:34:56~"
			// followed by the end time.
			String title1 = data.beginTime.substring(0, 4);
			String title = title1 + "\n";
			String title2 = data.beginTime.substring(4, 10);
			String title3 = data.endTime.substring(4, 10);
			title = title + addColons(title2) + "~"
					+ addColons(title3);
			timeTitle.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TPMSData_Left_Page:
			if (records.size() > 0) {
				// Stepping left from 0 wraps to the last record; with 3 records, index 0 goes to
				// 2.
				currentIndex--;
				if (currentIndex < 0) {
					currentIndex = records.size() - 1 ;
				}
				showRecord(currentIndex);
				adapter.notifyDataSetChanged();
			}
			// 上一页list页面
			break;
		case R.id.TPMSData_Right_Page:
			if (records.size() > 0) {
				// The modulo wraps forward; with 3 records, index 2 goes to 0.
				currentIndex = (currentIndex + 1) % records.size();
				showRecord(currentIndex);
				adapter.notifyDataSetChanged();
			}
			// 下一页list页面
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tpms_tpmsdata_main_activity);
		bindViews();
		TpmsDatabase helper = TpmsDatabase.getInstance(this);
		records = helper.getRecentTpmsRecords();
		currentIndex = 0;
		if (records.size() > 0) {
			adapter = new TpmsDataAdapter(this, this, records);
			dataList.setAdapter(adapter);
		} else {
			Toast.makeText(this, getResources().getString(R.string.common_cue_NoData), 1500).show();
		}
		showRecord(currentIndex);
		leftPageButton.setOnClickListener(this);
		rightPageButton.setOnClickListener(this);
	}
}
