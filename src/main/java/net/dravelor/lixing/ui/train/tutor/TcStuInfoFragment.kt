/*
 * Shows one student's details to a tutor. It reads an id from the fragment arguments, asks
 * StuManageViewModel for that student's details, and lists the entries of the view model's
 * stuChildDetailData in a vertical RecyclerView. The adapter wraps that same list. The fragment
 * never adds rows itself and only calls notifyDataSetChanged after a successful request, so rows
 * appear only if the request changes that list. A header text opens or closes the list, and the
 * back icon pops the navigation stack. Rows are bound with data binding: ChildAdapter stores each
 * row's binding as a view tag, and ItemViewHolder reads it back.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseBindCompatFragment
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.jakewharton.rxbinding3.view.clicks

import java.util.concurrent.TimeUnit

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.CourseList
import net.dravelor.lixing.databinding.FragmentStuInfoBinding
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.StuManageViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class TcStuInfoFragment : BaseBindCompatFragment<FragmentStuInfoBinding>() {
    private val viewModel: StuManageViewModel by viewModel()
    var adapter: ChildAdapter?=null
    /**
     * Student id taken from the "id" argument. It stays empty when the argument is missing, and
     * lazyLoadData then sends no request.
     */
    private var ids="";
    override fun getLayoutId(): Int {
        return R.layout.fragment_stu_info;
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind();
        ids= arguments?.getString("id")?:"";
        mBinding.vm=viewModel;
        // The adapter is given the view model's own list, not a copy made here, so changes made to
        // that list appear after a notify.
        adapter= ChildAdapter(viewModel.stuChildDetailData, R.layout.child_text);
        requireView().findViewById<RecyclerView>(R.id.childRecycler).layoutManager=LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        requireView().findViewById<RecyclerView>(R.id.childRecycler).adapter=adapter;
    }

    override fun lazyLoadData() {
        if (ids.length>0){
            // A failed request is ignored and leaves the list as it was. Like the click
            // subscriptions, this one is collected in mCompositeDisposable.
            viewModel.getTcStuDetail(ids).subscribe({
                adapter?.notifyDataSetChanged();
            },{

            }).add(mCompositeDisposable);
        }
    }

    /**
     * 初始化点击事件
     */
    private fun initBind() {
        requireView().findViewById<ImageView>(R.id.iv_back).clicks().throttleFirst(
            100,
            TimeUnit.MILLISECONDS
        ).subscribe {
            this.findNavController().popBackStack();
        }.add(mCompositeDisposable)

        requireView().findViewById<TextView>(R.id.tvRecode).clicksThrottleFirst(200).subscribe {
            // The list's current visibility is the toggle's only state. If the list is visible, it
            // is collapsed and the down arrow is shown; otherwise it is expanded and the up arrow
            // is shown. view12 always follows the list.
            if (requireView().findViewById<RecyclerView>(R.id.childRecycler).visibility == View.VISIBLE) {
                //向下
                var drawable=resources.getDrawable(R.mipmap.arr_bottom_black_y)
                requireView().findViewById<TextView>(R.id.tvRecode).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                requireView().findViewById<RecyclerView>(R.id.childRecycler).visibility = View.GONE;
                requireView().findViewById<View>(R.id.view12).visibility = View.GONE
            } else {
                //向上
                var drawable=resources.getDrawable(R.mipmap.arr_top_black_y)
                requireView().findViewById<TextView>(R.id.tvRecode).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                requireView().findViewById<RecyclerView>(R.id.childRecycler).visibility = View.VISIBLE;
                requireView().findViewById<View>(R.id.view12).visibility = View.VISIBLE

            }
        }.add(mCompositeDisposable)
    }
    class ChildAdapter(data: MutableList<CourseList>, layout:Int) :
        BaseQuickAdapter<CourseList, ItemViewHolder>(layout, data) {

        override fun convert(helper: ItemViewHolder?, item: CourseList?) {
            val binding: ViewDataBinding? =helper?.binding;
            // 4 is the generated data-binding variable id for the item
            binding?.setVariable(4, item);
            // Applies the binding at once instead of on the next frame, so a reused row does not
            // briefly show the previous item.
            binding?.executePendingBindings();
        }

        override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
            // The binding is kept as a tag on its root view because the view holder has no other
            // link to it.
            val binding:ViewDataBinding=  DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);

            val view:View=(binding?.root as View);
            view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
            return view;
        }
    }
    class ItemViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * Works only for views created by getItemView, since a view without this tag makes the
         * cast throw.
         */
        val binding: ViewDataBinding
            get() = itemView.getTag(R.id.BaseQuickAdapter_databinding_support) as ViewDataBinding

    }
}
