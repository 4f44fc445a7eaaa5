/*
 * Loads notice lists and three paged review lists from OrganRepository into observable lists that
 * screens bind to, and also fetches notice details and sends notices. Each list call works out a
 * page number from the current list size and clears the list on refresh. It then appends the
 * response and updates the inherited loadMore flag. The inherited loading flag is switched on at
 * subscribe and off after the Single ends. Review responses are regrouped into parent items, one
 * per record, that hold their students, classes or teachers as sub-items. Both notice list calls
 * share noticeListData, so paging one after the other without a refresh mixes their items and page
 * offsets.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.utils.StringUtil

import io.reactivex.Single

import net.dravelor.lixing.bean.ClzCkParentItem
import net.dravelor.lixing.bean.NoticeDetailBean
import net.dravelor.lixing.bean.NoticeItemBean
import net.dravelor.lixing.bean.StudentCkParentItem
import net.dravelor.lixing.bean.WorkCkParentItem
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

/**
 * Takes its repository from the caller; the loading and loadMore flags come from PageModel.
 */
class NoticeModel(private val repository: OrganRepository) : PageModel() {
    /**
     * Both getNoticeList and getTcNoticeList fill this list, and its size drives their page
     * numbers.
     */
    val noticeListData = ObservableArrayList<NoticeItemBean>()//通知列表
    val noticeNewListData = ObservableArrayList<NoticeItemBean>()//最新的5条通知列表
    val stuCheckData = ObservableArrayList<MultiItemEntity>()//学生审核列表
    val clzCheckData = ObservableArrayList<MultiItemEntity>()//班级审核列表
    val wkCheckData = ObservableArrayList<MultiItemEntity>()//老师审核列表
    // the screens also read these three lists through getter calls
    @JvmName("stuCheckDataList") fun getStuCheckData() = stuCheckData
    @JvmName("clzCheckDataList") fun getClzCheckData() = clzCheckData
    @JvmName("wkCheckDataList") fun getWkCheckData() = wkCheckData

    //获取通知列表
    fun getNoticeList(type: String, size: Int, isRefresh: Boolean): Single<Boolean?> {
        // Page is 1 on refresh, otherwise one past the whole pages already held: 20 items at size
        // 10 requests page 3. Page and size are sent as strings.
        return repository.getNoticeList(
            UserInfo.instance.uId, type, getPage(isRefresh, noticeListData.size, size)
                .toString(), size.toString()
        )
            .async(200)
            .map {
                // Here loadMore follows the server's more flag directly instead of hasMore.
                loadMore.set(it.data.more == 1)
                // Clearing happens inside map, so on refresh the old items stay until a response
                // arrives, and they stay untouched if the request fails.
                if (isRefresh) noticeListData.clear()
                // The result is true when items were added; a null or empty list gives false.
                it.data.list?.let {
                    noticeListData.addAll(it)
                } ?: false

            }.doOnSubscribe {
                // doOnSubscribe raises loading, and doAfterTerminate lowers it after success or
                // error; disposal alone does not lower it.
                startLoad()
            }.doAfterTerminate {
                stopLoad()
            }
    }

    /**
     * Same flow as getNoticeList, but against repository.getTcNoticeList, writing into the same
     * noticeListData.
     */
    fun getTcNoticeList(type: String, size: Int, isRefresh: Boolean): Single<Boolean?> {
        return repository.getTcNoticeList(
            UserInfo.instance.uId, type, getPage(isRefresh, noticeListData.size, size)
                .toString(), size.toString()
        )
            .async(200)
            .map {
                loadMore.set(it.data.more == 1)
                if (isRefresh) noticeListData.clear()
                it.data.list?.let {
                    noticeListData.addAll(it)
                } ?: false

            }.doOnSubscribe {
                startLoad()
            }.doAfterTerminate {
                stopLoad()
            }
    }

    //获取最新的5条通知
    fun getNewNoticeList(): Single<Boolean?> {
        // Always asks for page 1 with size 5 and an empty type, and clears noticeNewListData on
        // every success; loadMore is left as it was.
        return repository.getNoticeList(
            UserInfo.instance.uId,
            "",
            "1",
            "5"
        )
            .async(200)
            .map {
                noticeNewListData.clear()
                it.data.list?.let {
                    noticeNewListData.addAll(it)
                } ?: false

            }.doOnSubscribe {
                startLoad()
            }.doAfterTerminate {
                stopLoad()
            }
    }

    //获取学生审核列表
    fun getStuCheck(pageSize: Int, isRefresh: Boolean): Single<Unit> {
        // Paging counts the parent items in stuCheckData, one per server record. Because hasMore
        // gets true as its refresh argument, loadMore is true only when the page size is a nonzero
        // multiple of pageSize: 10 records at size 10 give true, while 7 or 0 give false.
        return repository.getStuCheck(
            UserInfo.instance.uId, getPage(isRefresh, stuCheckData.size, pageSize)
                .toString(), pageSize.toString()
        )
            .async(200)
            .map {
                // This runs against the count of this response, so it reflects the page just
                // received.
                loadMore.set(hasMore(it.data.size, pageSize, true))
                if (isRefresh) stuCheckData.clear()
                // An empty page leaves the list as it is, or empty after a refresh.
                if (it.data.isNotEmpty()) {
                    val size: Int = it.data.size
                    for (i in 0 until size) {
                        // Each record becomes one parent item with school name, id and student
                        // count, and its students are added as sub-items in response order.
                        val item =
                            StudentCkParentItem(
                                it.data[i].school_name,
                                it.data[i].id,
                                it.data[i].student_count
                            )
                        // This check guards the !! below; a record without students still produces
                        // a parent item with no sub-items.
                        if (StringUtil.isListNotEmpty(it.data[i].student_list)) {
                            for (item1 in it.data[i].student_list!!) {
                                item.addSubItem(item1)
                            }
                        }
                        stuCheckData.add(item)
                    }
                }
            }.doOnSubscribe {
                startLoad()
            }.doAfterTerminate {
                stopLoad()
            }
    }

