/*
 * Holds a NetApi passed to the constructor and declares no members.
 */
package net.dravelor.lixing.repository

import net.dravelor.lixing.common.NetApi

class StuManageRepository(private val api:NetApi) {

}
