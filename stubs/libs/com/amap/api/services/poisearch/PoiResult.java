/* Stand-in for the map provider's PoiResult (com.amap.api.services.poisearch), written for this project
 * from its callers (ui/train/org/AddressPoiFragment, ui/widget/SearchPoiDialog): one page of a place
 * search with the query that asked for it. The stand-in suggests no other cities or keywords. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    public List<String> getSearchSuggestionCitys() {
        return Collections.emptyList();
    }

    public List<String> getSearchSuggestionKeywords() {
        return Collections.emptyList();
    }
}
