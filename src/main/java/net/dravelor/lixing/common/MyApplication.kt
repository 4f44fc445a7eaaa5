package net.dravelor.lixing.common

import android.app.Application
import android.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.logger.Level

/**
 * The application: starts Koin with appModule and sets up the libraries the screens use.
 */
open class MyApplication : Application() {

    companion object {
        lateinit var instance: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything below runs, so code reached from these initialisers can already use
        // instance.
        instance = this
        // Must come before any utilcode call (LogUtils, ToastUtils, SPUtils) that the screens
        // make.
        Utils.init(this)
        // Koin is process-wide; a second start (a new Application in the same process) replaces it.
        stopKoin()
        startKoin {
            // Level.ERROR: Koin 2's INFO logging times with kotlin.time, which Kotlin 1.7 changed
            androidLogger(Level.ERROR)
            androidContext(this@MyApplication)
            modules(appModule)
        }
        // Every album image goes through Glide; local album files are loaded by their path like
        // any URL.
        Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(object : AlbumLoader {
            override fun load(imageView: ImageView, albumFile: AlbumFile) = load(imageView, albumFile.path)
            override fun load(imageView: ImageView, url: String) {
                Glide.with(imageView.context).load(url).into(imageView)
            }
        }).build())
    }
}
