/*
 * Fetches the current user's role type from the repository and returns the response unchanged,
 * using the async helper with 100 instead of the 200 used elsewhere.
 */
package net.dravelor.lixing.model

import com.hq.hlibrary.base.RestFul
import io.reactivex.Single
import net.dravelor.lixing.bean.RoleTypeBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository

class HomeIndexModel(private val repository: OrganRepository) :PageModel(){
    fun getRoleType(): Single<RestFul<RoleTypeBean>> {
        return repository.getRoleType(
                UserInfo.instance.uId
        )
                .async(100)
                .map {
                    it
                }
    }
}
