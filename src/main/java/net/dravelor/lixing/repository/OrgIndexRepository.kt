/*
 * Fetches the org index, the tc index and today-add details from RetrofitApi, and publishes the
 * results into observable holders for the UI. Each request takes the map from NetEncodeUtil, adds
 * userId (and type for today-add), composes the call with RxHelper's scheduler transformer and
 * subscribes. orgIndexData carries the whole RestFul wrapper. orgBean, tcBean and orgTodayAddData
 * hold only the data payload, for data binding. When the org index or today-add request fails,
 * orgIndexData gets a 500 result with an empty OrgIndexBean.
 */
package net.dravelor.lixing.repository

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.net.RxHelper

import net.dravelor.lixing.bean.OrgIndexBean
import net.dravelor.lixing.bean.TcIndexBean
import net.dravelor.lixing.bean.TodayAddBean
import net.dravelor.lixing.common.RetrofitApi
import net.dravelor.lixing.util.NetEncodeUtil

class OrgIndexRepository {

    val orgIndexData:MutableLiveData<RestFul<OrgIndexBean>> = MutableLiveData()
    var orgBean = ObservableField<OrgIndexBean>()
    var tcBean = ObservableField<TcIndexBean>()


    val orgTodayAddData = ObservableArrayList<TodayAddBean>()   //新增详情


    fun getOrgIndex(userId: String) {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        RetrofitApi.getInstant()
            .getOrgIndex(map)
            .compose(RxHelper.rxSchedulerHelper())
            .subscribe({
                    // Both holders are set from the same response, so LiveData observers and
                    // bindings see the same bean.
                    orgIndexData.value = it
                    orgBean.set(it.data)
                }, {
                // 网络请求错误
                orgIndexData.value = RestFul(500, "网络请求失败", OrgIndexBean("",0,0,0))
            })
    }

    fun getTcIndex(userId: String) {
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        RetrofitApi.getInstant()
            .getTcIndex(map)
            .compose(RxHelper.rxSchedulerHelper())
            .subscribe({
                tcBean.set(it.data)
            }, {
                // 网络请求错误
            })
    }


    /**
     * 获取新增详情
     */
    fun getTodayAdd(userId: String,type:String){
        val map = NetEncodeUtil.getEncodeMap()
        map["userId"] = userId
        map["type"] = type
        RetrofitApi.getInstant()
            .getTodayAdd(map)
            .compose(RxHelper.rxSchedulerHelper())
            .subscribe({
                // Appends rather than replaces, so items from earlier calls stay in the list.
                orgTodayAddData.addAll(it.data)
            }, {
                // 网络请求错误
                orgIndexData.value = RestFul(500, "网络请求失败", OrgIndexBean("",0,0,0))
            })
    }


}
