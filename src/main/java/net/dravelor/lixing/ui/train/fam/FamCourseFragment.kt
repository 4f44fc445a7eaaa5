package net.dravelor.lixing.ui.train.fam

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.android.material.tabs.TabLayout
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import kotlinx.android.synthetic.main.fragment_fam_course.*

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add

/**
 * 家长 - 课程: the attended (FamPreCourseFragment) and coming (FamUnCourseFragment) courses as two
 * tabs. The children fire the famCourseFragment actions (remark, remark detail, leave), so they sit
 * in this fragment's own child fragment manager, and come back by themselves with the view.
 */
class FamCourseFragment : BaseCompatFragment(), TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    // the tab shown; kept while the fragment waits on the back stack
    private var current = 0

    override fun getLayoutId(): Int = R.layout.fragment_fam_course

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
        // The tab is selected before the listener is attached, so this select does not call show;
        // the next line shows the child once.
        tabLayout.getTabAt(current)?.select()
        tabLayout.addOnTabSelectedListener(this)
        show(current)
    }

    override fun lazyLoadData() {
    }

    // hides the other tab's child and shows (adding it the first time) the one at position
    private fun show(position: Int) {
        current = position
        val ft = childFragmentManager.beginTransaction()
        // This also hides the child about to be shown; the later show in the same transaction
        // leaves it visible.
        childFragmentManager.fragments.forEach { ft.hide(it) }
        // Children are found by the tags "tab0" and "tab1", so one restored with the view is
        // reused, not added a second time.
        val to = childFragmentManager.findFragmentByTag("tab$position")
        if (to == null) {
            ft.add(R.id.replace, newChild(position), "tab$position")
        } else {
            ft.show(to)
        }
        ft.commit()
    }

    /**
     * Position 0 is the attended list; any other position gives the coming list.
     */
    private fun newChild(position: Int): Fragment =
        if (position == 0) FamPreCourseFragment() else FamUnCourseFragment()

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Only positions 0 and 1 have children; a null tab or any other position does nothing.
        when (tab?.position) {
            0, 1 -> show(tab.position)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
