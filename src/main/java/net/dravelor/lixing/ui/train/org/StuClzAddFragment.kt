/*
 * Lists school campuses with single-select checkboxes and lets the user create a class for the
 * chosen campus. The list is bound to selectModel.selectSchoolData, which lazyLoadData fills
 * before the list is redrawn. The row click handler records the choice in lastPos and scId. The
 * create button checks that choice, offers two class kinds in a popup and opens CreateClzDialog
 * with the matching type. Click and request subscriptions are added to mCompositeDisposable.
 */
package net.dravelor.lixing.ui.train.org

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.base.RestFul
import com.hq.hlibrary.utils.DisplayUtil
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import io.reactivex.functions.Consumer

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.ListSchoolBean
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.ClzManageModel
import net.dravelor.lixing.model.OrgSelectModel
import net.dravelor.lixing.ui.widget.CreateClzDialog
import net.dravelor.lixing.util.RecycleDivider

import org.koin.androidx.viewmodel.ext.android.viewModel

class StuClzAddFragment : BaseCompatFragment() {

    /**
     * Index of the last tapped row, or -1 before any tap; the create button reads it together with
     * scId.
     */
    var lastPos = -1
    var scId = ""
    private val selectModel by viewModel<OrgSelectModel>()
    private val model by viewModel<ClzManageModel>()
    override fun initUI(view: View, savedInstanceState: Bundle?) {

        initBind()

        // The adapter is built on the model's own list, so the later notifyDataSetChanged shows
        // loaded campuses without handing data over again.
        mAdapter = MyAdapter(R.layout.item_dialog_class_check, selectModel.selectSchoolData)

        requireView().findViewById<RecyclerView>(R.id.checkRecycler).layoutManager =
            LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.checkRecycler).addItemDecoration(
            RecycleDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                DisplayUtil.dip2px(context, 3f),
                Color.parseColor("#f2f2f2")
            )
        )
        requireView().findViewById<RecyclerView>(R.id.checkRecycler).adapter = mAdapter

        // Binding lets getViewByPosition below look up the checkbox inside a row.
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.checkRecycler))

        // Selection lives only in the checkbox views. For example, with lastPos 2, tapping row 5
        // unchecks row 2, checks row 5 and sets lastPos to 5. Tapping row 5 again flips its
        // checkbox instead.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            scId = mAdapter.data[i].school_id.toString()
            if (lastPos != i) {
                // A value of -1 means there is no earlier row to clear. The as? cast skips the
                // uncheck when no view comes back for that position.
                if (lastPos >= 0) {
                    (mAdapter.getViewByPosition(
                        requireView().findViewById<RecyclerView>(R.id.checkRecycler),
                        lastPos,
                        R.id.cbCBox
                    ) as? CheckBox)?.isChecked = false
                }
                (mAdapter.getViewByPosition(
                    requireView().findViewById<RecyclerView>(R.id.checkRecycler),
                    i,
                    R.id.cbCBox
                ) as CheckBox).isChecked = true
            } else {
                (mAdapter.getViewByPosition(
                    requireView().findViewById<RecyclerView>(R.id.checkRecycler),
                    lastPos,
                    R.id.cbCBox
                ) as CheckBox).isChecked = !(mAdapter.getViewByPosition(
                    requireView().findViewById<RecyclerView>(R.id.checkRecycler),
                    lastPos,
                    R.id.cbCBox
                ) as CheckBox).isChecked

            }
            lastPos = i
        }

    }

    /**
     * Requests the campus list with the arguments 10 and true; the results land in
     * selectSchoolData.
     */
    override fun lazyLoadData() {
        //获取校区列表
        var disposable = selectModel.selectSchool(10, true)
            .subscribe(Consumer<RestFul<ListSchoolBean>> {
                // The list is redrawn only when at least one campus was loaded.
                if (selectModel.selectSchoolData.size > 0)
                    mAdapter.notifyDataSetChanged()
            }, Consumer<Throwable> {
                // On failure the error message is shown as a toast.
                ToastUtils.showShort(it.message.toString())
            })

        disposable.add(mCompositeDisposable)
    }

    private lateinit var mAdapter: MyAdapter

    private class MyAdapter(layout: Int, data: MutableList<SelectSchoolBean>) :
        BaseQuickAdapter<SelectSchoolBean, BaseViewHolder>(layout, data) {
        /**
         * Each bind resets the checkbox to unchecked, so a checked state set by the click handler
         * does not survive a rebind.
         */
        override fun convert(helper: BaseViewHolder, item: SelectSchoolBean) {
            helper.setText(R.id.tvCText, item.school_name)
            (helper.getView(R.id.cbCBox) as CheckBox).isChecked = false
        }
    }


    private fun initBind() {
        requireView().findViewById<ImageView>(R.id.iv_back).clicksThrottleFirst().subscribe {
            //回退逻辑
            findNavController().popBackStack()
        }.add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.tvCreate).clicksThrottleFirst().subscribe {
            // Creation needs both a tapped row and a non-empty campus id.
            if (lastPos < 0 || StringUtil.isEmpty(scId)) {
                ToastUtils.showShort("请先选择校区再添加班级")
                return@subscribe
            }
            // The popup is attached to the create button. Choosing index 0 maps to type 1; any
            // other choice maps to type 2.
            XPopup.Builder(context)
                .hasShadowBg(false)
                .atView(requireView().findViewById<TextView>(R.id.tvCreate))  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .asAttachList(
                    arrayOf("创建集体班", "创建一对一"),
                    intArrayOf()
                ) { i, s ->
                    var type = if (i == 0) 1 else 2
                    // When the dialog reports a selection, this screen is popped off the
                    // navigation stack.
                    showAddDialog(scId, type, OnSelectListener { _, _ ->
                        findNavController().popBackStack()
                    })
                }.show()

        }.add(mCompositeDisposable)
    }

    private lateinit var addDialog: CreateClzDialog

    /**
     * The dialog cannot be dragged away or closed with back or an outside touch. addDialog keeps
     * the most recently shown instance.
     */
    fun showAddDialog(scId: String, type: Int, listener: OnSelectListener) {
        addDialog = XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(
                CreateClzDialog(
                    mContext,
                    scId,
                    type,
                    model,
                    listener
                )
            ) as CreateClzDialog
        addDialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stu_clz_add
    }


}
