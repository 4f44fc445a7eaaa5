/*
 * Shows the institution's daily counts through data binding and turns each tile into a throttled
 * navigation into the org graph. initUI hands the view model to the binding, watches orgIndexData
 * only to toast failed answers, and wires the tiles. lazyLoadData then asks the model for the
 * index. 更多 opens the bill list activity instead of a graph screen. The back button finishes the
 * whole host activity.
 */
package net.dravelor.lixing.ui.train.org

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseBindCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import net.dravelor.lixing.R
import net.dravelor.lixing.databinding.FragmentOrgIndexBinding
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.OrgIIndexViewModel
import net.dravelor.lixing.ui.activity.MyBillListActivity

/**
 * 培训系统 - 机构首页: today's counts (bound through vm.orgBean) and the tiles into the org graph.
 */
class OrgIndexFragment : BaseBindCompatFragment<FragmentOrgIndexBinding>() {

    /**
     * ViewModelProvider(this) scopes the model to this fragment, so it is kept and cleared with
     * this fragment and not shared with other screens.
     */
    private val model by lazy { ViewModelProvider(this).get(OrgIIndexViewModel::class.java) }

    override fun getLayoutId(): Int = R.layout.fragment_org_index

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // Must be set before the binding evaluates, so the layout reads its counts from this
        // model.
        mBinding.vm = model
        // a failed organization/index answers with error 500 and its message
        model.orgIndexData.observe(viewLifecycleOwner, Observer {
            // Only error answers are acted on here; the counts themselves reach the screen through
            // the binding.
            if (it.error != 0) {
                ToastUtils.showShort(it.message.toString())
            }
        })
        initBind()
    }

    // the view is made anew on every return from a tile, so the counts are fresh each time
    override fun lazyLoadData() {
        // Returns nothing; the answer arrives through the model's LiveData, observed in initUI.
        model.getOrgIndex()
    }

    private fun initBind() {
        mBinding.tvBack.clicksThrottleFirst().subscribe {
            // Closes the host activity as a whole, not only this screen.
            activity?.let { ActivityUtils.finishActivity(it) }
        }.add(mCompositeDisposable)
        // 今日新增 / 今日续费: one list screen, told apart by type "1" / "2"
        go(mBinding.llAdd, R.id.action_orgIndexFragment_to_toDayNewFragment, bundleOf("type" to "1"))
        go(mBinding.llRenewal, R.id.action_orgIndexFragment_to_toDayNewFragment, bundleOf("type" to "2"))
        go(mBinding.llLeave, R.id.action_orgIndexFragment_to_orgLeaveFragment)
        go(mBinding.llStuManager, R.id.action_orgIndexFragment_to_stuManageFragment)
        go(mBinding.llCallRoll, R.id.action_orgIndexFragment_to_stuCallRollFragment)
        go(mBinding.llClassManager, R.id.action_orgIndexFragment_to_stuClzManageFragment)
        go(mBinding.llTimeTable, R.id.action_orgIndexFragment_to_orgTimeTableFragment)
        go(mBinding.llSetting, R.id.action_orgIndexFragment_to_orgGradeSetFragment)
        go(mBinding.llNotice, R.id.action_orgIndexFragment_to_orgNoticeFragment)
        go(mBinding.llRecruit, R.id.action_orgIndexFragment_to_orgDynamicFragment)
        go(mBinding.llData, R.id.action_orgIndexFragment_to_dataTableFragment)
        // 更多: the organization's bill list
        mBinding.llMore.clicksThrottleFirst().subscribe {
            gotoAct(MyBillListActivity::class.java)
        }.add(mCompositeDisposable)
    }

    /**
     * Each tile gets one throttled click subscription, so a quick double tap fires its action
     * once; args stays null for screens that take none.
     */
    private fun go(tile: View, action: Int, args: Bundle? = null) {
        tile.clicksThrottleFirst().subscribe {
            findNavController().navigate(action, args)
        }.add(mCompositeDisposable)
    }
}
