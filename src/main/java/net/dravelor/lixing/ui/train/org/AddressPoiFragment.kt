/*
 * Lets the user pick a place: one AMap location fix is taken, then points of interest within 1000
 * m of it are listed page by page. Tapping a row, choosing an entry in the search dialog, or
 * tapping the header posts an AddressInfoBean on the RxBus tag "addressPoi" and pops the back
 * stack. The location listener must run first, since it sets lat, lng and poiCity, which the
 * search button and initPoi read. Until then lat and lng stay at -1.0, and the search button only
 * shows a toast. pageIndex grows after each non-empty page, and hasMore turns false on an empty
 * one, which closes the load-more footer.
 */
package net.dravelor.lixing.ui.train.org

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.rxbus.RxBus
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.DisplayUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.hq.hlibrary.utils.StringUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.fragment_address_poi.*
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.AddressInfoBean
import net.dravelor.lixing.common.MyApplication
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ui.widget.SearchPoiDialog
import net.dravelor.lixing.ui.widget.SearchPoiPartDialog
import net.dravelor.lixing.util.RecycleDivider

/**
 * 地址搜索
 */
class AddressPoiFragment : BaseCompatFragment() {

    /**
     * Created in initUI with the application context. The listener stops it after the first
     * successful fix, and onStart restarts it only while lat and lng still hold -1.0.
     */
    private lateinit var mLocationClient: AMapLocationClient

    private lateinit var mAdapter: MAdapter
    /**
     * Backing list shared with mAdapter: poiListener appends each page to it, and a row click
     * reads it by position, so its indices must match adapter positions.
     */
    private var mDataList: ArrayList<AddressInfoBean> = ArrayList()

    //纬度
    private var lat = -1.0

    //经度
    private var lng = -1.0

    /**
     * Page size sent with every search request, so each load-more call asks for up to 20 more
     * items.
     */
    private val poiSize = 20
    /**
     * Page number for the next request. It starts at 0 and rises by one only after a page that
     * returned items, so the first search asks for page 0 and the next load-more asks for page 1.
     */
    private var pageIndex = 0
    private var keyWord = ""
    private var poiCity = ""

    private lateinit var mSearchDialog: SearchPoiDialog

    /**
     * Cleared when a page comes back empty or without a query. From then on, the load-more
     * listener ends paging instead of searching again.
     */
    private var hasMore = true

    private var searchIndex = 0

