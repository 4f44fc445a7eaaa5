/*
 * Holds only paging helpers that decide whether another page can be loaded from the item count and
 * page size.
 */
package net.dravelor.lixing.model

import net.dravelor.lixing.repository.OrganRepository

class HomeViewModel(private val repository: OrganRepository):PageModel() {
    private fun getPage(isRefresh: Boolean, dataSize: Int, pageSize: Int): Int {
        // The pageSize guard gives page 1 instead of dividing by zero; otherwise 30 items at size
        // 10 gives page 4.
        return if (!isRefresh && pageSize > 0) 1 + dataSize / pageSize else 1

    }

    fun hasMore(dataSize: Int, pageSize: Int, isRefresh: Boolean): Boolean {
        if (pageSize <= 0) return false
        // A partially filled last page means there is nothing more to load
        val page = if ((dataSize % pageSize) in 1 until pageSize) return false else dataSize / pageSize
        return page >= getPage(isRefresh, dataSize, pageSize)
    }
}
