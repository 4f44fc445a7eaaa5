/*
 * Lets a tutor choose, from a grid of students loaded for one lesson, which ones to sign in
 * together, and optionally attach up to three photos and extra students picked on another screen
 * before sending one batch sign call. The lesson id comes from the fragment arguments.
 * onViewStateRestored loads the students through model.getTcNeedSignStu. The grid adapter, the
 * select-all box, the counter and getIds all read and write the isCheck flag on each item of
 * model.tcNeedSignData. Extra students come back as a SeletctStuEvent on EventBus and are kept in
 * stuList. On confirm, any photos are uploaded first and their joined paths go into the sign call;
 * otherwise the sign call gets an empty image string.
 */
package net.dravelor.lixing.ui.train.tutor

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import java.io.File

import kotlinx.android.synthetic.main.fragment_tc_roll_batch.*

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.TcNeedSignStuBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.match.bean.StudentSearchBean
import net.dravelor.lixing.model.CallRollViewModel
import net.dravelor.lixing.model.UploadViewModel
import net.dravelor.lixing.ui.activity.SelectStuActivity
import net.dravelor.lixing.ui.adapter.StuHuanKeAdapter
import net.dravelor.lixing.ui.bean.SeletctStuEvent
import net.dravelor.lixing.ui.util.CustomGridManager
import net.dravelor.lixing.ui.util.GridImageAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class TcRollBatchFragment : BaseCompatFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_tc_roll_batch
    }

    /**
     * Its tcNeedSignData list backs the student grid, so toggling a check here changes the model's
     * items directly.
     */
    internal val model: CallRollViewModel by viewModel()

    private val uploadModel: UploadViewModel by viewModel()

    /**
     * Read from the "id" argument in initUI. If it is empty, onViewStateRestored shows an error
     * and pops back instead of loading.
     */
    private var id_2: String = "" //lesson_id

    private lateinit var mAdapter: MyAdapter

    private lateinit var mImgAdapter: GridImageAdapter
    /**
     * The same cap goes to the album picker and to the image grid.
     */
    internal val maxSelectNum = 3
    /**
     * The album result replaces this list, and delete taps trim it. uploadImage sends its paths.
     */
    internal var fileList = ArrayList<AlbumFile>()
    private lateinit var stuHuanKeAdapter: StuHuanKeAdapter
    /**
     * Extra students chosen in SelectStuActivity. addBillEvent replaces the list and getExtra_ids
     * joins their ids.
     */
    private var stuList: ArrayList<StudentSearchBean.DataBean.ListBean.StudentBean> = ArrayList()
    /**
     * Type 0 opens SelectStuActivity with this lesson id, and the choice returns through
     * addBillEvent. Type 1 removes one student. The size check makes a stale position past the end
     * do nothing.
     */
    private val onStuHuanKeListener = object : StuHuanKeAdapter.onAddImgClickListener {
        override fun onAddImgClick(type: Int, position: Int) {
            when (type) {
                0 -> {
                    val bundle = Bundle()
                    bundle.putString("lesson_id", id_2)
                    gotoAct(bundle, SelectStuActivity::class.java)
                }
                1 -> {
                    Log.i("删除的下标---->", "" + position)
                    if (stuList.size > position) {

                        stuList.removeAt(position)
                        stuHuanKeAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Type 0 opens the album in multi-choice mode with the camera allowed and the current fileList
     * passed as already checked. Type 1 removes one photo.
     */
    private val onAddPicClickListener = object : GridImageAdapter.onAddImgClickListener {
        override fun onAddImgClick(type: Int, position: Int) {
            when (type) {
                0 ->                     // 进入相册
                    Album.image(mContext) // 选择图片。
                        .multipleChoice() // 多选。
                        .camera(true) // 允许拍照。
                        .columnCount(4) // 指定列数。
                        .selectCount(maxSelectNum) // 最多选择几个。
                        .checkedList(fileList)
                        .onResult(Action<java.util.ArrayList<AlbumFile>> {
                            // The picker's list replaces fileList outright, so photos unticked in
                            // the picker are dropped.
                            fileList = it
                            mImgAdapter.setList(fileList)
                            println("fileList=" + fileList.toString())
                            mImgAdapter.notifyDataSetChanged()
                        })
                        .onCancel { ToastUtils.showShort("您取消了选择图片") }
                        .start()

                1 ->                     //删除
                {
                    Log.i("删除的下标---->", "" + position)
                    // A position at or past the end is ignored rather than throwing.
                    if (fileList.size > position) {
                        fileList.removeAt(position)
                        mImgAdapter.notifyItemRemoved(position)
                    }
                }
            }
        }
    }

    override fun initUI(view: View, savedInstanceState: Bundle?) {

        // The isRegistered check keeps EventBus from registering the fragment twice when initUI
        // runs again, because EventBus throws on a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        id_2 = arguments?.getString("id") ?: ""

        initBind()

        // Built over model.tcNeedSignData, the same list the count, check and id helpers scan.
        mAdapter = MyAdapter(R.layout.item_roll_batch, model.tcNeedSignData)
        mRecycler.layoutManager = GridLayoutManager(mContext, 4)
        mRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener(itemClickListener)
    }

    /**
     * The image and student grids get their adapters here, not in initUI. The listeners and
     * addBillEvent use those adapters, so they depend on this having run.
     */
    override fun lazyLoadData() {
        initAdapter()
    }

    /**
     * Placed here, the load runs each time the view state is restored. Load errors are swallowed
     * by the empty handler.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (StringUtil.isNotEmpty(id_2)) {
            model.getTcNeedSignStu(id_2).subscribe({ ful ->
                initCountText()
                mAdapter.notifyDataSetChanged()
            }, {

            }).add(mCompositeDisposable)
        } else {
            ToastUtils.showShort("数据错误")
            findNavController().popBackStack()
        }
    }

    private fun initBind() {

        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)

        // The box's state after the click decides whether every item is checked or cleared, and
        // the counter is then redrawn.
        cbIBox.clicksThrottleFirst(50).subscribe {
            if (cbIBox.isChecked) {
                checkAll()
            } else {
                unCheckAll()
            }
            initCountText()
        }.add(mCompositeDisposable)


        // With no student checked, both branches stop with a toast. With photos, uploadImage makes
        // the sign call after the upload. Without photos, the sign call is made here with an empty
        // image string.
        tvConfirm.clicksThrottleFirst().subscribe {
            val ids = getIds()
            if (!StringUtil.isListEmpty(fileList)) {
                if ("" == ids) {
                    ToastUtils.showShort("请选择批量签到的学生")
                } else {
                    uploadImage()
                }
            } else {
                if ("" == ids) {
                    ToastUtils.showShort("请选择批量签到的学生")
                } else {
                    model.getTcBatchSign("$id_2", "${getExtra_ids()}", ids, "1", "").subscribe({
                        if (it.error == 0) {
                            ToastUtils.showShort("上传成功")
                            findNavController().popBackStack()
                        } else {
                            ToastUtils.showShort(it.message.toString())
                        }
                    }, {
                        LogUtils.e("message==" + it.message)
                    }).add(mCompositeDisposable)
                }
            }
        }.add(mCompositeDisposable)
    }

    /**
     * Each AlbumFile path becomes a File for one multi-file upload. If the upload reports an
     * error, its message is shown and no sign call is made.
     */
    internal fun uploadImage() {
        val files = ArrayList<File>()
        for (albumFile in fileList) {
            val file = File(albumFile.path)
            files.add(file)
        }
        uploadModel.getMultiUpload(files).subscribe(
            {
                if (it.error == 0) {
                    var imgUrl = ""
                    for (i in it.data.indices) {
                        // The first path is taken as is, and each later one is appended after a
                        // comma. For example, save_path values p1, p2, p3 give "p1,p2,p3".
                        if (StringUtil.isEmpty(imgUrl.trim())) {
                            imgUrl = it.data[i].save_path
                        } else {
                            imgUrl += "," + it.data[i].save_path
                        }
                    }
                    // The checked ids are read again when the upload response arrives, so ticks
                    // changed during the upload count.
                    val ids = getIds()
                    model.getTcBatchSign("$id_2", "${getExtra_ids()}", ids, "1", imgUrl)
                        .subscribe({
                            if (it.error == 0) {
                                ToastUtils.showShort("上传成功")
                                findNavController().popBackStack()
                            } else {
                                ToastUtils.showShort(it.message.toString())
                            }
                        }, {
                            LogUtils.e("message==" + it.message)
                        }).add(mCompositeDisposable)
                } else {
                    ToastUtils.showShort(it.message.toString())
                }
            }, {
                LogUtils.e("message==" + it.message)
            }
        ).add(mCompositeDisposable)
    }

    /**
     * For example, 2 of 5 students checked shows "已选2个，共5个".
     */
    private fun initCountText() {
        getCount()
        tvTotal.text = "已选" + getCount() + "个，共" + model.tcNeedSignData.size + "个"
    }

    /**
     * Joins the student_id of each checked item in list order, for example checked ids 7 and 9
     * give "7,9". With none checked it returns "", which the confirm handler treats as nothing
     * selected.
     */
    internal fun getIds(): String {
        var ids = ""
        if (StringUtil.isListNotEmpty(model.tcNeedSignData)) {
            for (i in 0 until model.tcNeedSignData.size) {
                if (model.tcNeedSignData[i].isCheck) {
                    if (StringUtil.isEmpty(ids)) {
                        ids = model.tcNeedSignData[i].student_id.toString()
                    } else {
                        ids += "," + model.tcNeedSignData[i].student_id
                    }
                }
            }
        }
        return ids
    }

    /**
     * True only when the list is non-empty and every item is checked. An empty list gives false,
     * so the select-all box stays unticked.
     */
    private fun getIsAll(): Boolean {
        if (StringUtil.isListNotEmpty(model.tcNeedSignData)) {
            for (i in 0 until model.tcNeedSignData.size) {
                if (!model.tcNeedSignData[i].isCheck) {
                    return false
                }
            }
            return true
        }
        return false
    }

    private fun getCount(): Int {
        var i = 0
        if (StringUtil.isListNotEmpty(model.tcNeedSignData)) {
            for (index in 0 until model.tcNeedSignData.size) {
                if (model.tcNeedSignData[index].isCheck) {
                    i++
                }
            }
        }
        return i
    }

    /**
     * An empty list returns early without notifying the adapter.
     */
    private fun checkAll() {
        if (model.tcNeedSignData.size <= 0) {
            return
        }

        for (i in model.tcNeedSignData.indices) {
            model.tcNeedSignData[i].isCheck = true
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun unCheckAll() {
        if (model.tcNeedSignData.size <= 0) {
            return
        }

        for (i in model.tcNeedSignData.indices) {
            model.tcNeedSignData[i].isCheck = false
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun initAdapter() {
        // Three columns for photos, and setSelectMax caps them at maxSelectNum.
        val manager: GridLayoutManager = CustomGridManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        imgRecycler.layoutManager = manager
        mImgAdapter = GridImageAdapter(mContext, onAddPicClickListener)
        mImgAdapter.setSelectMax(maxSelectNum)
        imgRecycler.adapter = mImgAdapter

        // Chosen extra students show in four columns.
        rcyList.layoutManager = GridLayoutManager(mContext, 4)
        stuHuanKeAdapter = StuHuanKeAdapter(mContext, onStuHuanKeListener)
        rcyList.adapter = stuHuanKeAdapter
    }

    /**
     * Runs on the main thread because it touches the adapter. A null event is ignored, and the
     * event's list replaces stuList by a cast to ArrayList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addBillEvent(event: SeletctStuEvent?) {
        if (event == null) {
            return
        }
        if (stuHuanKeAdapter == null) {
            return
        }
        stuList = event.getList() as ArrayList<StudentSearchBean.DataBean.ListBean.StudentBean>
        stuHuanKeAdapter.setList(stuList)
    }

    /**
     * Each id is written with a trailing comma and the last comma is cut off, for example ids 3
     * and 8 give "3,8," then "3,8". No students gives "".
     */
    internal fun getExtra_ids(): String {
        var ids = ""
        for (i in 0 until stuList.size) {
            val bean = stuList[i]
            ids += bean.id.toString() + ","
        }
        if ("" != ids) {
            ids = ids.substring(0, ids.length - 1)
        }
        return ids
    }

    /**
     * Flips one student's check, then sets the select-all box from getIsAll, so it is ticked only
     * when every item is checked.
     */
    private val itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        val need = model.tcNeedSignData.get(position)
        need.isCheck = !need.isCheck
        cbIBox.isChecked = getIsAll()
        mAdapter.notifyDataSetChanged()

        initCountText()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initUI so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows each student's name, and its first character in tvFamName. The background is red when
     * checked and gray otherwise, and both branches set it so recycled rows don't keep a stale
     * color.
     */
    private class MyAdapter(layout: Int, data: List<TcNeedSignStuBean>)
        : BaseQuickAdapter<TcNeedSignStuBean, BaseViewHolder>(layout, data) {

        override fun convert(helper: BaseViewHolder, data: TcNeedSignStuBean) {
            helper.setText(R.id.tvName, data.student_name)
            if (StringUtil.isNotEmpty(data.student_name)) {
                var nameStr = data.student_name;
                nameStr = nameStr.substring(0, 1);
                helper.setText(R.id.tvFamName, nameStr)
            }

            if (data.isCheck) {
                helper.getView<TextView>(R.id.tvFamName).setBackgroundResource(R.drawable.shape_bg_red_x)
            } else {
                helper.getView<TextView>(R.id.tvFamName).setBackgroundResource(R.drawable.shape_bg_gray_z)
            }
        }
    }

}
