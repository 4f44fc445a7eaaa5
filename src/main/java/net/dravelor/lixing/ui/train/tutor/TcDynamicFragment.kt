/*
 * Builds a screen for composing and posting a text entry with a location, an audience setting and
 * either up to nine images or a single video. Taps on the attachment grid open a bottom sheet to
 * choose images or video, then launch the Album picker, whose result replaces fileList and
 * refreshes the GridImageAdapter. Location and audience come back from other screens as RxBus
 * events that update the shared fields. Sending first validates text, address and attachments,
 * then uploads the files and feeds the returned save paths into a second request that posts the
 * entry.
 */
package net.dravelor.lixing.ui.train.tutor

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.rxbus.RxBus
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hq.hlibrary.base.BaseCompatFragment
import com.hq.hlibrary.utils.StringUtil
import com.hq.hlibrary.utils.clicksThrottleFirst
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import java.io.File

import kotlinx.android.synthetic.main.fragment_org_dynamic.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull

import org.koin.androidx.viewmodel.ext.android.viewModel

import net.dravelor.lixing.R
import net.dravelor.lixing.bean.AddressInfoBean
import net.dravelor.lixing.bean.CanSeeBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ktx.string
import net.dravelor.lixing.model.CanSeeModel
import net.dravelor.lixing.model.UploadViewModel
import net.dravelor.lixing.ui.util.CustomGridManager
import net.dravelor.lixing.ui.util.GridImageAdapter
import net.dravelor.lixing.ui.view.YjHintDialog
import net.dravelor.lixing.ui.widget.BottomSheetDialog

class TcDynamicFragment : BaseCompatFragment() {
    /**
     * Performs the final post request once the files have been uploaded by uploadModel.
     */
    internal val model:CanSeeModel by viewModel()
    private val uploadModel: UploadViewModel by viewModel()
    /**
     * Created lazily on first use, which is the first tap on the location row.
     */
    internal val rxPermission by lazy { RxPermissions(this) }
    private lateinit var dialog: BottomSheetDialog
    internal var fileList: ArrayList<AlbumFile> = ArrayList()
    internal var strAddress = ""
    /**
     * -1.0 marks "no coordinate yet"; the state flag sent with the post is "1" only when lat is
     * above zero.
     */
    internal var lat = -1.0
    internal var lng = -1.0
    /**
     * Audience ids taken from the last "addressCanSee" event; sent as is with the post.
     */
    internal var ids = ""
    private var strCan = "公开"
    private var isAddress = false
    /**
     * 9 while picking images and 1 while picking a video; it is pushed to both the adapter and the
     * picker's selectCount.
     */
    internal var maxSelectNum = 9
    /**
     * 0 means no attachment kind chosen yet, 1 images, 2 video; goSend refuses to send while it is
     * 0 or below.
     */
    internal var fileType = 0
    internal var isOpen = true
    private lateinit var mAdapter: GridImageAdapter

