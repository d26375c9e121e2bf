/*
 * Immutable value holder: the constructor sets every field once and the getters return them
 * unchanged. The dial range's min and max stay as text.
 */
package com.telmeno.model;

/**
 * One TbDataStream row: a live-data stream (a mode 01 PID, or one half of it) with its names,
 * units and dial range.
 */
public class DataStream {

	private int id;
	private String pidName;
	private String title;
	private String metricUnit;
	private String imperialUnit;
	private String name;
	private String minValue;
	private String maxValue;
	private String caption;

	/**
	 * The argument order differs from the field order. id comes ninth, after minValue and
	 * maxValue, and caption comes last, so adjacent String arguments can be swapped without a
	 * compile error.
	 */
	public DataStream(String pidName, String title, String metricUnit, String imperialUnit,
			String name, String arithmeticNum, String minValue, String maxValue, int id,
			int valueType, String caption) {
		this.pidName = pidName;
		this.title = title;
		this.metricUnit = metricUnit;
		this.imperialUnit = imperialUnit;
		this.name = name;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.id = id;
		this.caption = caption;
	}

	/** _id, the stream's number in the page lists. */
	public int getId() {
		return id;
	}

	/** DataStreamId: the PID as lowercase 2-digit hex. */
	public String getPidName() {
		return pidName;
	}

	/** NameSimple, e.g. "RPM". */
	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	/** The DataStream column. */
	public String getCaption() {
		return caption;
	}

	/**
	 * Which of the two units to show is left to the caller.
	 */
	public String getMetricUnit() {
		return metricUnit;
	}

	public String getImperialUnit() {
		return imperialUnit;
	}

	/**
	 * The range bounds are returned as the text given to the constructor; callers must parse them
	 * to use them as numbers.
	 */
	public String getMinValue() {
		return minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}
}
