/*
 * This fragment composes and publishes an organization post made of text, a location, a visibility
 * scope and either up to nine images or one video. The location and visibility come back as RxBus
 * events tagged "addressPoi" and "addressCanSee". Those events are posted by the screens opened
 * from llAddress and llCanSee, and they are subscribed to in onViewStateRestored. The grid
 * adapter's add cell opens a bottom sheet for choosing images or video, which sets fileType and
 * the selection limit and then launches the Album picker that replaces fileList. On send, the
 * input is validated, the files are uploaded through UploadViewModel, and the returned save paths
 * go to CanSeeModel.getOrgDynamic; on success the fragment pops back.
 */
package net.dravelor.lixing.ui.train.org

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import net.dravelor.lixing.R
import net.dravelor.lixing.bean.AddressInfoBean
import net.dravelor.lixing.bean.CanSeeBean
import net.dravelor.lixing.ktx.add
import net.dravelor.lixing.ktx.string
import net.dravelor.lixing.model.CanSeeModel
import net.dravelor.lixing.model.UploadViewModel
import net.dravelor.lixing.ui.util.CustomGridManager
import net.dravelor.lixing.ui.util.GridImageAdapter
import net.dravelor.lixing.ui.widget.BottomSheetDialog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * These tags match the literal strings subscribed to in onViewStateRestored, so a sender must post
 * with the same tag for this fragment to receive the location or visibility event.
 */
const val TAG_CAN_SEE = "addressCanSee"
const val TAG_POI = "addressPoi"

/**
 * 组织动态发布
 */
class OrgDynamicFragment : BaseCompatFragment(){

    /**
     * Publishes the post through getOrgDynamic once the media upload has produced its paths.
     */
    internal val model: CanSeeModel by lazy { getViewModel(CanSeeModel::class) }

    /**
     * Uploads the media: getMultiUpload for images and getVideoUpload for a single video.
     */
    private val uploadModel: UploadViewModel by lazy { getViewModel(UploadViewModel::class) }

    /**
     * Created lazily from this fragment and used only to ask for location permission before
     * opening the address screen.
     */
    internal val rxPermission: RxPermissions by lazy { RxPermissions(this) }

    /**
     * Assigned in initAdapter, which runs from lazyLoadData, so the click listener and pickers
     * must not touch it before that point.
     */
    internal lateinit var mAdapter: GridImageAdapter

    /**
     * Holds the media currently selected. Each picker result replaces it wholesale, and deleting a
     * cell removes one entry. Image mode uploads every entry, while video mode uploads only the
     * first.
     */
    var fileList = arrayListOf<AlbumFile>()

    //fileType 文件类型（1图片，2视频）
    internal var fileType=0

    /**
     * Filled by the "addressPoi" event. The defaults of lat and lng are -1.0, and the location
     * flag sent to the server is "1" only when lat is positive.
     */
    var strAddress=""
    var lat=-1.0
    var lng=-1.0
    /**
     * Holds the visibility ids from the "addressCanSee" event, which are passed unchanged to
     * getOrgDynamic.
     */
    var ids=""

    /**
     * Label shown in tvCanSee, either public or partially visible, depending on CanSeeBean.isAll.
     */
    private var strCan="公开"

    /**
     * The selection limit handed to both the adapter and the picker. It is 9 in image mode and 1
     * in video mode.
     */
    var maxSelectNum = 9
    /**
     * Mirrors CanSeeBean.isAll and is sent to the server as "1" or "0".
     */
    var isOpen=true

    private var isAddress = false

    /**
     * Assigned each time showPopup runs; the media-type listener closes it after a choice.
     */
    internal lateinit var dialog: BottomSheetDialog

    override fun getLayoutId(): Int {
        return R.layout.fragment_org_dynamic
    }

    /**
     * Only click handling is wired here; the media grid is built later in lazyLoadData.
     */
    override fun initUI(view: View, savedInstanceState: Bundle?) {
        initBind()
    }

