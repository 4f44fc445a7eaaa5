/*
 * Shows a full-screen popup where the user types a keyword and sees places found by the AMap POI
 * search near lat and lng within poiCity. Each text change resets the paging state and requests
 * page 0. The adapter's load-more callback requests the next page while searchMore is true.
 * Results arrive asynchronously in poiSearchListener, which drops replies for stale keywords or
 * pages, appends the rest to searchData and advances searchIndex. A tapped row reports only its
 * position, so callers read the item from getData().
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.jakewharton.rxbinding3.widget.textChanges
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.AddressInfoBean
import net.dravelor.lixing.util.RecycleDivider

class SearchPoiDialog(
    context: Context,
    var lat: Double,
    var lng: Double,
    var poiCity: String,
    var listener: OnSelectListener
) :
    FullScreenPopupView(context) {
    private lateinit var mAdapter: SearchAdapter
    /**
     * Page size sent with every query; a page shorter than this is taken as the last one.
     */
    private val poiSize = 20
    /**
     * Same list instance the adapter displays, so clearing or appending here changes the rows
     * after a notify.
     */
    private var searchData: ArrayList<AddressInfoBean> = ArrayList()
    private var searchMore = true
    /**
     * Page number of the next request; it starts at 0 and rises by one per non-empty page
     * received.
     */
    private var searchIndex = 0

    private var keyWord = ""

    /**
     * When paging has ended, the adapter's footer is switched to its end state instead of starting
     * another search.
     */
    private val searchMoreListener = object : BaseQuickAdapter.RequestLoadMoreListener {
        override fun onLoadMoreRequested() {
            if (searchMore) {
                initSearchPoi(poiCity, keyWord)
            } else {
                mAdapter.loadMoreEnd()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.view24).minimumHeight = BarUtils.getStatusBarHeight()
        mAdapter = SearchAdapter(R.layout.item_dialog_top_part, searchData)
        findViewById<RecyclerView>(R.id.checkRecycler).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.checkRecycler).addItemDecoration(
            RecycleDivider(
                context, LinearLayoutManager.HORIZONTAL
            )
        )
        findViewById<RecyclerView>(R.id.checkRecycler).adapter = mAdapter
        mAdapter.setOnLoadMoreListener(
            searchMoreListener,
            findViewById(R.id.checkRecycler)
        )
        // Only the position is passed, and it indexes searchData as returned by getData().
        mAdapter.setOnItemClickListener { adapter, view, position ->
            listener.onSelect(position, "")
        }
        findViewById<EditText>(R.id.etSearch).let {
            it.textChanges()
                .subscribe {
                    // Paging is reset before any request so the new keyword starts at page 0 with
                    // an empty list.
                    searchIndex = 0
                    searchMore = true
                    searchData.clear()
                    keyWord = it.toString()
                    if (StringUtil.isNotEmpty(it.toString())) {
                        initSearchPoi(poiCity, keyWord)
                    } else {
                        // With blank text no search runs, and this only refreshes the list that
                        // was just cleared.
                        mAdapter.notifyDataSetChanged()
                    }
                }
        }
        clicksThrottleFirst(findViewById<ImageView>(R.id.ivDismiss))
            .subscribe { dismiss() }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_poi_
    }

    private class SearchAdapter(layout: Int, data: MutableList<AddressInfoBean>) :
        BaseQuickAdapter<AddressInfoBean, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, item: AddressInfoBean) {
            if (StringUtil.isNotEmpty(item.title)) {
                helper.setText(R.id.title, item.title)
            } else {
                helper.setText(R.id.title, item.text)
            }
        }

    }

    private val poiSearchListener = object : PoiSearch.OnPoiSearchListener {
        override fun onPoiSearched(result: PoiResult?, code: Int) {
            // Replies for an earlier keyword or page are ignored.
            if (result?.query != null &&
                (result.query.queryString != keyWord || result.query.pageNum != searchIndex)
            ) {
                return
            }
            // 1000 表示搜索成功
            if (code == 1000) {
                // A success with no query object leaves nothing to match or page, so paging stops
                // and a "no results" toast is shown.
                if (result?.query != null) {
                    // A success with an empty pois list ends paging.
                    if (StringUtil.isListNotEmpty(result.pois)) {
                        //解析result获取POI信息
                        val poiInfo: ArrayList<AddressInfoBean> = ArrayList()
                        val pois = result.pois
                        result.searchSuggestionCitys
                        result.searchSuggestionKeywords
                        for (poi in pois) {
                            poiInfo.add(
                                AddressInfoBean(
                                    poi.latLonPoint.latitude,
                                    poi.latLonPoint.longitude,
                                    poi.title,
                                    poi.snippet
                                )
                            )
                        }
                        searchData.addAll(poiInfo)
                        // The page number only advances after data arrives, so the next load-more
                        // asks for the following page.
                        searchIndex++
                        mAdapter.loadMoreComplete()
                        mAdapter.notifyDataSetChanged()
                        // For example, a page of 20 keeps searchMore true, while a page of 13 sets
                        // it false, so the next load-more request ends paging.
                        if (pois.size < poiSize) {
                            searchMore = false
                        }
                    } else {
                        searchMore = false
                        mAdapter.notifyDataSetChanged()
                        mAdapter.loadMoreEnd()
                    }
                } else {
                    mAdapter.loadMoreComplete()
                    searchMore = false
                    ToastUtils.showShort("无搜索结果")
                }
            } else {
                // A failure code leaves searchIndex and searchMore unchanged, so the next
                // load-more request retries the same page.
                mAdapter.loadMoreFail()
            }
        }

        override fun onPoiItemSearched(poiItem: PoiItem?, code: Int) {

        }

    }

    /**
     * Returns the live list rather than a copy, so later searches change what the caller holds.
     */
    fun getData(): List<AddressInfoBean> {
        return searchData
    }

    /**
     * Builds a query for the current page number, limits it to a circle of radius 1000 around lat,
     * lng, and hands the reply to poiSearchListener.
     */
    private fun initSearchPoi(city: String, keyWord: String) {
        val query = PoiSearch.Query(keyWord, "", city)
        query.setPageSize(poiSize)// 设置每页最多返回多少条poiitem
        query.setPageNum(searchIndex)// 设置查询页码
        val poiSearch = PoiSearch(context, query)
        poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), 1000)
        poiSearch.setOnPoiSearchListener(poiSearchListener)
        //异步搜索
        poiSearch.searchPOIAsyn()
    }

}
