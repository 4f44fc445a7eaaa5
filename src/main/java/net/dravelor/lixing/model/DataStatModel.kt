/*
 * Exposes OrganRepository calls to the UI as RxJava Singles. Each call sends the current user's
 * uId from UserInfo.instance along with the caller's arguments, then passes through the async
 * extension with a Long argument of 200 or 100. Only getDataStat keeps state, copying a successful
 * response's list into orgStatData. The other methods hand the repository response back unchanged,
 * so callers read results by subscribing.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.ViewModel

import com.hq.hlibrary.base.RestFul

import io.reactivex.Single

import net.dravelor.lixing.bean.DataStatBean
import net.dravelor.lixing.bean.DataStatItem
import net.dravelor.lixing.bean.OrgTcInfoBean
import net.dravelor.lixing.bean.TcDataStatBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

class DataStatModel(private val repository: OrganRepository) : ViewModel() {
    /**
     * Bindable rows from the latest successful getDataStat call. The list is filled only inside
     * that Single's map, so it changes only after a caller subscribes.
     */
    val orgStatData = ObservableArrayList<DataStatItem>()

    fun getDataStat(
        scId: String,
        job: String,
        tcId: String,
        searchDate: String
    ): Single<RestFul<DataStatBean>> {
        return repository.getDataStat(UserInfo.instance.uId, scId, job, tcId, searchDate)
            .async(200L)
            .map {
                // Only error 0 replaces the rows; any other code leaves the previous rows in
                // place. A success with a null list still clears the rows, leaving them empty. The
                // response is returned either way.
                if (it.error == 0) {
                    orgStatData.clear()
                    val list = it.data.list
                    if (list != null) orgStatData.addAll(list)
                }
                it
            }
    }

    fun getOrgTcAdd(
        scId: String,
        clzId: String,
        pos: String,
        name: String,
        entryDate: String,
        birthDate: String,
        address: String,
        phone: String,
        avatar: String,
        sex: String,
        enable: String
    ): Single<RestFul<Any>> {
        // Arguments go to the repository by position after uId, so their order here must match
        // getOrgTcAdd in OrganRepository.
        return repository.getOrgTcAdd(
            UserInfo.instance.uId,
            scId,
            clzId,
            pos,
            name,
            entryDate,
            birthDate,
            address,
            phone,
            avatar,
            sex,
            enable
        ).async(100L)
            .map { it }
    }

    fun getTcDataStat(
        searchDate: String
    ): Single<RestFul<TcDataStatBean>> {
        return repository.getTcDataStat(UserInfo.instance.uId, searchDate)
            .async(100L)
            .map { it }
    }

    fun getOrgTcDetail(
        tcId: String
    ): Single<RestFul<OrgTcInfoBean>> {
        return repository.getOrgTcDetail(UserInfo.instance.uId, tcId)
            .async(100L)
            .map { it }
    }

    fun getOrgTcEnable(
        tcId: String,
        enable: String
    ): Single<RestFul<Any>> {
        return repository.getOrgTcEnable(UserInfo.instance.uId, tcId, enable)
            .async(100L)
            .map { it }
    }
}
