/*
 * Loads paged recipe and record lists for the current user into observable lists, and sends
 * favorite, comment and index requests. Both list calls pick the next page from the list's current
 * size, set the shared loadMore flag, and wrap the request in startLoad and stopLoad. The other
 * calls return the repository response unchanged.
 */
package net.dravelor.lixing.model

import androidx.databinding.ObservableArrayList
import com.hq.hlibrary.base.RestFul
import io.reactivex.Single
import net.dravelor.lixing.bean.FamIndexBean
import net.dravelor.lixing.bean.FamRecipeBean
import net.dravelor.lixing.bean.FamRecordBean
import net.dravelor.lixing.bean.TcCommonListBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

class FamRecordModel(private val repository: OrganRepository) : PageModel() {

    val recordListData = ObservableArrayList<FamRecordBean>()
    val famRecipeListData = ObservableArrayList<FamRecipeBean>()

    fun getFamRecipeList(size: Int, isRefresh: Boolean): Single<RestFul<TcCommonListBean<FamRecipeBean>>> {
        // With size 10 and 20 items held, a non-refresh load asks for page 3; a refresh always
        // asks for page 1.
        return repository.getFamRecipeList(UserInfo.instance.uId, getPage(isRefresh, famRecipeListData.size, size).toString(), size.toString())
                .async(200)
                .map {
                    // loadMore is shared with getFamRecordList, so it reflects whichever list
                    // loaded last.
                    loadMore.set(it.data.more == 1)
                    if (isRefresh) {
                        // Clearing happens only once a response arrives, so a failed refresh
                        // leaves the old items in place.
                        famRecipeListData.clear()
                    }
                    it.data.list?.let {
                        famRecipeListData.addAll(it)
                    }
                    it
                }.doOnSubscribe { startLoad() }
                .doAfterTerminate { stopLoad() }
    }

    fun getFamRecordList(size: Int, isRefresh: Boolean, type: String): Single<RestFul<TcCommonListBean<FamRecordBean>>> {
        // Same paging as the recipe list, based on recordListData's size, with type passed to the
        // repository.
        return repository.getFamRecordList(UserInfo.instance.uId, getPage(isRefresh, recordListData.size, size).toString(), size.toString(), type)
                .async(200)
                .map {
                    loadMore.set(it.data.more == 1)
                    if (isRefresh) {
                        recordListData.clear()
                    }
                    it.data.list?.let {
                        recordListData.addAll(it)
                    }
                    it
                }.doOnSubscribe { startLoad() }
                .doAfterTerminate { stopLoad() }
    }

    fun getAddFavorite(id: String): Single<RestFul<Any?>> {
        return repository.getAddFavorite(UserInfo.instance.uId, id)
                .async(200)
                .map {
                    it
                }
    }

    /**
     * Each read of this property builds a new request.
     */
    val famIndex: Single<RestFul<FamIndexBean>> get() {
        return repository.getFamIndex(UserInfo.instance.uId)
                .async(200)
                .map {
                    it
                }
    }

    fun getAddComment(id: String, famId: String, content: String): Single<RestFul<Any?>> {
        return repository.getAddComment(UserInfo.instance.uId, id, famId, content)
                .async(200)
                .map {
                    it
                }
    }


    private fun getPage(isRefresh: Boolean, dataSize: Int, size: Int): Int {
        // Integer division drops a partial page: 25 items with size 10 gives page 3.
        return if (!isRefresh) 1 + dataSize / size else 1
    }

    fun hasMore(dataSize: Int, pageSize: Int, isRefresh: Boolean): Boolean {
        if (pageSize <= 0) return false
        // A partially filled last page means there is nothing more to load
        val page = if ((dataSize % pageSize) in 1 until pageSize) return false else dataSize / pageSize
        // On refresh this needs at least one full page: 20 items, page size 10 gives 2 ≥ 1, so
        // true.
        return page >= getPage(isRefresh, dataSize, pageSize)
    }

}
