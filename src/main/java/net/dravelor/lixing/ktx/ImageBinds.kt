/*
 * Data binding adapters for ImageView that load URLs through Glide, circle-crop avatar URLs, or
 * set a resource id directly.
 */
package net.dravelor.lixing.ktx

import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlin.jvm.JvmStatic

import net.dravelor.lixing.R

object ImageBinds{

    @JvmStatic
    @BindingAdapter("imgUrl")
    fun setImgUrl(view: ImageView,url:String){
        Glide.with(view).load(url).into(view)
    }

    @JvmStatic
    @BindingAdapter("userImgUrl")
    fun setUserImgUrl(view: ImageView, url:String?){
        // A null or failed URL shows the empty_circle image, which also appears while loading.
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.empty_circle).error(R.mipmap.empty_circle)).into(view)
    }

    @JvmStatic
    @BindingAdapter("app:src")
    fun setRes(view: ImageView,res:Int){
        view.setImageResource(res)
    }
}