    private var mDialog: SearchPoiPartDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_address_poi
    }

    /**
     * The listener is set before initLocationClient starts locating, so the first fix is not
     * missed. The adapter wraps mDataList itself rather than a copy.
     */
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        mLocationClient = AMapLocationClient(MyApplication.Companion.instance)
        mLocationClient.setLocationListener(mLocationListener)
        initLocationClient()
        mAdapter = MAdapter(R.layout.item_address_poi, mDataList)
        mRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecycler.addItemDecoration(
            RecycleDivider(
                context, LinearLayoutManager.HORIZONTAL,
                DisplayUtil.dip2px(context, 1f), Color.parseColor("#f2f2f2")
            )
        )
        mRecycler.adapter = mAdapter
        // Reaching the list end calls loadMoreListener, which fetches the next page for poiCity.
        mAdapter.setOnLoadMoreListener(loadMoreListener, mRecycler)
        mAdapter.setOnItemClickListener { adapter, view, i ->
            RxBus.getDefault().post(mDataList[i], "addressPoi")
            findNavController().popBackStack()
        }

        initBind()
    }


    override fun lazyLoadData() {

    }

    /**
     * Binds each bean's title and text to the two text views of item_address_poi.
     */
    private class MAdapter(layout: Int, datas: List<AddressInfoBean>) : BaseQuickAdapter<AddressInfoBean, BaseViewHolder>(layout, datas) {
        override fun convert(helper: BaseViewHolder, item: AddressInfoBean) {
            helper.setText(R.id.tvTitle, item.title)
            helper.setText(R.id.tvText, item.text)
        }
    }

    private fun initBind() {
        iv_back.clicksThrottleFirst().subscribe { findNavController().popBackStack() }
            .add(mCompositeDisposable)

        etSearch.clicksThrottleFirst().subscribe {
            // Any negative coordinate, including the initial -1.0, counts as not yet located, and
            // the dialog is not opened.
            if (lat < 0 || lng < 0) {
                ToastUtils.showShort("地理信息正在初始化")
                return@subscribe
            }
            // The dialog receives the current fix, city and selectListener. The cast keeps a typed
            // reference so that selectListener can read its data and dismiss it.
            mSearchDialog = XPopup.Builder(mContext)
                .atView(view26)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .autoFocusEditText(true)
                .asCustom(SearchPoiDialog(mContext, lat, lng, poiCity, selectListener)) as SearchPoiDialog
            mSearchDialog.show()
        }.add(mCompositeDisposable)
        tvHead.clicksThrottleFirst().subscribe {
            // Posts a sentinel bean with -1.0 coordinates and the label "不显示位置", which lets the
            // receiver clear the location.
            RxBus.getDefault().post(AddressInfoBean(-1.0, -1.0, "不显示位置", ""), "addressPoi")
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
    }

    /**
     * 启动客户端定位
     */
    private fun initLocationClient() {
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // The interval is 6000 ms between fixes, but the listener stops the client after the first
        // successful one.
        option.interval = 6000
        option.isNeedAddress = true
        option.httpTimeOut = 60000
        mLocationClient.setLocationOption(option)
        mLocationClient.startLocation()
    }

    /**
     * 地理定位监听
     */
    private val mLocationListener = AMapLocationListener { location ->
        if (location != null) {
            // Only errorCode 0 is treated as a fix; other codes are logged and the client keeps
            // locating.
            if (location.errorCode == 0) {
                //可在其中解析amapLocation获取相应内容。
                location.locationType //获取当前定位结果来源，如网络定位结果，详见定位类型表
                location.latitude //获取纬度
                location.longitude //获取经度
                location.accuracy //获取精度信息
                location.address //地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                location.country //国家信息
                location.province //省信息
                location.city //城市信息
                location.district //城区信息
                location.street //街道信息
                location.streetNum //街道门牌号信息
                location.cityCode //城市编码
                location.adCode //地区编码
                location.aoiName //获取当前定位点的AOI信息
                location.buildingId //获取当前室内定位的建筑物Id
                location.floor //获取当前室内定位的楼层
                location.gpsAccuracyStatus //获取GPS的当前状态
                //获取定位时间
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                df.format(Date(location.time))
                // Stores the fix that the search button guard and initPoi depend on.
                lat = location.latitude
                lng = location.longitude
                poiCity = location.city
                // Starts the first page search for the fix's city, then stops locating, so later
                // fixes never shift the search centre.
                initPoi(location.city)
                mLocationClient.stopLocation()
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                LogUtils.e(
                    "AmapError", "location Error, ErrCode:"
                            + location.errorCode + ", errInfo:"
                            + location.errorInfo
                )
            }
        }
    }

    override fun onStop() {
        // Location stops when the screen is hidden; onStart starts it again if no fix has arrived.
        mLocationClient.stopLocation()
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // The isInitialized check keeps this from touching the client before initUI has created
        // it. Both coordinates still at -1.0 means no fix has arrived yet.
        if (::mLocationClient.isInitialized && lat == -1.0 && lng == -1.0) {
            mLocationClient.startLocation()
        }
    }

    override fun onDestroy() {
        // Releases the location client when the fragment is destroyed.
        mLocationClient.onDestroy()
        super.onDestroy()
    }

    /**
     * 搜索附近兴趣点
     */
    private fun initPoi(city: String) {
        //位置搜索
        val query = PoiSearch.Query("", "", city)
        query.pageSize = poiSize
        query.pageNum = pageIndex
        // A new PoiSearch is built for each page. Its query has an empty keyword and type, limited
        // to the given city and to the current pageIndex.
        val poiSearch = PoiSearch(mContext, query)
        // Results are limited to a circle of radius 1000 m around the stored fix.
        poiSearch.setBound(PoiSearch.SearchBound(LatLonPoint(lat, lng), 1000))
        poiSearch.setOnPoiSearchListener(poiListener)
        poiSearch.searchPOIAsyn()
    }

    /**
     * Either requests the next page or, once hasMore is false, closes the footer so that no
     * further requests fire.
     */
    private val loadMoreListener = BaseQuickAdapter.RequestLoadMoreListener {
        if (hasMore) {
            initPoi(poiCity)
        } else {
            mAdapter.loadMoreEnd(true)
        }
    }

    private val poiListener = object : PoiSearch.OnPoiSearchListener {
        /**
         * 位置搜索
         */
        override fun onPoiSearched(result: PoiResult?, rCode: Int) {
            val cities = result?.searchSuggestionCitys
            // Only rCode 1000 is handled as success. Any other code marks the load-more as failed,
            // so the adapter can retry, and shows the code in a toast.
            if (rCode == 1000) {
                // A success with no query stops paging and shows "无搜索结果".
                if (result?.query != null) {
                    // An empty page on success ends paging: hasMore turns false and the load-more
                    // footer is closed.
                    if (StringUtil.isListNotEmpty(result.pois)) {
                        val newList: ArrayList<AddressInfoBean> = ArrayList()
                        val poiItems = result.pois
                        val suggestionCities = result.searchSuggestionCitys
                        val suggestionKeyWord = result.searchSuggestionKeywords
                        // Each PoiItem becomes a bean built from its coordinates, title and
                        // snippet.
                        for (item in poiItems) {
                            val latLonPoint = item.latLonPoint
                            val latitude = latLonPoint.latitude
                            val longitude = latLonPoint.longitude
                            val title = item.title
                            val text = item.snippet
                            val bean = AddressInfoBean(latitude, longitude, title, text)
                            newList.add(bean)
                        }
                        mDataList.addAll(newList)
                        // Advances only after a non-empty page, so a failed request retries the
                        // same page number.
                        pageIndex++
                        mAdapter.loadMoreComplete()
                        mAdapter.notifyDataSetChanged()
                    } else {
                        hasMore = false
                        mAdapter.loadMoreEnd(true)
                    }
                } else {
                    mAdapter.loadMoreComplete()
                    hasMore = false
                    ToastUtils.showShort("无搜索结果")
                }
            } else {
                mAdapter.loadMoreFail()
                ToastUtils.showShort("错误码+$rCode")
            }
        }

        override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

        }
    }

    private val selectListener: OnSelectListener = object : OnSelectListener {
        override fun onSelect(position: Int, text: String?) {
            // The position indexes into the dialog's own data list, not mDataList, and the element
            // is cast to AddressInfoBean.
            val bean: AddressInfoBean = mSearchDialog.getData()[position] as AddressInfoBean
            mSearchDialog.dismiss()
            RxBus.getDefault().post(bean, "addressPoi")
            findNavController().popBackStack()
        }
    }
}
