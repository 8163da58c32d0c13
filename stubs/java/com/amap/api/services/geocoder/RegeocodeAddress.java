// Stand-in for the AMap search SDK's RegeocodeAddress: the parts of the address the GeocodeSearch stand-in
// found for a point. Parts it can't know are empty (or, for the house number, missing), as the SDK gives them.
package com.amap.api.services.geocoder;

import java.util.List;

public class RegeocodeAddress {
    private final String city;
    private final List<RegeocodeRoad> roads;

    RegeocodeAddress(String city, List<RegeocodeRoad> roads) {
        this.city = city;
        this.roads = roads;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return "";
    }

    public String getTownship() {
        return "";
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }

    public StreetNumber getStreetNumber() {
        return null;
    }

    public String getBuilding() {
        return "";
    }
}
