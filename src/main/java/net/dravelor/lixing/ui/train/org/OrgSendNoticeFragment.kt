/*
 * Lets an organisation user compose a notice, pick its recipients and send it, with up to three
 * optional images. The `index` argument picks the notice type and title; index 5 sends to workers,
 * while the others send to students or classes, chosen by the `checkType` toggle. Each recipient
 * dialog writes the chosen id string into `stuIds`, `clzIds` or `wkIds`. `goSend` then picks one
 * of these, checks the form and either sends at once or uploads `fileList` first. Every Rx
 * subscription goes into `mCompositeDisposable`.
 */
package net.dravelor.lixing.ui.train.org

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import java.io.File
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_org_send_notice.*
import net.dravelor.lixing.R
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ktx.string
import net.dravelor.lixing.model.NoticeModel
import net.dravelor.lixing.model.UploadViewModel
import net.dravelor.lixing.ui.util.CustomGridManager
import net.dravelor.lixing.ui.util.GridImageAdapter
import net.dravelor.lixing.ui.util.OnSelectXListener
import net.dravelor.lixing.ui.widget.ClzCkCheckDialog
import net.dravelor.lixing.ui.widget.StuCkCheckDialog
import net.dravelor.lixing.ui.widget.WorkCkCheckDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel

class OrgSendNoticeFragment : BaseCompatFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_org_send_notice

    /**
     * Sets up the click handlers before reading `index`, then shows student mode as selected,
     * which matches the starting `checkType` of 1.
     */
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
        // With no arguments, or no stored "index" key (for which `getInt` returns 0), the type
        // comes out as 1 or 0, and `initIndex` sets a title only for 1 to 5.
        index = arguments?.getInt("index") ?: 1
        initIndex()
        tvStudent.setBackgroundResource(R.drawable.shape_blue_pre_2)
        tvStudent.setTextColor(Color.WHITE)
    }

    override fun lazyLoadData() {
        // The image grid and `mAdapter` are built here, not in `initUI`, so the picker listener
        // must not run before this.
        initAdapter()
    }

    private fun initBind() {
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
        // Acts only when class mode is active. Switching clears both id strings and the shown
        // name, so an id chosen in the other mode cannot be sent by mistake.
        tvStudent.clicksThrottleFirst(200).subscribe {
            if (checkType == 2) {
                tvStudent.setBackgroundResource(R.drawable.shape_blue_pre_2)
                tvGrade.setBackgroundResource(R.drawable.shape_stroke_nor_2)
                stuIds = ""
                clzIds = ""
                etStudent.text = ""
                checkType = 1
                tvStudent.setTextColor(Color.WHITE)
                tvGrade.setTextColor(Color.BLACK)
            }
        }.add(mCompositeDisposable)
        // Mirror of the student toggle. It turns on class mode (`checkType` 2) only if student
        // mode was active, clearing any earlier selection.
        tvGrade.clicksThrottleFirst(200).subscribe {
            if (checkType == 1) {
                tvGrade.setBackgroundResource(R.drawable.shape_blue_pre_2)
                tvStudent.setBackgroundResource(R.drawable.shape_stroke_nor_2)
                stuIds = ""
                clzIds = ""
                etStudent.text = ""
                checkType = 2
                tvStudent.setTextColor(Color.BLACK)
                tvGrade.setTextColor(Color.WHITE)
            }
        }.add(mCompositeDisposable)
        // Internal notices (index 5) always use the worker list, whatever `checkType` holds,
        // because the mode buttons are hidden for that type.
        etStudent.clicksThrottleFirst().subscribe {
            if (index == 5) {
                getWorkCk()
            } else {
                if (checkType == 2) {
                    getClzCk()
                } else {
                    getStudentCk()
                }
            }
        }.add(mCompositeDisposable)
        tvSend.clicksThrottleFirst().subscribe {
            goSend()
        }.add(mCompositeDisposable)
    }

    /**
     * Maps `index` 1–4 to a fixed title. Index 5 also hides both mode buttons, since its
     * recipients come only from the worker dialog.
     */
    private fun initIndex() {
        when (index) {
            1 -> {
                tvTitles.text = "活动通知"
            }
            2 -> {
                tvTitles.text = "放假通知"
            }
            3 -> {
                tvTitles.text = "比赛通知"
            }
            4 -> {
                tvTitles.text = "节日通知"
            }
            5 -> {
                tvTitles.text = "内部通知"
                tvStudent.visibility = View.INVISIBLE
                tvGrade.visibility = View.INVISIBLE
            }
        }
    }

    private fun goSend() {
        // The id string comes from the worker selection for index 5. Otherwise it comes from class
        // ids when `checkType` is 2, and student ids in any other case.
        val ids = when (index) {
            5 -> wkIds
            else -> {
                when (checkType) {
                    2 -> clzIds
                    else -> stuIds
                }
            }
        }
        // The checks run in order (recipients, subject, content) and stop at the first failure
        // with a toast, so nothing is sent or uploaded.
        if (StringUtil.isEmpty(ids.trim())) {
            ToastUtils.showShort("请选择接收人")
            return
        }
        if (StringUtil.isEmpty(etSubject.string())) {
            ToastUtils.showShort("请输入通知主题")
            return
        }
        if (StringUtil.isEmpty(etContent.string())) {
            ToastUtils.showShort("请输入通知内容")
            return
        }
        // With no images, the notice is sent at once with an empty attachment string. Otherwise
        // the upload must succeed before `doSendNet` runs.
        if (StringUtil.isListEmpty(fileList)) {
            doSendNet(ids, "")
        } else {
            uploadImage(ids)
        }
    }

    /**
     * Turns each picked `AlbumFile` path into a `File` and uploads them all in one call. The
     * returned server paths become the notice attachment.
     */
    private fun uploadImage(ids: String) {
        val files = ArrayList<File>()
        fileList.forEach {
            val path = it.path
            files.add(File(path))
        }
        val obser2 = uploadModel.getMultiUpload(files).subscribe({
            if (it.error == 0) {
                var filePaths = ""
                it.data.forEach { bean ->
                    filePaths = when {
                        StringUtil.isEmpty(filePaths.trim()) -> {
                            bean.save_path
                        }
                        else -> {
                            "$filePaths,${bean.save_path}"
                        }
                    }
                }
                // The notice is sent only when the upload reports `error == 0`. An upload failure
                // shows the server message, and a stream error is only logged.
                doSendNet(ids, filePaths)
            } else {
                ToastUtils.showShort("${it.message}")
            }
        }, {
            LogUtils.e("message==${it.message}")
        })
        obser2.add(mCompositeDisposable)
    }

    private fun doSendNet(ids: String, attach: String) {
        // Sends subject, content, recipient ids, attachment paths and the notice type as its
        // decimal string. On success it leaves the screen.
        val obser = model.sendNotice(etSubject.string(), etContent.string(), ids, attach, index.toString()).subscribe({
            if (it.error == 0) {
                ToastUtils.showShort("发送成功")
                findNavController().popBackStack()
            } else {
                ToastUtils.showShort("${it.message}")
            }
        }, { })
        obser.add(mCompositeDisposable)
    }

    /**
     * Both view models are created lazily on first use, so they are fetched only once a send or a
     * recipient lookup needs them.
     */
    private val model by lazy { getViewModel<NoticeModel>() }
    private val uploadModel by lazy { getViewModel<UploadViewModel>() }
    /**
     * These stay uninitialised until the matching show method runs, so calling `show()` on them
     * earlier would throw.
     */
    lateinit var wkDialog: WorkCkCheckDialog
    lateinit var clzDialog: ClzCkCheckDialog
    lateinit var stuDialog: StuCkCheckDialog
    var fileList = ArrayList<AlbumFile>()
    /**
     * Notice type from the arguments. It selects both the title and which id string `goSend` uses.
     */
    private var index = 1
    var stuIds: String = ""
    var clzIds: String = ""
    var wkIds: String = ""
    /**
     * 1 means students and 2 means classes. Only the two toggle buttons change it.
     */
    private var checkType: Int = 1

    private fun getStudentCk() {
        val obser = model.getStuCheck(-1, true).subscribe({
            // The dialog opens only when the loaded list is non-empty. With no entries, tapping
            // the field does nothing visible.
            if (model.getStuCheckData().size > 0) {
                showStudentDialog(model.getStuCheckData(), object : OnSelectXListener {
                    override fun onSelect(position: Int, name: String, id: String) {
                        // The listener shows the selected name in the recipient field and stores
                        // the id string exactly as the dialog returns it.
                        etStudent.text = name
                        stuIds = id
                    }
                })
                stuDialog.show()
            }
        }, { })
        obser.add(mCompositeDisposable)
    }

    private fun getClzCk() {
        // Same flow as `getStudentCk`, but it loads the class list and fills `clzIds`.
        val obser = model.getClzCheck(-1, true).subscribe({
            if (model.getClzCheckData().size > 0) {
                showClzDialog(model.getClzCheckData(), object : OnSelectXListener {
                    override fun onSelect(position: Int, name: String, id: String) {
                        etStudent.text = name
                        clzIds = id
                    }
                })
                clzDialog.show()
            }
        }, { })
        obser.add(mCompositeDisposable)
    }

    private fun getWorkCk() {
        // Same flow again for the worker list used by internal notices, filling `wkIds`.
        val obser = model.getWorkCheck(-1, true).subscribe({
            if (model.getWkCheckData().size > 0) {
                showWorkDialog(model.getWkCheckData(), object : OnSelectXListener {
                    override fun onSelect(position: Int, name: String, id: String) {
                        etStudent.text = name
                        wkIds = id
                    }
                })
                wkDialog.show()
            }
        }, { })
        obser.add(mCompositeDisposable)
    }

    /**
     * Builds a new popup on each call, replacing `stuDialog`. Drag, back-press and outside-touch
     * dismissal are turned off, so it closes only through its own controls.
     */
    fun showStudentDialog(data: List<MultiItemEntity>, listener: OnSelectXListener) {
        stuDialog = XPopup.Builder(mContext)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(StuCkCheckDialog(mContext, data, listener)) as StuCkCheckDialog
        stuDialog.show()
    }

    fun showClzDialog(data: List<MultiItemEntity>, listener: OnSelectXListener) {
        // Creates a fresh class picker each time with the same non-dismissable settings, and keeps
        // it in `clzDialog`.
        clzDialog = XPopup.Builder(mContext)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    ClzCkCheckDialog(
                        mContext,
                        data,
                        listener
                    )
                ) as ClzCkCheckDialog
        clzDialog.show()
    }

    fun showWorkDialog(data: List<MultiItemEntity>, listener: OnSelectXListener) {
        // Creates a fresh worker picker with the same settings, and keeps it in `wkDialog`.
        wkDialog = XPopup.Builder(mContext)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    WorkCkCheckDialog(
                        mContext,
                        data,
                        listener
                    )
                ) as WorkCkCheckDialog
        wkDialog.show()
    }

    lateinit var mAdapter: GridImageAdapter

    private fun initAdapter() {
        // 3 columns, vertical orientation
        val manager = CustomGridManager(mContext, 3, 1, false)
        imgRecycler.layoutManager = manager
        mAdapter = GridImageAdapter(mContext, onAddPicClickListener)
        // Limits the grid to three images, which matches the picker's `selectCount(3)`.
        mAdapter.setSelectMax(3)
        imgRecycler.adapter = mAdapter
    }

    private val onAddPicClickListener = object : GridImageAdapter.onAddImgClickListener {
        override fun onAddImgClick(type: Int, position: Int) {
            // Type 0 is the add-image tap. Type 1 is a delete request for the item at `position`.
            when (type) {
                0 -> {
                    // Opens a multi-select gallery with a camera option. Passing `fileList` as the
                    // checked list pre-selects the current images, so the result replaces the
                    // whole selection.
                    Album.image(mContext)
                            .multipleChoice()
                            .camera(true)
                            .columnCount(4)
                            .selectCount(3)
                            .checkedList(fileList)
                            .onResult { result ->
                                fileList = result
                                // The new list is handed to the adapter and the grid is fully
                                // redrawn, since the selection can change anywhere.
                                mAdapter.setList(fileList)
                                println("fileList=${fileList.toString()}")
                                mAdapter.notifyDataSetChanged()// 刷新数据适配器
                            }
                            .onCancel {
                                //提示信息
                                ToastUtils.showShort("您取消了选择图片")
                            }
                            .start()
                }
                1 -> {
                    //删除图片后，下标会往前顺延
                    //在这里实现逻辑，我们的图片都是保存在大集合...
                    // 里面当删除图片后，更在集合中删除
                    Log.i("删除的下标---->", "" + position.toString())
                    // The bounds check skips stale positions. For example, with two images, a
                    // delete for position 2 is ignored, while a delete for position 0 removes the
                    // first image and animates only that cell.
                    if (fileList.size > position) {
                        fileList.removeAt(position)
                        mAdapter.notifyItemRemoved(position)
                    }
                }
            }
        }
    }
}
