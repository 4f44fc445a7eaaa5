/*
 * Pages through notice lists from OrganRepository into bindable lists and fetches single notice
 * details, all for the current user in UserInfo.instance. Each list method derives its page number
 * from how many rows the target list already holds. A refresh therefore restarts at page 1, and
 * later calls append the next page. The map step updates loadMore from the response's more flag
 * and fills the list, while startLoad and stopLoad from PageModel bracket each request.
 * getFamOrgNoticeList and getTcNoticeList share orgNoticeListData, so they page from and overwrite
 * the same rows.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList

import com.hq.hlibrary.base.RestFul

import io.reactivex.Single

import net.dravelor.lixing.bean.FamOrgNoticeBean
import net.dravelor.lixing.bean.NoticeDetailBean
import net.dravelor.lixing.bean.NoticeItemBean
import net.dravelor.lixing.bean.ReachNoticeItem
import net.dravelor.lixing.bean.TakeNoticeItem
import net.dravelor.lixing.bean.TcCommonListBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

class FamNoticeModel(private val repository: OrganRepository) : PageModel() {
    val orgNoticeListData = ObservableArrayList<NoticeItemBean>()
    val reachNoticeListData = ObservableArrayList<ReachNoticeItem>()
    val takeNoticeListData = ObservableArrayList<TakeNoticeItem>()
    val noticeNewListData = ObservableArrayList<NoticeItemBean>()

    fun getFamOrgNoticeList(size: Int, isRefresh: Boolean): Single<RestFul<FamOrgNoticeBean>> {
        return repository.getFamOrgNoticeList(
            UserInfo.instance.uId, "${getPage(isRefresh, orgNoticeListData.size, size)}",
            "$size"
        ).async(200L)
            .map {
                // Only a more value of 1 enables further loading. The flag follows whichever list
                // responded last, since every list method here sets the same loadMore.
                loadMore.set(it.data.more == 1)
                // A refresh drops the old rows before adding page 1, while a load-more appends to
                // them.
                if (isRefresh) orgNoticeListData.clear()
                val list = it.data.list
                if (list != null) orgNoticeListData.addAll(list)
                it
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Same paging flow as getFamOrgNoticeList, but it pages from and fills reachNoticeListData.
     */
    fun getFamReachNotice(
        size: Int,
        isRefresh: Boolean
    ): Single<RestFul<TcCommonListBean<ReachNoticeItem>>> {
        return repository.getFamReachNotice(
            UserInfo.instance.uId, "${getPage(isRefresh, reachNoticeListData.size, size)}",
            "$size"
        ).async(200L)
            .map {
                loadMore.set(it.data.more == 1)
                if (isRefresh) reachNoticeListData.clear()
                val list = it.data.list
                if (list != null) reachNoticeListData.addAll(list)
                it
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Same paging flow, but it pages from and fills takeNoticeListData.
     */
    fun getFamTakeNotice(
        size: Int,
        isRefresh: Boolean
    ): Single<RestFul<TcCommonListBean<TakeNoticeItem>>> {
        return repository.getFamTakeNotice(
            UserInfo.instance.uId, "${getPage(isRefresh, takeNoticeListData.size, size)}",
            "$size"
        ).async(200L)
            .map {
                loadMore.set(it.data.more == 1)
                if (isRefresh) takeNoticeListData.clear()
                val list = it.data.list
                if (list != null) takeNoticeListData.addAll(list)
                it
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * The Single yields no response object. It yields true when rows were appended, false when the
     * page's list was empty, and null when the response had no list.
     */
    fun getTcNoticeList(type: String, size: Int, isRefresh: Boolean): Single<Boolean?> {
        return repository.getTcNoticeList(
            UserInfo.instance.uId, type, "${getPage(isRefresh, orgNoticeListData.size, size)}",
            "$size"
        ).async(200L)
            .map {
                loadMore.set(it.data.more == 1)
                if (isRefresh) orgNoticeListData.clear()
                val list = it.data.list
                list?.run { orgNoticeListData.addAll(list) }
            }
            .doOnSubscribe { startLoad() }
            .doAfterTerminate { stopLoad() }
    }

    /**
     * Unlike the list methods, this leaves loading state and stored lists untouched and returns
     * the response as is.
     */
    fun getFamOrgNoticeDetail(id: String): Single<RestFul<NoticeDetailBean>> {
        return repository.getFamOrgNoticeDetail(UserInfo.instance.uId, id)
            .async(200L)
            .map { it }
    }

    // A partly filled last page means there is nothing more to load
    fun hasMore(dataSize: Int, pageSize: Int, isRefresh: Boolean): Boolean {
        // Example: after a refresh with 20 rows and page size 10, the remainder is 0 and 20 / 10 =
        // 2 is at least page 1, so this is true. With 25 rows, the remainder of 5 makes it false.
        // A page size of 0 or less returns false before any division.
        return if (pageSize <= 0) false
        else (dataSize % pageSize < 1 || pageSize <= dataSize % pageSize)
                && dataSize / pageSize >= getPage(isRefresh, dataSize, pageSize)
    }

    private fun getPage(
        isRefresh: Boolean,
        dataSize: Int,
        size: Int
    ): Int {
        // Page numbers start at 1. With 20 rows loaded and size 10, the next page is 20 / 10 + 1 =
        // 3. size must be non-zero when isRefresh is false, or the integer division throws.
        return if (isRefresh) 1 else dataSize / size + 1
    }
}
