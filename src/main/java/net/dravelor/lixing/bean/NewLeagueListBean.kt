package net.dravelor.lixing.bean

import net.dravelor.lixing.match.bean.HomeLeagueList

/**
 * Home page leagues near the user, grouped by type; the groups have the shape of
 * HomeLeagueList.LeagueListBean.
 */
data class NewLeagueListBean(
    var error: Int,
    var message: String?,
    var league_list: List<HomeLeagueList.LeagueListBean>?
)
