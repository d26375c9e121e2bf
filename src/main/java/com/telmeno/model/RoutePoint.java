/*
 * Holds the stop's text, which getName returns exactly as it was given to the constructor.
 */
package com.telmeno.model;

/**
 * One row of tb_StagingPoint: a named stop on the route routeId.
 */
public class RoutePoint {
	private String point;

	public RoutePoint(int id, int routeId, String point) {
		this.point = point;
	}

	public String getName() {
		return point;
	}
}
