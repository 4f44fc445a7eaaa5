/*
 * Loads images for the popup image preview with Glide. loadImage puts an image into a view, and
 * getImageFile fetches a file copy of the same source.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lxj.xpopup.interfaces.XPopupImageLoader

import java.io.File

import net.dravelor.lixing.R

/**
 *  description:项目中用于图片预览的加载器
 *
 */
class PopupImageLoader : XPopupImageLoader {
    override fun loadImage(position: Int, url: Any, imageView: ImageView) {
        //类似于Glide实现加载
        Glide.with(imageView)
            .load(url)
            .apply(RequestOptions().placeholder(R.mipmap.empty_reword).override(Target.SIZE_ORIGINAL))
            .into(imageView)
    }

    /**
     * Blocks on the Glide download through get(), so it must run off the main thread. Any failure
     * is printed and returns null.
     */
    override fun getImageFile(context: Context, uri: Any): File? {
        try {
            return Glide.with(context)
                .downloadOnly()
                .load(uri)
                .submit().get()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