    /**
     * Copies the current address and visibility label into their views. It is called only from
     * onViewStateRestored, so values that arrive later by event show up the next time the view
     * state is restored.
     */
    private fun setText(){
        requireView().findViewById<TextView>(R.id.tvAddress).text = strAddress
        requireView().findViewById<TextView>(R.id.tvCanSee).text = strCan
    }

    override fun lazyLoadData() {
        initAdapter()
    }

    /**
     * The two subscriptions are tied to this fragment as subscriber, which is why onDestroy can
     * drop both with a single unregister call.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        //所在位置
        RxBus.getDefault().subscribe(this,"addressPoi",object:RxBus.Callback<AddressInfoBean>(){
            // A null payload is ignored. Otherwise only the fields change; the text view is
            // refreshed by setText, not here.
            override fun onEvent(info: AddressInfoBean?) {
                info?.let {
                    strAddress = it.title
                    lat = it.lat
                    lng = it.lng

                }
            }

        })
        RxBus.getDefault().subscribe(this,"addressCanSee",object:RxBus.Callback<CanSeeBean>(){
            override fun onEvent(info: CanSeeBean?) {
                info?.let {
                    //选择的可看范围
                    ids = it.ids
                    isOpen = it.isAll

                    // Only isAll decides the label, so a scope with ids but isAll true still shows
                    // as public.
                    if (it.isAll){
                        strCan="公开"
                    }else{
                        strCan="部分可看"
                    }
                }
            }
        })
        // Runs right after subscribing, so the views show whatever strAddress and strCan hold at
        // this moment.
        setText()
    }

    override fun onDestroy() {
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initAdapter(){
        // A three-column vertical grid, with onAddPicClickListener handling both the add cell and
        // the delete actions.
        val mLayoutManager = CustomGridManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        mRecycler.layoutManager = mLayoutManager
        mAdapter = GridImageAdapter(mContext, onAddPicClickListener)
        mAdapter.setSelectMax(maxSelectNum)
        requireView().findViewById<RecyclerView>(R.id.mRecycler).adapter = mAdapter
    }

    private fun initBind(){
        iv_back.clicksThrottleFirst().subscribe {
            findNavController().popBackStack()
        }.add(mCompositeDisposable)

        // tvYjsl is hidden unconditionally on this screen.
        tvYjsl.visibility=View.GONE

        tvSend.clicksThrottleFirst().subscribe {
            goSend()
        }.add(mCompositeDisposable)

        //所在位置
        llAddress.clicksThrottleFirst().subscribe {
            // The address screen opens only if the permission request emits true; otherwise the
            // user is asked to enable location.
            rxPermission
                .request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .subscribe {
                    if (it){
                        findNavController().navigate(R.id.action_orgDynamicFragment_to_addressPoiFragment)
                    }else{
                        ToastUtils.showShort("请打开位置权限")
                    }

                }

        }.add(mCompositeDisposable)

        //可看范围
        llCanSee.clicksThrottleFirst().subscribe {
            // The visibility screen's result returns through the "addressCanSee" event, not a
            // navigation result.
            findNavController().navigate(R.id.action_orgDynamicFragment_to_orgCanSeeFragment)
        }.add(mCompositeDisposable)
    }

    /**
     * The checks run in order and stop at the first failure: text, then address, then attachments.
     * For example, with text and an address present but fileType still 0, the user sees the
     * add-attachment toast and no upload starts.
     */
    private fun goSend(){
        val string = editText.string()
        if (StringUtil.isEmpty(string)){
            ToastUtils.showShort("请输入动态内容")
            return
        }

        if(StringUtil.isEmpty(strAddress.trim())){
            ToastUtils.showShort("请选择所在位置")
            return
        }

        if (StringUtil.isListEmpty(fileList) || fileType<=0){
            ToastUtils.showShort("请添加附件")
            return
        }

        // fileType is only ever set to 1 or 2, and values of 0 or less are rejected above, so one
        // of these branches runs.
        when(fileType){
            1->{
                uploadImage()
            }
            2->{
                uploadVideo()
            }
        }



    }
    /** 多图上传 */
    private fun uploadImage() {
        // This repeats the emptiness check from goSend so the method returns early on its own if
        // called with no files.
        if (StringUtil.isListEmpty(fileList)) return
        val filePaths: ArrayList<File> = ArrayList()
        for (file in fileList) {
            val path: String = file.path
            filePaths.add(File(path))
        }
        // On success, the returned save paths are joined with commas in response order; for
        // example, paths a, b and c become "a,b,c". That joined string is then sent as the media
        // field.
        val disposable = uploadModel.getMultiUpload(filePaths).subscribe({
            if (it.error == 0) {
                var imageUrl = ""
                for (singleUploadBean in it.data) {
                    // The first path is taken as is so the joined string never starts with a
                    // comma.
                    imageUrl = if (StringUtil.isEmpty(imageUrl.trim())) {
                        singleUploadBean.save_path
                    } else {
                        "$imageUrl,${singleUploadBean.save_path}"
                    }
                }


                // These locals shadow the fields and turn them into the "1"/"0" strings the
                // publish call expects.
                val isAddress=if(lat>0) "1" else "0"
                val isOpen=if(isOpen)"1" else "0"

                // The arguments go in this order: content, location flag, visibility flag,
                // address, lng, lat, visibility ids, media paths and fileType. uploadVideo uses
                // the same order.
                model.getOrgDynamic(editText.string(), isAddress,isOpen,strAddress.trim(),lng.toString(),lat.toString(),ids,imageUrl,fileType.toString())
                    .subscribe({f->
                        if(f.error==0){
                            ToastUtils.showShort("上传成功")
                            // Leaving the screen only after the publish succeeds keeps the draft
                            // available for a retry if the upload or publish fails.
                            findNavController().popBackStack()

                        }else{
                            ToastUtils.showShort(f.message.toString())
                        }

                    },{e->
                        LogUtils.e("message==" + e.message)
                    }).add(mCompositeDisposable)

            } else {
                ToastUtils.showShort(it.message.toString())
            }
        }) { e-> LogUtils.e("message==" + e.message) }
        // This subscription is added to mCompositeDisposable, the same as the other subscriptions
        // in this fragment.
        disposable.add(mCompositeDisposable)
    }

