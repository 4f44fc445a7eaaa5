/*
 * Shows a bottom popup that lists schools, is capped at three quarters of the window height and
 * has a cancel button that dismisses it. onCreate wires the cancel button and builds an adapter
 * over the constructor's list, and the adapter shows each school_name in a vertical RecyclerView.
 * Tapping a row passes its position and school_name to the listener without closing the popup.
 */
package net.dravelor.lixing.ui.widget

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding3.view.clicks
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupUtils

import java.util.concurrent.TimeUnit

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.SelectSchoolBean
import net.dravelor.lixing.util.RecycleDivider

class SchoolCheckDialog(
    context: Context,
    var data: List<SelectSchoolBean>,
    var listener: OnSelectListener
) : BottomPopupView(context) {
    private lateinit var mAdapter: MyAdapter
    override fun getImplLayoutId(): Int = R.layout.dialog_bottom_team

    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .75f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        // Only the first tap in each two-second window reaches dismiss, and later taps in that
        // window are dropped.
        findViewById<TextView>(R.id.tvCancel).clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe {
            dismiss()
        }
        mAdapter = MyAdapter(R.layout.item_dialog_team, data)

        findViewById<RecyclerView>(R.id.dialogRecycler).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(RecycleDivider(context, 0))
            adapter = mAdapter
        }

        // The position indexes the data property. It matches the adapter's rows only while data is
        // still the list given to the adapter above.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            listener.onSelect(i, data[i].school_name)
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    private class MyAdapter(layoutResId: Int, data: List<SelectSchoolBean>) :
        BaseQuickAdapter<SelectSchoolBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: SelectSchoolBean) {
            helper.setText(R.id.tvText, item.school_name)
        }
    }
}
