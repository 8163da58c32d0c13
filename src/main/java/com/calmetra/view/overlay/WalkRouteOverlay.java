/*
 * Feeds RouteOverlay one WalkPath's steps, built in a single order so each instruction lines up
 * with its polyline. A step with an empty polyline gets no marker in addToMap but still holds its
 * place in both lists.
 */
package com.calmetra.view.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a walking route (a WalkPath of the route search) on an AMap.
 */
public class WalkRouteOverlay extends RouteOverlay {
	private final WalkPath path;

	public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(aMap, start, end, "#34A853");
		this.path = path;
	}

	@Override
	List<String> stepInstructions() {
		List<String> instructions = new ArrayList<String>();
		for (WalkStep step : path.getSteps()) {
			instructions.add(step.getInstruction());
		}
		return instructions;
	}

	@Override
	List<List<LatLonPoint>> stepLines() {
		// stepLines is called again by every routePoints, so the list is rebuilt each time rather
		// than kept.
		List<List<LatLonPoint>> lines = new ArrayList<List<LatLonPoint>>();
		for (WalkStep step : path.getSteps()) {
			lines.add(step.getPolyline());
		}
		return lines;
	}
}
