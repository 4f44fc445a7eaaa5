/*
 * Sends single files, videos or several files to OrganRepository for the current user, always
 * passing an empty string as the second argument. Each call goes through async(100). The identity
 * map returns the response unchanged, so the upload only starts when the caller subscribes.
 */
package net.dravelor.lixing.model

import androidx.lifecycle.ViewModel
import com.hq.hlibrary.base.RestFul
import io.reactivex.Single
import net.dravelor.lixing.bean.SingleUploadBean
import net.dravelor.lixing.common.UserInfo
import net.dravelor.lixing.ktx.async
import net.dravelor.lixing.repository.OrganRepository
import java.io.File

class UploadViewModel(private val repository: OrganRepository) : ViewModel() {

    /**
     * 单文件上传
     */
    fun getSingleUpload(
        file: File,
    ): Single<RestFul<SingleUploadBean>> {
        // The file is sent as given, and the returned bean comes back to the caller unchanged.
        return repository.getSingleUpload(
                UserInfo.getInstance()
                    .uId, "", file
            )
            .async(100)
            .map {
                it
            }
    }

    /**
     * 视频上传
     */
    fun getVideoUpload(
        file: File,
    ): Single<RestFul<SingleUploadBean>> {
        return repository.getVideoUpload(
                UserInfo.getInstance()
                    .uId, "", file
            )
            .async(100)
            .map {
                it
            }
    }

    /**
     * 多文件上传
     */
    fun getMultiUpload(
        fileList: ArrayList<File>,
    ): Single<RestFul<List<SingleUploadBean>>> {
        // All files go in one repository call, and the response carries a list of beans rather
        // than a single one.
        return repository.getMultiUpload(
                UserInfo.getInstance()
                    .uId, "", fileList
            )
            .async(100)
            .map {
                it
            }
    }

}
