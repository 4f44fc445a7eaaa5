/*
 * Loads two paged lists of what can be seen, one grouped by school for the organisation and one
 * flat for the teacher, and posts dynamics for the current user. Each request takes the user id
 * from UserInfo. In map, it sets loadMore, clears the target list on refresh and appends the page.
 * startLoad runs on subscribe and stopLoad after the Single terminates. The page to ask for is
 * derived from the current size of the list being filled, so each list must hold only rows added
 * by its own loader.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.utils.StringUtil

import io.reactivex.Single

import net.dravelor.lixing.bean.CanSeeChildItem
import net.dravelor.lixing.bean.CanSeeParentItem
import net.dravelor.lixing.bean.OrgCanSeeBean
import net.dravelor.lixing.bean.TcCommonListBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

class CanSeeModel constructor(private val repository: OrganRepository) : PageModel() {
    //机构本人看到的内容数组
    val orgCanSeeData = ObservableArrayList<MultiItemEntity>()
    //老师看到的内容
    val tcCanSeeData = ObservableArrayList<CanSeeChildItem>()

    fun getOrgCanSee(pageSize: Int, isRefresh: Boolean): Single<RestFul<List<OrgCanSeeBean>>> {
        // The page is fixed when this method is called, from orgCanSeeData.size, which counts the
        // parent rows added below; 20 rows with pageSize 10 asks for page 3.
        return repository.getOrgCanSee(UserInfo.getInstance().uId, getPage(isRefresh, orgCanSeeData.size, pageSize).toString(), pageSize.toString())
                .async(200)
                .map {
                    // The flag is worked out from how many items this page returned: a full page
                    // means the server may have more.
                    loadMore.set(hasMore(it.data?.size ?: 0, pageSize, isRefresh))
                    // Clearing happens in map, after the response arrives, so the old rows stay
                    // visible until the new page replaces them.
                    if (isRefresh) orgCanSeeData.clear()
                    if (StringUtil.isListNotEmpty(it.data)) {
                        for (i in it.data.indices) {
                            // Each school entry becomes one parent row, and its class_list items
                            // are attached as sub items before the parent is added, so the list
                            // grows by one per school.
                            val item = CanSeeParentItem(it.data[i].school_name, it.data[i].id, it.data[i].student_count, false)
                            if (StringUtil.isListNotEmpty(it.data[i].class_list)) {
                                it.data[i].class_list.forEach {
                                    item.addSubItem(it)
                                }
                            }
                            orgCanSeeData.add(item)
                        }
                    }
                    // The response is passed on unchanged, so callers still see its error code;
                    // the rows above are added whatever that code is.
                    it
                }
                .doOnSubscribe { startLoad() }
                .doAfterTerminate {
                    stopLoad()
                }
    }

    fun getTcCanSee( pageSize: Int, isRefresh: Boolean): Single<RestFul<TcCommonListBean<CanSeeChildItem>>> {
        // Here the page comes from the flat count of child items: 15 items with pageSize 10 asks
        // for page 2.
        return repository.getTcCanSee(UserInfo.getInstance().uId, getPage(isRefresh, tcCanSeeData.size, pageSize).toString(), pageSize.toString())
                .async(200)
                .map {
                    // As in the other list, this uses how many items this page returned.
                    loadMore.set(hasMore(it.data.list?.size ?: 0, pageSize, isRefresh))
                    if (isRefresh) tcCanSeeData.clear()
                    if (StringUtil.isListNotEmpty(it.data.list)) {
                        it.data.list?.let { list -> tcCanSeeData.addAll(list) }
                    }
                    it
                }
                .doOnSubscribe { startLoad() }
                .doAfterTerminate {
                    stopLoad()
                }
    }

    fun getOrgDynamic(content: String, address_type: String, is_open: String, address: String, longitude: String, latitude: String, student_ids: String, attachment: String, att_type: String): Single<RestFul<Any>> {
        // The user id and every argument go through unchanged, and map { it } leaves the response
        // as it is.
        return repository.getOrgDynamic(UserInfo.getInstance().uId, content, address_type, is_open, address, longitude, latitude, student_ids, attachment, att_type)
                .async(200)
                .map { it }
                .doOnSubscribe { startLoad() }
                .doAfterTerminate { stopLoad() }
    }

    fun getTcDynamic(content: String, address_type: String, is_open: String, address: String, longitude: String, latitude: String, student_ids: String, attachment: String, att_type: String): Single<RestFul<Any>> {
        return repository.getTcDynamic(UserInfo.getInstance().uId, content, address_type, is_open, address, longitude, latitude, student_ids, attachment, att_type)
                .async(200)
                .map { it }
                .doOnSubscribe { startLoad() }
                .doAfterTerminate { stopLoad() }
    }

    /**
     * @param isRefresh 是否刷新
     * @param dataSize  当前数据集合的大小
     */
    private fun getPage(isRefresh: Boolean, dataSize: Int, pageSize: Int): Int {
        // A refresh or a pageSize of zero or less starts again at page 1, which also keeps the
        // division below from dividing by zero.
        return if (isRefresh || pageSize <= 0) {
            1
        } else 1 + dataSize / pageSize
    }

    /**
     * Returns false when pageSize is zero or less, and when the size ends mid-page (25 with
     * pageSize 10). Otherwise at least one full page gives true: 20 with pageSize 10 gives 2 >= 1.
     */
    fun hasMore(dataSize: Int, pageSize: Int, isRefresh: Boolean): Boolean {
        if (pageSize <= 0) {
            return false
        }
        // With a positive pageSize the remainder is always below pageSize, so this branch is taken
        // whenever the size is not a multiple of pageSize. An empty page gives 0 / 10 = 0 and
        // false, while exactly one full page (10 of 10) gives true.
        return if (1 <= dataSize % pageSize && pageSize > dataSize % pageSize) {
            false
        } else dataSize / pageSize >= 1
    }
}
