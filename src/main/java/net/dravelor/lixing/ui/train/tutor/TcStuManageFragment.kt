/*
 * Shows a tutor's student statistics: four counters (follow-up, new, studying, renewal) loaded
 * from StuManageViewModel, with a tile for each that navigates onward. Loading happens in
 * onViewStateRestored, because lazyLoadData is empty. A successful response also supplies
 * school_id and organization_id, which goStuType passes to the student list screen. Taps made
 * before that response therefore carry empty strings.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst

import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.StuManageViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class TcStuManageFragment: BaseCompatFragment() {
    private val model: StuManageViewModel by viewModel()
    /**
     * These start empty. scId and organization_id are replaced from each successful statistics
     * response.
     */
    private var scId="";
    private var organization_id="";
    private var tcId="";
    override fun getLayoutId(): Int {
        return R.layout.fragment_tc_stu_manage;
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind();
    }


    override fun getVisible(): Int {
        return View.GONE;
    }

    override fun lazyLoadData() {
    }

    /**
     * Sends the statistics request every time the view's state is restored, so the counters are
     * requested again whenever the view is rebuilt.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        getStatistic();
    }
    /**
     * 初始化点击事件
     */
    private fun initBind() {
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            this.findNavController().popBackStack();
        }.add(mCompositeDisposable)

        requireView().findViewById<LinearLayout>(R.id.llFollow).clicksThrottleFirst().subscribe {
            findNavController().navigate(R.id.action_tcStuManageFragment_to_tcStuFollowFragment)
        }.add(mCompositeDisposable)

        // The new, reading and renewal tiles open the same destination and differ only by the type
        // value 1, 2 or 3.
        requireView().findViewById<LinearLayout>(R.id.llNew).clicksThrottleFirst().subscribe {
            goStuType(1);
        }.add(mCompositeDisposable)

        requireView().findViewById<LinearLayout>(R.id.llReading).clicksThrottleFirst().subscribe {
            goStuType(2)
        }.add(mCompositeDisposable)

        requireView().findViewById<LinearLayout>(R.id.llRenewal).clicksThrottleFirst().subscribe {
            goStuType(3)
        }.add(mCompositeDisposable)
    }

    /**
     * 获取统计数据
     */
    private fun getStatistic() {
        // Sends the current scId and tcId. On the first load both are still empty strings.
        model.getTcStuStatistics(scId,tcId).subscribe({
            if (it.error==0){
                requireView().findViewById<TextView>(R.id.tvFollow).text=it.data.follow_up_total.toString();
                requireView().findViewById<TextView>(R.id.tvNew).text=it.data.add_total.toString();
                requireView().findViewById<TextView>(R.id.tvReading).text=it.data.is_study_total.toString();
                requireView().findViewById<TextView>(R.id.tvRenewal).text=it.data.renew_total.toString();
                // Stored for goStuType, replacing the values that were sent with this request.
                scId=it.data.school_id;
                organization_id=it.data.organization_id;
            }else{
                // A non-zero error code shows the server message and leaves the counters and ids
                // unchanged.
                ToastUtils.showShort(it.message.toString())
            }
        },{
            ToastUtils.showShort(it.message.toString())
        }).add(mCompositeDisposable);
    }

    /**
     * 传递类型跳转
     */
    private fun goStuType(type: Int) {
        // Arguments are passed under the keys type, scId and organization_id.
        var bundle=Bundle();
        bundle.putInt("type",type);
        bundle.putString("scId",scId);
        bundle.putString("organization_id",organization_id);
        findNavController().navigate(R.id.action_tcStuManageFragment_to_tcStuRenewFragment,bundle);
    }
}
