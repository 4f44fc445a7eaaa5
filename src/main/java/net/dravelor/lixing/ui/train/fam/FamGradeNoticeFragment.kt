/*
 * Hosts a two-tab notice screen in the R.id.replace container, with FamTakeNoticeFragment on tab 0
 * and FamReachNoticeFragment on tab 1. lazyLoadData adds the take fragment and makes it current.
 * Tab selections then go through switchContent, which hides the current fragment and adds or shows
 * the target. Each tab's fragment is created once, on first need, and cached, so switching keeps
 * their state.
 */
package net.dravelor.lixing.ui.train.fam

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.android.material.tabs.TabLayout
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import kotlinx.android.synthetic.main.fragment_fam_grade_notice.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add

class FamGradeNoticeFragment :BaseCompatFragment(),  TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
    override fun getLayoutId(): Int = R.layout.fragment_fam_grade_notice

    /**
     * Being lateinit, it is unset until lazyLoadData runs. A tab event that reaches switchContent
     * before then throws on reading it.
     */
    private lateinit var mCurFragment: Fragment
    /**
     * Null until the matching tab is first needed. After that the same instance is reused on every
     * switch.
     */
    private var mTakeFragment: FamTakeNoticeFragment? = null
    private var mReachFragment: FamReachNoticeFragment? = null
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        tabLayout.addOnTabSelectedListener(this)
    }

    override fun lazyLoadData() {
        // Storing the instance in mTakeFragment too means that returning to tab 0 reuses it rather
        // than creating a second take fragment.
        mCurFragment = FamTakeNoticeFragment().also { mTakeFragment = it }
        val ft = fragmentManager?.beginTransaction()
        ft?.add(R.id.replace, mCurFragment)
        ft?.commit()
    }

    private fun initBind() {
        add(iv_back.clicksThrottleFirst().subscribe { findNavController().popBackStack() }, mCompositeDisposable)
    }


    private fun switchContent(from: Fragment, to: Fragment) {
        // The check compares identity; onTabSelected passes the cached instance for each tab, so an
        // earlier fragment is shown again rather than added anew.
        if (mCurFragment !== to) {
            mCurFragment = to
            val transaction = fragmentManager?.beginTransaction()
            // A first visit adds the fragment to R.id.replace. Later visits only show it, and the
            // previous fragment is hidden in both cases, not removed.
            if (!to.isAdded) {
                transaction?.hide(from)?.add(R.id.replace, to)?.commit()
            } else {
                transaction?.hide(from)?.show(to)?.commit()
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Only positions 0 and 1 are handled. For example, the first selection of tab 1 creates
        // the reach fragment, hides the take fragment and adds the reach one, while going back to
        // tab 0 just hides reach and shows take.
        when (tab?.position) {
            0 -> switchContent(mCurFragment, mTakeFragment ?: FamTakeNoticeFragment().also { mTakeFragment = it })
            1 -> switchContent(mCurFragment, mReachFragment ?: FamReachNoticeFragment().also { mReachFragment = it })
            else -> {
            }
        }
    }
}
