// Stand-in for the AMap search SDK's RegeocodeAddress: the parts of a reverse-geocoded address (filled by the
// GeocodeSearch stand-in).
package com.amap.api.services.geocoder;

import java.util.List;

public class RegeocodeAddress {
    String formatAddress;
    String province;
    String city;
    String district;
    String township;
    String building;
    List<RegeocodeRoad> roads;
    StreetNumber streetNumber;

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getBuilding() {
        return building;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
