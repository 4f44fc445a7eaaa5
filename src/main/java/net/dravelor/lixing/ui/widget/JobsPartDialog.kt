/*
 * Shows a part-shadow popup that lists job entries and is at most three quarters of the window
 * height tall. onCreate builds an inner adapter over the constructor's list, and the adapter shows
 * each entry's name in a vertical RecyclerView with dividers. Tapping a row hands the row position
 * and that name to the listener. The popup does not dismiss itself when a row is picked.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectJobBean
import net.dravelor.lixing.util.RecycleDivider

class JobsPartDialog(
    context: Context,
    var data: List<SelectJobBean>,
    var listener: OnSelectListener
) : PartShadowPopupView(context) {

    /**
     * Created in onCreate, so nothing may read it before the popup has been created.
     */
    private lateinit var mAdapter: MyAdapter

    override fun getImplLayoutId(): Int = R.layout.dialog_sc_part

    /**
     * A 2000-pixel-tall window gives a cap of 1500 pixels, because toInt truncates the float
     * product.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .75f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        mAdapter = MyAdapter(R.layout.item_dialog_sc_part, data)

        findViewById<RecyclerView>(R.id.dialogRecycler).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(RecycleDivider(context, 0))
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener { adapter, view, i ->
            listener.onSelect(i, data[i].name)
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    private class MyAdapter(
        layoutResId: Int,
        data: List<SelectJobBean>
    ) : BaseQuickAdapter<SelectJobBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: SelectJobBean) {
            helper.setText(R.id.tvText, item.name)
        }
    }
}
