// Stand-in for the AMap search SDK's RouteSearch (no route-planning service here). A driving, bus or walking
// query gets one path: the straight line from start to target, as one step (a driving path also has its
// length, the great-circle distance, and its time, that length at an assumed 30 km/h).
// The result reaches the listener on the main thread after the current message, as the SDK answers
// asynchronously; a query without both ends gets an error code and no result.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    /** The SDK's success code. */
    static final int CODE_SUCCESS = 1000;
    /** The SDK's code for invalid parameters. */
    static final int CODE_INVALID_PARAMS = 1901;
    private static final double EARTH_RADIUS_METRES = 6371000;
    private static final double ASSUMED_SPEED_METRES_PER_SECOND = 30000 / 3600.0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        /** Riding routes came with a later SDK; a listener written for an earlier one leaves this out. */
        default void onRideRouteSearched(RideRouteResult result, int errorCode) {
        }
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        /**
         * The mode, passed-by points, avoided polygons and avoided road are only stored here. The
         * drive search plans from the two ends alone, so its line never goes through a passed-by
         * point or around an avoided area. The SDK plans the route along those points and round
         * those areas.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        /** The stand-in plans no lines of a city's buses, so the mode, city and night-bus flag change nothing. */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                FromAndTo ends = query == null ? null : query.getFromAndTo();
                if (ends == null || ends.getFrom() == null || ends.getTo() == null) {
                    listener.onDriveRouteSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                listener.onDriveRouteSearched(straightLine(ends.getFrom(), ends.getTo()), CODE_SUCCESS);
            }
        });
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                FromAndTo ends = query == null ? null : query.getFromAndTo();
                if (ends == null || ends.getFrom() == null || ends.getTo() == null) {
                    listener.onBusRouteSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                long metres = Math.round(distanceMetres(ends.getFrom(), ends.getTo()));
                BusStep step = new BusStep("乘公交" + metres + "米到达目的地",
                        new ArrayList<>(Arrays.asList(ends.getFrom(), ends.getTo())));
                BusPath path = new BusPath(Collections.singletonList(step));
                listener.onBusRouteSearched(new BusRouteResult(ends.getFrom(), ends.getTo(),
                        Collections.singletonList(path)), CODE_SUCCESS);
            }
        });
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                FromAndTo ends = query == null ? null : query.getFromAndTo();
                if (ends == null || ends.getFrom() == null || ends.getTo() == null) {
                    listener.onWalkRouteSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                long metres = Math.round(distanceMetres(ends.getFrom(), ends.getTo()));
                WalkStep step = new WalkStep("步行" + metres + "米到达目的地",
                        new ArrayList<>(Arrays.asList(ends.getFrom(), ends.getTo())));
                WalkPath path = new WalkPath(Collections.singletonList(step));
                listener.onWalkRouteSearched(new WalkRouteResult(ends.getFrom(), ends.getTo(),
                        Collections.singletonList(path)), CODE_SUCCESS);
            }
        });
    }

    private static DriveRouteResult straightLine(LatLonPoint from, LatLonPoint to) {
        float distance = (float) distanceMetres(from, to);
        long duration = Math.round(distance / ASSUMED_SPEED_METRES_PER_SECOND);
        List<LatLonPoint> line = new ArrayList<>(Arrays.asList(from, to));
        DriveStep step = new DriveStep("直行" + Math.round(distance) + "米到达目的地", distance, duration, line);
        DrivePath path = new DrivePath(distance, duration, Collections.singletonList(step));
        return new DriveRouteResult(from, to, Collections.singletonList(path), 0f);
    }

    /** Great-circle (haversine) distance. */
    static double distanceMetres(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