    /**
     * Video mode limits the selection to one file, so only fileList[0] is uploaded.
     */
    private fun uploadVideo(){
        if (StringUtil.isListEmpty(fileList)) {
            return
        }
        val file: String = fileList[0].path
        // The single save_path from the response becomes the media field. Errors here are shown as
        // toasts, whereas the image path only logs them.
        val disposable = uploadModel.getVideoUpload(File(file)).subscribe({ singleUploadBeanRestFul ->
            if (singleUploadBeanRestFul.error == 0) {
                val filePath: String = singleUploadBeanRestFul.data.save_path

                val isAddress = if(lat>0) "1" else "0"
                val isOpen= if(isOpen)"1" else "0"

                model.getOrgDynamic(editText.string(), isAddress,isOpen,strAddress.trim(),lng.toString(),lat.toString(),ids,filePath,fileType.toString())
                    .subscribe({
                        if (it.error == 0) {
                            ToastUtils.showShort("上传成功")
                            findNavController().popBackStack()
                        } else {
                            ToastUtils.showShort(it.message.toString())
                        }
                    }, { e -> ToastUtils.showShort(e.message.toString()) }).add(mCompositeDisposable)

            } else {
                ToastUtils.showShort(singleUploadBeanRestFul.message.toString())
            }
        }) { e -> ToastUtils.showShort(e.message.toString()) }
        disposable.add(mCompositeDisposable)

    }

