/*
 * Exposes OrgIndexRepository state to screens as index LiveData plus observable fields shared with
 * the repository, with three calls that pass the current user id on to repository loads.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.hq.hlibrary.base.RestFul

import net.dravelor.lixing.bean.OrgIndexBean
import net.dravelor.lixing.bean.TcIndexBean
import net.dravelor.lixing.bean.TodayAddBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.repository.OrgIndexRepository

class OrgIIndexViewModel : ViewModel() {
    private val repository by lazy { OrgIndexRepository() }
    /**
     * This initializer reads repository, so the lazy repository is created during construction
     * anyway; the map is an identity, so the LiveData mirrors the repository's.
     */
    val orgIndexData: LiveData<RestFul<OrgIndexBean>> =
        Transformations.map(repository.orgIndexData) { it }!!
    /**
     * These hold the repository's own objects, so changes the repository makes show here;
     * assigning a new object to one of these vars breaks that link.
     */
    var orgBean: ObservableField<OrgIndexBean> = repository.orgBean
    var tcBean: ObservableField<TcIndexBean> = repository.tcBean
    var orgTodayAddData: ObservableArrayList<TodayAddBean> =
        repository.orgTodayAddData

    fun getOrgIndex() {
        repository.getOrgIndex(UserInfo.instance.uId)
    }

    fun getTcIndex() {
        repository.getTcIndex(UserInfo.instance.uId)
    }

    fun getTodayAdd(type: String) {
        repository.getTodayAdd(UserInfo.instance.uId, type)
    }
}
