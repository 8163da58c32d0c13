/*
 * Turns raw numbers into Chinese display strings for distances and durations, and converts
 * search-library points into map points. Every method is static and keeps no state.
 */
package com.calmetra.tools;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;

public class MapUtils {
    //hotfixRedirected
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 格式化距离
     * @param dist 距离，米
     */
    public static String formatDistance(int dist) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dist)}, null, changeQuickRedirect, true, 477, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(dist)}, null, changeQuickRedirect, true, 477, new Class[]{Integer.TYPE}, String.class);
        }
        // Above 10000 m it shows whole kilometres by integer division (12345 → 12公里). Above 1000 m
        // it shows one decimal (2345 → 2.3公里). Above 100 m it rounds down to 50 m (234 → 200米,
        // 1000 → 1000米). Otherwise it rounds down to 10 m with a floor of 10 (57 → 50米, 5 → 10米).
        return dist > 10000 ? (dist / 1000) + "公里"
            : dist > 1000 ? new DecimalFormat("##0.0").format(dist / 1000f) + "公里"
                : dist > 100 ? (dist / 50) * 50 + "米" : (dist / 10) * 10 == 0 ? 10 + "米" : (dist / 10) * 10 + "米";
    }

    /**
     * LatLonPoint转换为AMap的LatLng。
     * @param p LatLonPoint对象
     * @return LatLng对象
     */
    public static LatLng toLatLng(LatLonPoint p) {
        if (PatchProxy.isSupport(new Object[]{p}, null, changeQuickRedirect, true, 480, new Class[]{LatLonPoint.class}, LatLng.class)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{p}, null, changeQuickRedirect, true, 480, new Class[]{LatLonPoint.class}, LatLng.class);
        }
        // Copies latitude and longitude unchanged; a null p throws NullPointerException.
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    /**
     * 格式化路径持续时间。
     * @param second 以秒为单位的时间。
     */
    public static String formatDuration(int second) {
        if (PatchProxy.isSupport(new Object[]{new Integer(second)}, null, changeQuickRedirect, true, 483, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(second)}, null, changeQuickRedirect, true, 483, new Class[]{Integer.TYPE}, String.class);
        }
        // Above one hour it shows hours and leftover minutes and drops the seconds (3725 →
        // 1小时2分钟). Exactly 3600 falls into the minute band as 60分钟. Under 60 it shows seconds (45
        // → 45秒).
        return second > 3600 ? second / 3600 + "小时" + (second % 3600 / 60)
            + "分钟" : second >= 60 ? second / 60 + "分钟" : second + "秒";
    }
}
