/*
 * Shows one student's details from StuManageViewModel, with a record list that can be collapsed
 * and expanded. initUI reads the "id" argument, binds the view model and attaches an adapter that
 * is built on the view model's stuChildDetailData list. lazyLoadData runs on every onResume; it
 * requests the detail and, on success, refreshes the adapter. Click subscriptions are added to the
 * same composite disposable as the request. Each row is inflated through data binding, and the
 * binding is stored as a tag on the row's root view so the holder can read it back.
 */
package net.dravelor.lixing.ui.train.org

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
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.CourseList
import net.dravelor.lixing.databinding.FragmentStuInfoBinding
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.model.StuManageViewModel
import net.dravelor.lixing.ui.activity.ShiftWorkActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

class StuInfoFragment : BaseBindCompatFragment<FragmentStuInfoBinding>() {
    private val viewModel: StuManageViewModel by viewModel()
    var adapter: ChildAdapter? = null

    /**
     * Student id from the "id" argument; it stays empty when the argument is absent, and then
     * lazyLoadData sends no request.
     */
    private var ids: String = ""

    class ItemViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Reads back the binding that getItemView put on the row's root view under this same tag
         * id.
         */
        fun getBinding(): ViewDataBinding {
            return itemView.getTag(R.id.BaseQuickAdapter_databinding_support) as ViewDataBinding
        }
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        // The click handlers read ids only at click time, so filling ids after initBind still
        // gives them the argument value.
        initBind()
        ids = arguments?.getString("id") ?: ""
        mBinding.vm = viewModel
        // The adapter is built on the view model's list, and the success callback below only calls
        // notifyDataSetChanged, so new rows show only through that list's contents.
        adapter = ChildAdapter(viewModel.stuChildDetailData, R.layout.child_text)
        requireView().findViewById<RecyclerView>(R.id.childRecycler).layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.childRecycler).adapter = adapter
        requireView().findViewById<TextView>(R.id.tvZb).visibility=View.VISIBLE
    }

    override fun lazyLoadData() {
        if (ids.isNotEmpty()) {
            // Errors go to an empty handler, so a failed request leaves the list unchanged.
            viewModel.getStuDetail(ids)
                .subscribe({
                    adapter?.notifyDataSetChanged()
                }, {}).add(mCompositeDisposable)
        }
    }

    private fun initBind() {

        requireView().findViewById<ImageView>(R.id.iv_back)
            .clicks().throttleFirst(100,TimeUnit.MILLISECONDS).subscribe {
                findNavController().popBackStack()
            }.add(mCompositeDisposable)
        requireView().findViewById<TextView>(R.id.tvZb)
            .clicks().throttleFirst(100,TimeUnit.MILLISECONDS)
            .subscribe {
                val b=Bundle()
                // The same id is passed on, under the key "student_id".
                b.putString("student_id",ids)
                gotoAct(b,ShiftWorkActivity::class.java)
            }.add(mCompositeDisposable)
        requireView().findViewById<TextView>(R.id.tvRecode).clicksThrottleFirst(200)
            .subscribe {
                // The toggle reads the list's current visibility. When it is VISIBLE, the list and
                // view12 are hidden and the arrow points down; otherwise both are shown and the
                // arrow points up.
                if(requireView().findViewById<RecyclerView>(R.id.childRecycler).visibility==View.VISIBLE){
                    val drawable= resources.getDrawable(R.mipmap.arr_bottom_black_y)
                    requireView().findViewById<TextView>(R.id.tvRecode).setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)
                    requireView().findViewById<RecyclerView>(R.id.childRecycler).visibility=View.GONE
                    requireView().findViewById<View>(R.id.view12).visibility=View.GONE
                }else{
                    val drawable= resources.getDrawable(R.mipmap.arr_top_black_y)
                    requireView().findViewById<TextView>(R.id.tvRecode).setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null)
                    requireView().findViewById<RecyclerView>(R.id.childRecycler).visibility=View.VISIBLE
                    requireView().findViewById<View>(R.id.view12).visibility=View.VISIBLE
                }
            }.add(mCompositeDisposable)
    }
    override fun getLayoutId(): Int =R.layout.fragment_stu_info

    class ChildAdapter(d: List<CourseList>, resLayout: Int) :
        BaseQuickAdapter<CourseList, ItemViewHolder>(resLayout, d) {
        /**
         * If helper is null, nothing is bound; a null item is passed on to the binding unchanged.
         */
        override fun convert(helper: ItemViewHolder?, item: CourseList?) {
            val binding = helper?.getBinding()
            // data-binding variable id of the item in the row layout
            binding?.setVariable(4, item)
            binding?.executePendingBindings()
        }

        override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                mLayoutInflater,
                layoutResId,
                parent,
                false
            ) as ViewDataBinding
            val view = binding.root
            view.setTag(R.id.BaseQuickAdapter_databinding_support, binding)
            return view
        }
    }


    override fun onResume() {
        super.onResume()
        // This also repeats the request each time the fragment resumes, for example when returning
        // from ShiftWorkActivity.
        lazyLoadData()
    }
}
