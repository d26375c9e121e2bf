/*
 * Value holder for one route. The constructor fixes the row's columns, and the staging points are
 * attached later through setStagingPoints.
 */
package com.telmeno.model;

import java.util.List;

/**
 * One row of tb_Route: begin and end point, the staging points in between, and its Type (0 = the
 * fixed "other route", 1 = a route the user added).
 */
public class RouteItem {
	private int index;
	private String beginPoint;
	private String endPoint;
	/**
	 * The stored id text. stagingPoints holds the loaded RoutePoint objects separately.
	 */
	private String stagingPointIds;
	private String descript;
	private int type;
	private String createTime;
	/**
	 * Null until setStagingPoints is called, so getStagingPoints can return null.
	 */
	private List stagingPoints;

	public RouteItem(int index, String beginPoint, String endPoint, String stagingPointIds,
			String descript, int type, String createTime) {
		this.index = index;
		this.beginPoint = beginPoint;
		this.endPoint = endPoint;
		this.stagingPointIds = stagingPointIds;
		this.descript = descript;
		this.type = type;
		this.createTime = createTime;
	}

	public int getIndex() {
		return index;
	}

	public int getType() {
		return type;
	}

	public String getBeginPoint() {
		return beginPoint;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public String getStagingPointIds() {
		return stagingPointIds;
	}

	public String getDescript() {
		return descript;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * RoutePoint items in the order they were stored.
	 */
	public List getStagingPoints() {
		return stagingPoints;
	}

	/**
	 * The list is kept as given, not copied, so later changes to it show through getStagingPoints.
	 */
	public void setStagingPoints(List stagingPoints) {
		this.stagingPoints = stagingPoints;
	}
}
