/*
 * getLookupKey normalises a name. Both range getters go through getRow, which queries Kwp2000Dao
 * the first time a key is used and keeps the result, misses included, in a HashMap for the life of
 * the instance. toInteger then rounds the row's text value.
 */
package com.zenmeno.android.iCard.util;

import android.content.Context;

import com.telmeno.model.DataStream;
import com.zenmeno.android.iCard.dao.Kwp2000Dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dial range of a PID: Min and Max of its TbDataStream row, looked up once per PID and kept.
 * Unknown PIDs give null, so the dial keeps its own range.
 */
public class DataStreamRangeLookup {

	private Kwp2000Dao dao;
	private Map<String, DataStream> rows = new HashMap<String, DataStream>();

	public DataStreamRangeLookup(Context context) {
		dao = new Kwp2000Dao(context);
	}

	/** The PID's hex name as TbDataStream.DataStreamId holds it, e.g. "0C" gives "0c". */
	public String getLookupKey(String pidName) {
		return pidName == null ? "" : pidName.trim().toLowerCase();
	}

	public Integer getMaxValue(String key) {
		DataStream row = getRow(key);
		return row == null ? null : toInteger(row.getMaxValue());
	}

	public Integer getMinValue(String key) {
		DataStream row = getRow(key);
		return row == null ? null : toInteger(row.getMinValue());
	}

	private DataStream getRow(String key) {
		if (!rows.containsKey(key)) {
			DataStream row = null;
			try {
				// The key is read as hex, so "0c" gives 12. A key that isn't hex throws, is
				// caught, and leaves row null.
				List streams = dao.getDataStreamsByStreamId(Integer.parseInt(key, 16));
				if (!streams.isEmpty()) {
					// Only the first matching row is used.
					row = (DataStream) streams.get(0);
				}
			} catch (Exception e) {
			}
			// null is stored too, so a PID with no row is not queried again.
			rows.put(key, row);
		}
		return rows.get(key);
	}

	private static Integer toInteger(String value) {
		try {
			// Rounds to the nearest integer, so "99.5" gives 100. A non-numeric or null value
			// gives null, and the dial keeps its own bound.
			return Math.round(Float.parseFloat(value));
		} catch (Exception e) {
			return null;
		}
	}
}
