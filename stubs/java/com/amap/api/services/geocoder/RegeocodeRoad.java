// Stand-in for the AMap search SDK's RegeocodeRoad: a road near the point named by the GeocodeSearch stand-in.
package com.amap.api.services.geocoder;

public class RegeocodeRoad {
    private final String name;

    RegeocodeRoad(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
