/*
 * Reads the signed-in user's fields from the "UserInfo" SharedPreferences store via SPUtils. Each
 * getter reads storage on every call, so the object holds no state of its own and any instance
 * sees the same values. The companion lazily creates one shared instance, and
 * onRestoreInstanceState can replace it. clear wipes every key in the store at once.
 */
package net.dravelor.lixing.common

import com.blankj.utilcode.util.SPUtils
import com.hq.hlibrary.utils.StringUtil

class UserInfo {

    companion object{
        private var self:UserInfo? = null

        /**
         * Synchronized so two threads calling at the same moment cannot each create their own
         * instance.
         */
        @Synchronized
        fun  getInstance():UserInfo{
            if (self==null){
                self = UserInfo()
            }
            return  self!!
        }

        /**
         * Renamed because the default getter name would be getInstance(), which clashes on the JVM
         * with the function above.
         */
        @get:JvmName("instance")
        val instance: UserInfo get() = getInstance()

        @Synchronized
        fun onRestoreInstanceState(user: UserInfo?){
            if(user!=null){
                self = user
            }
        }
    }

    fun isLogin():Boolean{
        return SPUtils.getInstance("UserInfo").getBoolean("isLogin",false)
    }

    fun isUIdEmpty():Boolean{
        // A missing key reads as "", so it counts as empty here.
        return StringUtil.isEmpty(SPUtils.getInstance("UserInfo").getString("uId", ""))
    }

    fun isPhoneEmpty():Boolean{
        return StringUtil.isEmpty(SPUtils.getInstance("UserInfo").getString("userCell", ""))
    }

    fun getUserType():Int{
        return SPUtils.getInstance("UserInfo").getInt("userType",0)
    }

    fun getLoginPhone():String{
        return SPUtils.getInstance("UserInfo").getString("userCell","")
    }

    val uId:String get() {
        return SPUtils.getInstance("UserInfo").getString("uId","")
    }

    fun getUserId():String{
        return SPUtils.getInstance("UserInfo").getString("userId","")
    }

    fun getNickname():String{
        return SPUtils.getInstance("UserInfo").getString("userNick","")
    }

    fun getBindStatus():String{
        return SPUtils.getInstance("UserInfo").getString("bindStatus","")
    }

    /**
     * Unlike the other strings, this falls back to a fixed non-empty value, so an empty token
     * never signals a logged-out user.
     */
    fun getToken():String{
        return SPUtils.getInstance("UserInfo").getString("userToken","dravelor668")
    }

    fun getAvatar():String{
        return SPUtils.getInstance("UserInfo").getString("userImg","")
    }

    fun getUserBindDoc():String{
        return  SPUtils.getInstance("UserInfo").getString("userBindDoctor","")
    }

    fun isBgReg():Int{
        // Returns 2 when the key has never been written.
        return SPUtils.getInstance("UserInfo").getInt("isBackReg",2)
    }

    fun clear(){
        SPUtils.getInstance("UserInfo").clear()
    }
}
