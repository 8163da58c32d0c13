// Part of the AMap stand-in (no location service or device here): the one place the stand-in map and
// location client take "the device's location" from. It is read from system properties, so a run or a
// test can put the device anywhere:
//   calmetra.location.lat / calmetra.location.lng   degrees (default 30.2790 / 120.1590, inside the delivery
//                                                   fence of the stub mall server's first shop)
//   calmetra.location.address                       full address (default 杭州市平安路90号)
//   calmetra.location.city                          city (default 杭州市)
//   calmetra.location.poi                           name of the place at the point (default 平安路)
//   calmetra.location.error                         a non-zero AMap error code makes every fix fail (default 0)
package com.amap.api.location;

public final class StandInLocationSource {
    public static final String PROVIDER = "stand-in";

    private StandInLocationSource() {
    }

    /** The current fix: a location with error code 0, or, with calmetra.location.error set, a failed one. */
    public static AMapLocation currentLocation(boolean needAddress) {
        AMapLocation location = new AMapLocation(PROVIDER);
        int error = intProperty("calmetra.location.error", 0);
        if (error != 0) {
            location.setErrorCode(error);
            location.setErrorInfo("stand-in location source set to fail (calmetra.location.error=" + error + ")");
            return location;
        }
        location.setLatitude(doubleProperty("calmetra.location.lat", 30.2790));
        location.setLongitude(doubleProperty("calmetra.location.lng", 120.1590));
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        if (needAddress) {
            String city = System.getProperty("calmetra.location.city", "杭州市");
            location.setCountry("中国");
            location.setCity(city);
            location.setAddress(System.getProperty("calmetra.location.address", "杭州市平安路90号"));
            location.setPoiName(System.getProperty("calmetra.location.poi", "平安路"));
        }
        return location;
    }

    private static double doubleProperty(String name, double fallback) {
        try {
            return Double.parseDouble(System.getProperty(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int intProperty(String name, int fallback) {
        try {
            return Integer.parseInt(System.getProperty(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
