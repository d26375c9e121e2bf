/*
 * Read-only view of one record as text. Every field, mileage included, is a String exposed by a
 * getter, and there are no setters.
 */
package com.zenmeno.android.iCard.model;

/**
 * One tb_maintenance row: events holds the event names, one a line; title and content are set
 * for custom records, whose mileage is -1.
 */
public class MaintenanceRecord {

	private String id;
	private String mileage;
	private String time;
	private String events;
	private String title;
	private String content;

	public MaintenanceRecord(String id, String eventIds, String mileage, String time, String events,
			String unused, String title, String content) {
		this.id = id;
		this.mileage = mileage;
		this.time = time;
		this.events = events;
		this.title = title;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getMileage() {
		return mileage;
	}

	public String getTime() {
		return time;
	}

	public String getEvents() {
		return events;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