    /**
     * Action 0 comes from the add cell and asks for a media type. Action 1 deletes the item at
     * pos.
     */
    private val onAddPicClickListener = object :
        GridImageAdapter.onAddImgClickListener {
        override fun onAddImgClick(action: Int, pos: Int) {
            when (action) {
                0 -> {
                    // Position 0 chooses images and any other position chooses video.
                    val list= arrayListOf<String>("图片","视频")
                    showPopup(list,object : OnSelectListener {
                        override fun onSelect(position: Int, text: String?) {
                            when(position){
                                // Image mode keeps the current list and passes it to the picker as
                                // already checked. fileType becomes 1 after the picker is
                                // launched.
                                0->{
                                    maxSelectNum=9
                                    mAdapter.setSelectMax(maxSelectNum)
                                    mAdapter.setAddVideo(false)
                                    mAdapter.notifyDataSetChanged()
                                    checkImage()
                                    fileType=1
                                }
                                else->{
                                    // Switching into video from another mode clears the list and
                                    // adapter first. Staying in video mode keeps the current file
                                    // so the picker shows it as checked.
                                    if (fileType != 2) {
                                        fileList = arrayListOf()
                                        mAdapter.setList(fileList)
                                    }
                                    maxSelectNum=1
                                    mAdapter.setSelectMax(maxSelectNum)
                                    mAdapter.setAddVideo(true)
                                    mAdapter.notifyDataSetChanged()
                                    checkVideo()
                                    fileType=2
                                }
                            }
                            // The sheet cannot be dismissed by the user (see showPopup), so it is
                            // closed here once a choice is made.
                            if(dialog.isShow){
                                dialog.dismiss()
                            }

                        }

                    })

                }
                1 -> {
                    Log.i("删除的下标---->", "" + pos.toString())
                    // The guard skips a stale pos past the end of fileList; the list must shrink
                    // in step with the adapter so positions keep matching.
                    if (fileList.size > pos) {
                        fileList.removeAt(pos)
                        mAdapter.notifyItemRemoved(pos)
                    }
                }
            }

        }
    }

    /**
     * Opens the Album video picker with the camera enabled, four columns and up to maxSelectNum
     * items, with fileList pre-checked. The duration filter is given a predicate that is true for
     * durations over 30 * 1000.
     */
    internal fun checkVideo(){
        Album.video(mContext)
            .multipleChoice()
            .camera(true)
            .columnCount(4)
            .selectCount(maxSelectNum)
            .checkedList(fileList)
            .filterDuration { duration -> duration > 30 * 1000 }
            .onResult { result ->
                fileList = result
                // The result replaces fileList and the adapter's list. The loop that follows only
                // prints diagnostics for each file.
                mAdapter.setList(fileList)
                for (i in fileList.indices) {
                    println(
                        "fileName getPath=" + fileList[i].path
                    )
                    println(
                        "fileName getBucketName=" + fileList[i]
                            .bucketName
                    )
                    println(
                        "fileName getMimeType=" + fileList[i]
                            .mimeType
                    )
                    println(
                        "fileName getMediaType=" + fileList[i]
                            .mediaType
                    )
                    println(
                        "fileName getMediaType1=" + "video/*".toMediaTypeOrNull()!!
                    )
                }
                println("pathList=$fileList")
                mAdapter.notifyDataSetChanged()

            }
            .onCancel { ToastUtils.showShort("您取消了选择视频") }
            .start()
    }

    /**
     * Opens the image picker with the same settings as checkVideo but without a duration filter,
     * so up to nine images can be picked with the current list pre-checked.
     */
    internal fun checkImage(){
        Album.image(mContext) // Image selection.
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
     * Dragging, back press and outside touch are all disabled, so the sheet closes only through
     * the listener's dismiss call. The instance is kept in dialog for that call.
     */
    internal fun showPopup(data: MutableList<String>, listener: OnSelectListener) {
        dialog=XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(BottomSheetDialog(mContext,data,listener)) as BottomSheetDialog
        dialog.show()
    }


}
