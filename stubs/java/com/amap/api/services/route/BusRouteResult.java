// Stand-in for the AMap search SDK's BusRouteResult: the bus paths found between a start and a target.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusRouteResult {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final List<BusPath> paths;

    BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.paths = paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