    //获取班级审核列表
    fun getClzCheck(pageSize: Int, isRefresh: Boolean): Single<Unit> {
        return repository.getClzCheck(
            UserInfo.instance.uId, getPage(isRefresh, clzCheckData.size, pageSize)
                .toString(), pageSize.toString()
        )
            .async(200)
            .map {
                // As in getStuCheck, this is computed from the size of the page just received.
                loadMore.set(hasMore(it.data.size, pageSize, true))
                // Same regrouping as getStuCheck, with class_list entries as sub-items.
                if (isRefresh) clzCheckData.clear()
                if (it.data.isNotEmpty()) {
                    val size: Int = it.data.size
                    for (i in 0 until size) {
                        val item =
                            ClzCkParentItem(
                                it.data[i].school_name,
                                it.data[i].id,
                                it.data[i].student_count
                            )
                        if (StringUtil.isListNotEmpty(it.data[i].class_list)) {
                            for (item1 in it.data[i].class_list!!) {
                                item.addSubItem(item1)
                            }
                        }
                        clzCheckData.add(item)
                    }
                }
            }.doOnSubscribe {
                startLoad()
            }.doAfterTerminate {
                stopLoad()
            }
    }

    //获取老师审核列表
    fun getWorkCheck(pageSize: Int, isRefresh: Boolean): Single<Unit> {
        return repository.getWorkCheck(
            UserInfo.instance.uId, getPage(isRefresh, wkCheckData.size, pageSize)
                .toString(), pageSize.toString()
        )
            .async(200)
            .map {
                // As in getStuCheck, this is computed from the size of the page just received.
                loadMore.set(hasMore(it.data.size, pageSize, true))
                // Same regrouping as getStuCheck, using teacher_count and teacher_list entries as
                // sub-items.
                if (isRefresh) wkCheckData.clear()
                if (it.data.isNotEmpty()) {
                    val size: Int = it.data.size
                    for (i in 0 until size) {
                        val item =
                            WorkCkParentItem(
                                it.data[i].school_name,
                                it.data[i].id,
                                it.data[i].teacher_count
                            )
                        if (StringUtil.isListNotEmpty(it.data[i].teacher_list)) {

                            for (item1 in it.data[i].teacher_list!!) {
                                item.addSubItem(item1)
                            }
                        }
                        wkCheckData.add(item)
                    }
                }
            }.doOnSubscribe {
                startLoad()
            }.doAfterTerminate {
                stopLoad()
            }
    }

    //获取培训通知详情
    fun getTcNoticeDetail(id: String): Single<RestFul<NoticeDetailBean>> {
        // The map is an identity, so the caller gets the whole RestFul wrapper; unlike the list
        // calls, this does not touch loading.
        return repository.getTcNoticeDetail(UserInfo.instance.uId, id)
            .async(200)
            .map {
                it
            }
    }

    //获取机构通知详情
    fun getOrgNoticeDetail(id: String): Single<RestFul<NoticeDetailBean>> {
        // Same shape as getTcNoticeDetail, against repository.getOrgNoticeDetail.
        return repository.getOrgNoticeDetail(UserInfo.instance.uId, id)
            .async(200)
            .map {
                it
            }
    }

    //发送通知
    fun sendNotice(
        title: String,
        content: String,
        ids: String,
        attachment: String,
        type: String
    ): Single<RestFul<Any?>> {
        // Passes every argument through with the user id; no loading flag or list is updated here.
        return repository.sendNotice(UserInfo.instance.uId, title, content, ids, attachment, type)
            .async(200)
    }


    /**
     * Returns false when the last page came back partly filled, e.g. 23 items at page size 10
     * gives a remainder of 3. Otherwise it compares whole pages held against the page number
     * getPage would request. The check lists pass the size of the page just received, as a
     * refresh.
     */
    fun hasMore(dataSize: Int, pageSize: Int, isRefresh: Boolean): Boolean {
        // A page size of zero or below gives false and keeps the divisions below from dividing by
        // zero.
        if (pageSize <= 0) return false
        val i = dataSize % pageSize
        // Since 0 <= i < pageSize here, the first test amounts to i != 0. With isRefresh true,
        // getPage returns 1, so at least one full page is needed: 20 at size 10 gives 2 >= 1,
        // true.
        return if (1 <= i && pageSize > i) false else dataSize / pageSize >= getPage(
            isRefresh, dataSize,
            pageSize
        )
    }

    /**
     * Returns the one-based page to request next: 1 on refresh, otherwise 1 plus the whole pages
     * held, so 25 items at size 10 give 3.
     */
    private fun getPage(isRefresh: Boolean, dataSize: Int, pageSize: Int): Int {
        var i = 1
        if (!isRefresh) {
            // A negative size gives page 0, and a zero size stays at page 1 without dividing.
            if (pageSize < 0) {
                i = 0
            } else if (pageSize != 0) {
                i += dataSize / pageSize
            }
        }
        return i
    }
}