    override fun getLayoutId(): Int = R.layout.fragment_org_dynamic
    /**
     * mAdapter is lateinit, so the grid must be built here before any add or delete tap reaches
     * onAddPicClickListener.
     */
    override fun lazyLoadData() {
        initAdapter()
    }


    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
    }

    private fun setText(){
        tvAddress.text=strAddress
        tvCanSee.text=strCan
    }

    /**
     * Both subscriptions only change fields and do not touch the labels. The labels are rewritten
     * by setText at the end of this method, so a value picked on another screen shows up when this
     * view's state is restored on return.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        RxBus.getDefault().subscribe(this, "addressPoi", object : RxBus.Callback<AddressInfoBean>() {
            override fun onEvent(addr: AddressInfoBean) {
                strAddress = addr.title
                lat = addr.lat
                lng = addr.lng
            }
        })

        RxBus.getDefault().subscribe(this, "addressCanSee", object : RxBus.Callback<CanSeeBean>() {
            override fun onEvent(addr: CanSeeBean) {
                ids = addr.ids
                isOpen = addr.isAll
                // The label is chosen from the event's isAll flag, the same flag that later
                // becomes the "1"/"0" audience value.
                strCan = if (addr.isAll) "公开" else "部分可看"
            }
        })
        setText()

    }

    override fun onDestroy() {
        // Drops every RxBus subscription registered with this fragment as the subscriber, so the
        // callbacks stop writing fields after destroy.
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initAdapter() {
        // Three columns in a vertical grid.
        val manager = CustomGridManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        mRecycler.layoutManager = manager
        mAdapter = GridImageAdapter(mContext, onAddPicClickListener)
        mAdapter.setSelectMax(maxSelectNum)
        mRecycler.adapter = mAdapter
    }

    // btnType 0: add an attachment, 1: delete the attachment at position
    private val onAddPicClickListener = object : GridImageAdapter.onAddImgClickListener {
        // For btnType 0, the popup position picks the kind: 0 is images, any other position is
        // video.
        override fun onAddImgClick(btnType: Int, position: Int) {
            when (btnType) {
                0 -> {
                    val strMore = arrayListOf("图片", "视频")
                    showPopup(strMore, object : OnSelectListener {
                        override fun onSelect(position: Int, text: String?) {
                            if (position != 0) {
                                // Switching from images to video clears the selection, so images
                                // and a video are never mixed. Picking video again while fileType
                                // is already 2 keeps the current list so the picker can show it as
                                // checked.
                                if (fileType != 2) {
                                    fileList = ArrayList()
                                    mAdapter.setList(fileList)
                                }
                                maxSelectNum = 1
                                mAdapter.setSelectMax(maxSelectNum)
                                mAdapter.setAddVideo(true)
                                mAdapter.notifyDataSetChanged()
                                checkVideo()
                                // fileType is set right after the picker is started. Its result
                                // arrives later in onResult, so fileType already reflects the
                                // chosen kind even if the user cancels.
                                fileType = 2
                            } else {
                                maxSelectNum = 9
                                mAdapter.setSelectMax(maxSelectNum)
                                mAdapter.setAddVideo(false)
                                mAdapter.notifyDataSetChanged()
                                checkImage()
                                fileType = 1
                            }
                            // dialog is assigned in showPopup before this listener can fire. It
                            // cannot be dismissed by back or an outside touch, so it is closed
                            // here.
                            if (dialog.isShow) {
                                dialog.dismiss()
                            }
                        }
                    })
                }
                1 -> {
                    Log.i("删除的下标---->", "" + position.toString())
                    // Guards against a stale position, for example one equal to the list size,
                    // before removing the item and animating its removal.
                    if (fileList.size > position) {
                        fileList.removeAt(position)
                        mAdapter.notifyItemRemoved(position)
                    }
                }
            }
        }
    }

    private fun initBind() {
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)
        tvYjsl.clicksThrottleFirst().subscribe {
            YjHintDialog(mContext).show()
        }.add(mCompositeDisposable)
        tvSend.clicksThrottleFirst().subscribe {
            goSend()
        }.add(mCompositeDisposable)
        llAddress.clicksThrottleFirst().subscribe {
            // The permission result arrives asynchronously; only a granted result opens the place
            // picker, which later reports back through "addressPoi".
            rxPermission.request(ACCESS_COARSE_LOCATION, ACCESS_COARSE_LOCATION)
                .subscribe { granted ->
                    if (granted) {
                        findNavController().navigate(R.id.action_tcDynamicFragment_to_addressPoiFragment2)
                    } else {
                        ToastUtils.showShort("请打开位置权限")
                    }
                }
        }.add(mCompositeDisposable)

        llCanSee.clicksThrottleFirst().subscribe {
            findNavController().navigate(R.id.action_tcDynamicFragment_to_tcCanSeeFragment)
        }.add(mCompositeDisposable)
    }

    /**
     * Checks run in a fixed order (text, then address, then attachments), and only the first
     * failing check shows a toast. The upload path is then chosen by fileType.
     */
    private fun goSend(){
        if(StringUtil.isEmpty(editText.string())){
            ToastUtils.showShort("请输入动态内容")
            return
        }

        if(StringUtil.isEmpty(strAddress.trim())){
            ToastUtils.showShort("请选择所在位置")
            return
        }
        if (StringUtil.isListEmpty(fileList) || fileType <= 0) {
            ToastUtils.showShort("请添加附件")
            return
        }
        when (fileType) {
            1 -> {
                uploadImage()
            }
            2 -> {
                uploadVideo()
            }
        }
    }

    /**
     * Runs two requests in sequence. First every picked path is uploaded in one multi-file call;
     * then, only if that reports error 0, the returned save paths are posted with the text and
     * location.
     */
    private fun uploadImage() {
        if(StringUtil.isListEmpty(fileList)){
            return
        }
        var uploadList = arrayListOf<File>()
        for(item in fileList){
            val filePath=item.path
            val imgFile=File(filePath)
            uploadList.add(imgFile)
        }
        uploadModel.getMultiUpload(uploadList).subscribe({
            if (it.error == 0) {
                val strArr = it.data
                var saveUrl = ""
                for(item in strArr){
                    // Joins save paths with commas. For returned paths a, b and c, saveUrl goes ""
                    // → "a" → "a,b" → "a,b,c".
                    saveUrl=if(StringUtil.isEmpty(saveUrl.trim())){
                        item.save_path
                    }else saveUrl + "," + item.save_path
                }
                // For example, with lat still at -1.0 the state is "0", while a picked latitude of
                // 31.2 gives "1".
                val state = if (lat > 0) "1" else "0"
                val upDateClass = if (isOpen) "1" else "0"
                model.getTcDynamic(
                    editText.string(),
                    state,
                    upDateClass,
                    strAddress.trim(),
                    lng.toString(),
                    lat.toString(),
                    ids,
                    saveUrl,
                    fileType.toString()
                ).subscribe({ its ->
                    if (its.error == 0) {
                        ToastUtils.showShort("上传成功")
                        findNavController().popBackStack()
                    } else {
                        ToastUtils.showShort(its.message.toString())
                    }
                }, {
                    // A failure of the post request is only logged; the user sees no toast on this
                    // path.
                    LogUtils.e("message==" + it.message)
                }).add(mCompositeDisposable)
            } else {
                ToastUtils.showShort(it.message.toString())
            }
        },
            {
                LogUtils.e("message==" + it.message)
            }).add(mCompositeDisposable)
    }

    /**
     * Only the first picked file is uploaded, since video mode limits the selection to one.
     */
    private fun uploadVideo() {
        if(StringUtil.isListEmpty(fileList)){
            return
        }
        val filePath = fileList[0].path
        val imgFile = File(filePath)
        uploadModel.getVideoUpload(imgFile).subscribe({
            if (it.error == 0) {
                val single = it.data
                // the same flags as uploadImage: "1" for a picked location, "1" for an open audience
                val state = if (lat > 0) "1" else "0"
                val upDateClass = if (isOpen) "1" else "0"
                model.getTcDynamic(
                    editText.string(),
                    state,
                    upDateClass,
                    strAddress.trim(),
                    lng.toString(),
                    lat.toString(),
                    ids,
                    single.save_path,
                    fileType.toString()
                ).subscribe({ its ->
                    if (its.error == 0) {
                        ToastUtils.showShort("上传成功")
                        findNavController().popBackStack()
                    } else {
                        ToastUtils.showShort(its.message.toString())
                    }
                }, {
                    // Unlike the image path, failures at both stages here are shown to the user as
                    // toasts.
                    ToastUtils.showShort(it.message.toString())
                }).add(mCompositeDisposable)
            } else {
                ToastUtils.showShort(it.message.toString())
            }
        }, {
            ToastUtils.showShort(it.message.toString())
        }).add(mCompositeDisposable)
    }


    /**
     * Opens the video picker with the current fileList pre-checked and at most maxSelectNum
     * selectable. The duration filter is given a predicate that flags durations above 30 000 ms.
     */
    internal fun checkVideo() {
        Album.video(mContext)
            .multipleChoice()
            .camera(true)
            .columnCount(4)
            .selectCount(maxSelectNum)
            .checkedList(fileList)
            .filterDuration {
                it > 30 * 1000
            }
            .onResult { result ->
                fileList = result
                mAdapter.setList(fileList)
                var i:Int =0
                val size: Int = fileList .size
                // Prints each picked file's path, bucket name, MIME type and media type to
                // standard output; the adapter is then refreshed after the loop.
                while (i < size) {
                    println("fileName getPath=" + fileList .get(i).getPath())
                    println("fileName getBucketName=" + fileList .get(i).getBucketName())
                    println("fileName getMimeType=" + fileList .get(i).getMimeType())
                    println("fileName getMediaType=" + fileList .get(i).getMediaType())
                    println("fileName getMediaType1=" + "video/*".toMediaTypeOrNull()!!)
                    i++
                }
                println("pathList=$fileList")
                mAdapter.notifyDataSetChanged()
            }
            .onCancel { ToastUtils.showShort("您取消了选择视频") }
            .start()
    }

    /**
     * The same flow as checkVideo for images, without a duration filter. Because the selection is
     * capped by maxSelectNum, up to nine images can be picked.
     */
    internal fun checkImage() {
        Album.image(mContext)
            .multipleChoice()
            .camera(true)
            .columnCount(4)
            .selectCount(maxSelectNum)
            .checkedList(fileList)
            .onResult { result ->
                fileList = result
                mAdapter.setList(fileList)
                println("fileList=$fileList")
                mAdapter.notifyDataSetChanged()
            }
            .onCancel { ToastUtils.showShort("您取消了选择图片") }
            .start()
    }

    /**
     * Stores the sheet in dialog so the select callback can dismiss it. Drag, back press and
     * outside touch are all disabled, so a choice has to be made in the sheet to close it.
     */
    internal fun showPopup(data: List<String>, listener: OnSelectListener) {
        dialog = XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(BottomSheetDialog(mContext, data, listener)) as BottomSheetDialog
        dialog.show()
    }

}
