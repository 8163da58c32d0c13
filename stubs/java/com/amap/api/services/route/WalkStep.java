// Stand-in for the AMap search SDK's WalkStep: one leg of a walking path, with the points of its line.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep {
    private final String instruction;
    private final List<LatLonPoint> polyline;

    WalkStep(String instruction, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.polyline = polyline;
    }

    public String getInstruction() {
        return instruction;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
