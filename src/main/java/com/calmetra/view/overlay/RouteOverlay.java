package com.calmetra.view.overlay;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route of the route search on an AMap: its steps as one line from the start to the end, a marker at
 * the start, at the end and at the beginning of each step (titled with the step's instruction), and zooms the
 * map to the whole route. The bus and walk overlays hand in their steps.
 */
abstract class RouteOverlay {
	private static final float ROUTE_WIDTH = 18f;
	private static final int ZOOM_PADDING = 50;

	private final AMap aMap;
	private final LatLng startPoint;
	private final LatLng endPoint;
	private final int color;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> lines = new ArrayList<Polyline>();

	RouteOverlay(AMap aMap, LatLonPoint start, LatLonPoint end, String color) {
		this.aMap = aMap;
		this.startPoint = toLatLng(start);
		this.endPoint = toLatLng(end);
		this.color = Color.parseColor(color);
	}

	/** The instruction of each step, in order. */
	abstract List<String> stepInstructions();

	/** The points of each step's line, in the same order. */
	abstract List<List<LatLonPoint>> stepLines();

	/** Adds the route line and its markers to the map. */
	public void addToMap() {
		List<String> instructions = stepInstructions();
		List<List<LatLonPoint>> steps = stepLines();
		List<LatLng> points = routePoints();
		for (int i = 0; i < steps.size(); i++) {
			if (!steps.get(i).isEmpty()) {
				markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(steps.get(i).get(0)))
						.title(instructions.get(i))));
			}
		}
		lines.add(aMap.addPolyline(new PolylineOptions().addAll(points).width(ROUTE_WIDTH).color(color)));
		markers.add(aMap.addMarker(new MarkerOptions().position(startPoint).title("起点")));
		markers.add(aMap.addMarker(new MarkerOptions().position(endPoint).title("终点")));
	}

	/** Takes this overlay's line and markers off the map. */
	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
		for (Polyline line : lines) {
			line.remove();
		}
		lines.clear();
	}

	/** Moves the camera so that the start, the end and every point of the route are in view. */
	public void zoomToSpan() {
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (LatLng point : routePoints()) {
			builder.include(point);
		}
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), ZOOM_PADDING));
	}

	private List<LatLng> routePoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(startPoint);
		for (List<LatLonPoint> step : stepLines()) {
			for (LatLonPoint point : step) {
				points.add(toLatLng(point));
			}
		}
		points.add(endPoint);
		return points;
	}

	private static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
