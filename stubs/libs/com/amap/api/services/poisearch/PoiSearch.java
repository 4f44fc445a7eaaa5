/* Stand-in for the map provider's place search (com.amap.api.services.poisearch.PoiSearch), written for
 * this project from its callers: ui/train/org/AddressPoiFragment (places near the location fix) and
 * ui/widget/SearchPoiDialog (places by keyword). The provider's online service can't be reached here, so
 * the search runs over places.tsv beside these classes: the places within the bound's radius of its
 * centre, whose name or address holds the keyword when one is given, in the query's city when one is
 * given, nearest first, a page of pageSize at pageNum (counted from 0, as the callers count). The answer
 * reaches the listener on the main thread with code 1000 (success); nothing found answers an empty page. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    /** The rows of places.tsv: name, address, city, latitude, longitude. */
    private static List<String[]> places;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // In this stub the search runs on the calling thread and only the answer is posted. The
        // real service searches in the background.
        final SearchBound b = bound;
        ArrayList<PoiItem> found = new ArrayList<>();
        for (String[] p : places()) {
            if (!query.keyword.isEmpty() && !p[0].contains(query.keyword) && !p[1].contains(query.keyword)) continue;
            if (!query.city.isEmpty() && !query.city.equals(p[2])) continue;
            PoiItem item = new PoiItem(new LatLonPoint(Double.parseDouble(p[3]), Double.parseDouble(p[4])), p[0], p[1]);
            if (b == null || metres(b.center, item.getLatLonPoint()) <= b.radius) found.add(item);
        }
        if (b != null) found.sort(Comparator.comparingDouble(i -> metres(b.center, i.getLatLonPoint())));
        int from = Math.min(found.size(), Math.max(0, query.pageNum) * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        final PoiResult result = new PoiResult(query, new ArrayList<>(found.subList(from, to)));
        final OnPoiSearchListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onPoiSearched(result, 1000));
    }

    /** Haversine distance in metres. */
    private static double metres(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static synchronized List<String[]> places() {
        if (places == null) {
            List<String[]> rows = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PoiSearch.class.getResourceAsStream("/com/amap/api/services/places.tsv"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = rows;
        }
        return places;
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /** type (a place category) is not kept: the place list has none. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return keyword;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle: the centre and its radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
