package net.dravelor.lixing.ui.widget

import android.content.Context
import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.utils.DisplayUtil
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_teacher_check.view.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectTeacherBean
import net.dravelor.lixing.ui.util.GlideUtils
import net.dravelor.lixing.util.RecycleDivider

class TeacherCheckDialog : FullScreenPopupView {

    var data : List<SelectTeacherBean>
    var listener : OnSelectListener
    private lateinit var mAdapter:MyAdapter
    /**
     * Index of the last tapped row, or -1 before any tap. It is set even when a second tap
     * unchecks that row.
     */
    private var lastPos = -1

    constructor(
        context: Context,
        data: List<SelectTeacherBean>,
        listener: OnSelectListener
    ) : super(context){
        this.data = data
        this.listener = listener
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()

        ivDismiss.clicks().throttleFirst(2, TimeUnit.SECONDS)
            .subscribe{
                dismiss()
            }
        tvPConfirm.clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // Sends the last tapped teacher even if a repeat tap unchecked it, because only
            // lastPos is tested and not the checkbox. With no tap it only dismisses.
            if (lastPos>=0) {
                listener.onSelect(lastPos, data[lastPos].teacher_name)
            }
            dismiss()
        }

        mAdapter = MyAdapter(R.layout.item_dialog_teacher_check, data)
        checkRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        checkRecycler.addItemDecoration(
            RecycleDivider(
                context, 0,
                DisplayUtil.dip2px(context, 3f), Color.parseColor("#f2f2f2")
            )
        )
        checkRecycler.adapter = mAdapter
        mAdapter.bindToRecyclerView(checkRecycler)
        // Single choice: uncheck the previous item and check the tapped one, or toggle it when tapped again
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (lastPos!=position) {
                if (lastPos>=0) {
                    // This reads the row's view directly, since check state is kept only in the
                    // views and not in the beans.
                    val cb = mAdapter.getViewByPosition(checkRecycler, lastPos, R.id.cbCBox) as CheckBox
                    cb.isChecked = false
                }

                val cb = mAdapter.getViewByPosition(checkRecycler, position, R.id.cbCBox) as CheckBox
                cb.isChecked = true
            } else {
                // Tapping the same row again flips its checkbox.
                val cb = mAdapter.getViewByPosition(checkRecycler, lastPos, R.id.cbCBox) as CheckBox
                cb.isChecked = !(mAdapter.getViewByPosition(checkRecycler, lastPos, R.id.cbCBox) as CheckBox).isChecked
            }
            lastPos = position
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_teacher_check
    }

    private class MyAdapter(id: Int, data: List<SelectTeacherBean>) :
        BaseQuickAdapter<SelectTeacherBean, BaseViewHolder>(id, data) {

        override fun convert(helper: BaseViewHolder, item: SelectTeacherBean) {
            helper.setText(R.id.tvCText, item.teacher_name)
            val checkbox = helper.getView<CheckBox>(R.id.cbCBox)
            // Every bind resets the checkbox to unchecked, so a row redrawn after scrolling loses
            // its visible check while lastPos still points at it.
            checkbox.isChecked = false

            GlideUtils.getInstance()
                    .LoadContextCircleUser(mContext, item.avatar, helper.getView<ImageView>(R.id.ivCImg))
        }
    }
}
