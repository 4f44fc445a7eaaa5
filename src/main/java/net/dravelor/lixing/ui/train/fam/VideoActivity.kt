/*
 * Plays the video at the "url" extra full screen, starting in landscape. The player view reports
 * orientation changes, and each change toggles FLAG_LAYOUT_NO_LIMITS on the window and hides or
 * shows a spacer view. The back key goes to the player first. Playback pauses in onPause, and the
 * player is released in onDestroy.
 */
package net.dravelor.lixing.ui.train.fam

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.hq.hlibrary.base.BaseCompatActivity
import com.jarvanmo.exoplayerview.media.SimpleMediaSource
import kotlinx.android.synthetic.main.fragment_video.*
import net.dravelor.lixing.R

class VideoActivity : BaseCompatActivity() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }


    private val url : String by lazy {
        // If the extras or the key are missing, an empty string is handed to the player.
        intent.extras?.getString("url")?:""
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleVisible(false)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        changeToLandscape()
        videoView.setPortrait(false)
        videoView.play(SimpleMediaSource(url))
        videoView.setBackListener { view, playing ->
            finish()
            // The player's back button closes the activity.
            false
        }
        // 0: portrait, 1: landscape
        videoView.setOrientationListener {
            if (it == 0) {
                changeToPortrait()
            } else if (it == 1) {
                changeToLandscape()
            }
        }
    }
    private fun changeToPortrait() {
        window.attributes = window.attributes
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        space.visibility = View.VISIBLE
    }

    private fun changeToLandscape() {
        window.attributes = window.attributes
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        space.visibility = View.GONE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For back, the player's return value alone decides whether the event is consumed;
            // super is not called.
            return videoView.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        if(videoView!=null){
            videoView.pause()
        }
    }
    override fun onDestroy() {
        // The player is released before super.onDestroy runs.
        videoView.releasePlayer()
        super.onDestroy()
    }

    override fun onErrorViewClick(v: View?) {
    }

}
