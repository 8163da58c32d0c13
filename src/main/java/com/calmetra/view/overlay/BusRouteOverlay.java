/*
 * Gives RouteOverlay the steps of one BusPath. Instructions and polylines both come from
 * path.getSteps() in the same order, so entry i of each is the same step, which addToMap relies on
 * when titling each step's marker.
 */
package com.calmetra.view.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bus route (a BusPath of the route search) on an AMap.
 */
public class BusRouteOverlay extends RouteOverlay {
	private final BusPath path;

	public BusRouteOverlay(Context context, AMap aMap, BusPath path, LatLonPoint start, LatLonPoint end) {
		// The color string is parsed once with Color.parseColor in RouteOverlay's constructor.
		super(aMap, start, end, "#2F7DE1");
		this.path = path;
	}

	@Override
	List<String> stepInstructions() {
		List<String> instructions = new ArrayList<String>();
		for (BusStep step : path.getSteps()) {
			instructions.add(step.getInstruction());
		}
		return instructions;
	}

	@Override
	List<List<LatLonPoint>> stepLines() {
		List<List<LatLonPoint>> lines = new ArrayList<List<LatLonPoint>>();
		for (BusStep step : path.getSteps()) {
			lines.add(step.getPolyline());
		}
		return lines;
	}
}
