/*
 * Teacher home with the same layout of tiles as the institution home. It binds the teacher's
 * counts through the view model, asks for them with getTcIndex and routes each tile to a
 * tutor-graph action. 更多 only shows a toast. Back finishes the host activity, and all click
 * subscriptions go into mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseBindCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import net.dravelor.lixing.R
import net.dravelor.lixing.databinding.FragmentTcIndexBinding
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.OrgIIndexViewModel

/**
 * 培训系统 - 导师首页: the teacher's counts (bound through vm.tcBean) and the tiles into the tutor graph.
 */
class TcIndexFragment : BaseBindCompatFragment<FragmentTcIndexBinding>() {

    /**
     * ViewModelProvider(this) gives this fragment its own instance, kept for as long as the
     * fragment lives.
     */
    private val model by lazy { ViewModelProvider(this).get(OrgIIndexViewModel::class.java) }

    override fun getLayoutId(): Int = R.layout.fragment_tc_index

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // Set before any counts arrive, so the layout reads vm.tcBean from this model.
        mBinding.vm = model
        initBind()
    }

    // the view is made anew on every return from a tile, so the counts are fresh each time
    override fun lazyLoadData() {
        // Returns nothing; the result reaches the screen only through the bound view model.
        model.getTcIndex()
    }

    private fun initBind() {
        mBinding.tvBack.clicksThrottleFirst().subscribe {
            // Closes the whole host activity, not only this screen.
            activity?.let { ActivityUtils.finishActivity(it) }
        }.add(mCompositeDisposable)
        // 今日新增 / 今日续费: one list screen, told apart by type "1" / "2"
        go(mBinding.llAdd, R.id.action_tcIndexFragment_to_tcDayNewFragment, bundleOf("type" to "1"))
        go(mBinding.llRenewal, R.id.action_tcIndexFragment_to_tcDayNewFragment, bundleOf("type" to "2"))
        go(mBinding.llLeave, R.id.action_tcIndexFragment_to_tcLeaveFragment)
        go(mBinding.llStuManager, R.id.action_tcIndexFragment_to_tcStuManageFragment)
        go(mBinding.llCallRoll, R.id.action_tcIndexFragment_to_tcCallRollFragment)
        go(mBinding.llClassManager, R.id.action_tcIndexFragment_to_tcClzManageFragment)
        go(mBinding.llTimeTable, R.id.action_tcIndexFragment_to_tcTimeTableFragment)
        go(mBinding.llSetting, R.id.action_tcIndexFragment_to_tcGradeSetFragment)
        go(mBinding.llNotice, R.id.action_tcIndexFragment_to_tcNoticeListFragment)
        go(mBinding.llRecruit, R.id.action_tcIndexFragment_to_tcDynamicFragment)
        go(mBinding.llData, R.id.action_tcIndexFragment_to_tcDataTableFragment)
        // the tutor graph has no screen behind 更多
        mBinding.llMore.clicksThrottleFirst().subscribe {
            ToastUtils.showShort("敬请期待")
        }.add(mCompositeDisposable)
    }

    /**
     * Each tile gets one throttled click subscription, so a quick double tap navigates once; args
     * stays null when the action takes none.
     */
    private fun go(tile: View, action: Int, args: Bundle? = null) {
        tile.clicksThrottleFirst().subscribe {
            findNavController().navigate(action, args)
        }.add(mCompositeDisposable)
    }
}
