// Stand-in for the AMap search SDK's PoiSearch (no place-search service here). It answers from a small
// list of places that it lays out around the search bound's centre: the first at the centre, the others
// on a spiral out to the bound's radius, named after the query's keyword (or, with none, its type
// categories) and placed in the query's city. Results reach the listener on the main thread after the
// current message, as the SDK answers asynchronously. Without a bound there is no point to search around
// and the listener gets an empty result with an error code.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    /** The SDK's success code. */
    static final int CODE_SUCCESS = 1000;
    /** The SDK's code for invalid parameters. */
    static final int CODE_INVALID_PARAMS = 1901;
    /** How many places the stand-in knows around any point. */
    static final int PLACES_PER_POINT = 8;

    private static final String[] DIRECTIONS = {"东", "东北", "北", "西北", "西", "西南", "南", "东南"};

    /** The SDK's generations name the single-place answer differently; a listener implements the one it knows. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        default void onPoiItemSearched(PoiItem item, int rCode) {
        }

        default void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
        }
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString == null ? "" : queryString;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radiusInMeters;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void searchPOIAsyn() {
        final Query asked = query;
        final SearchBound around = bound;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (around == null || around.getCenter() == null) {
                    listener.onPoiSearched(new PoiResult(asked, new ArrayList<PoiItem>(), 0), CODE_INVALID_PARAMS);
                    return;
                }
                listener.onPoiSearched(search(asked, around), CODE_SUCCESS);
            }
        });
    }

    static PoiResult search(Query query, SearchBound bound) {
        int pageSize = Math.max(1, query.getPageSize());
        int pageCount = (PLACES_PER_POINT + pageSize - 1) / pageSize;
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = query.getPageNum() * pageSize;
        for (int i = from; i < PLACES_PER_POINT && i < from + pageSize; i++) {
            page.add(place(query, bound, i));
        }
        return new PoiResult(query, page, pageCount);
    }

    /** Place i: at the centre for i = 0, then spiralling out to the radius (by distance, so already sorted). */
    private static PoiItem place(Query query, SearchBound bound, int i) {
        LatLonPoint centre = bound.getCenter();
        int radius = Math.max(1, bound.getRange());
        int distance = i == 0 ? 0 : Math.min(radius, radius * i / (PLACES_PER_POINT * 4));
        // Counter-clockwise from east, in the order of DIRECTIONS.
        double angle = Math.toRadians(45 * (i - 1));
        double latitude = centre.getLatitude() + distance * Math.sin(angle) / 111320.0;
        double longitude = centre.getLongitude()
                + distance * Math.cos(angle) / (111320.0 * Math.cos(Math.toRadians(centre.getLatitude())));
        String[] categories = query.getCategory().isEmpty() ? new String[]{"地名地址信息"} : query.getCategory().split("\\|");
        String name = query.getQueryString().isEmpty()
                ? categories[i % categories.length] + (i + 1)
                : query.getQueryString() + (i == 0 ? "" : "(" + categories[i % categories.length] + ")");
        String snippet = query.getCity()
                + (distance == 0 ? "中心点" : "中心点" + DIRECTIONS[(i - 1) % DIRECTIONS.length] + distance + "米");
        PoiItem item = new PoiItem("standin-" + i, new LatLonPoint(latitude, longitude), name, snippet);
        item.setDistance(distance);
        item.setAdName(query.getCity());
        return item;
    }
}
