/*
 * Shows a centered dialog with a three-column grid of share targets; tapping a tile either hands a
 * title, link, text and image to a one-key share sheet for one platform or copies the link to the
 * clipboard. The link is the fixed share prefix followed by the article id, or the image URL when
 * the id is empty. onCreate sizes the window, binds the views and then calls initRV, which builds
 * the grid from getList and maps each tapped position to an action. The switch cases therefore
 * depend on the order of getList entries. The dialog dismisses itself after a copy or after the
 * share sheet opens without an exception.
 */
package net.dravelor.lixing.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.bean.ShareBean;

public class ShareDialog extends Dialog {
    private Activity context;

    private RecyclerView mRecyclerView;
    private TextView tv_cancel;
    /**
     * Marker carried by the copy-link tile in getList, in place of a platform name.
     */
    public final static String LINK_CLIP = "LINK";
    /**
     * Prefix to which the article id is appended to form the shared link.
     */
    private String NEWS_URL = "http://share.example/index/index/share_article?id=";
    private String mTitle;
    /**
     * An empty or null id switches the WeChat targets and the clipboard to using the image URL as
     * the link.
     */
    private String mTitleUrlId;
    private String mContent;
    private String mImgUrl;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException; the
     * Activity is later needed to launch the share sheet.
     */
    public ShareDialog(Context context, String title, String titleUrlId, String content, String imgUrl) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.mTitle = title;
        this.mTitleUrlId = titleUrlId;
        this.mContent = content;
        this.mImgUrl = imgUrl;
    }

    private void findViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_dialog);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_sheet);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width comes from a dimension resource converted to pixels, while the height follows the
        // content.
        lp.width = (int) context.getResources().getDimension(R.dimen.dp_250);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Must run after setContentView, since findViewById only finds views once the layout is
        // set.
        findViews();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initRV();
    }

    private void initRV() {
        // Three columns let the three tiles from getList fill exactly one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        mRecyclerView.setHasFixedSize(true);
        MyAdapter mAdapter = new MyAdapter(R.layout.item_dialog_sheet, getList());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is the index into getList: 0 is WeChat friends, 1 is Moments, 2 is
                // copy link.
                switch (position) {
                    case 0:
                        // StringUtils.isEmpty is true for both null and "". For id "42", the link
                        // is the prefix plus "42"; for an empty id, the image URL is shared as the
                        // link.
                        if (StringUtils.isEmpty(mTitleUrlId)) {
                            onShare(Wechat.NAME, mTitle, mImgUrl, mContent, mImgUrl);
                        } else {
                            onShare(Wechat.NAME, mTitle, NEWS_URL + mTitleUrlId, mContent, mImgUrl);
                        }


                        break;
                    case 1:
                        if (StringUtils.isEmpty(mTitleUrlId)) {
                            onShare(WechatMoments.NAME, mTitle, mImgUrl, mContent, mImgUrl);
                        } else {
                            onShare(WechatMoments.NAME, mTitle, NEWS_URL + mTitleUrlId, mContent, mImgUrl);
                        }
                        break;
                    case 2:
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Uses the same link rule as the share cases: the image URL when there is
                        // no id, otherwise the prefix plus the id.
                        ClipData clip = StringUtils.isEmpty(mTitleUrlId) ? ClipData.newPlainText("Label", mImgUrl) : ClipData.newPlainText("Label", NEWS_URL + mTitleUrlId);
                        cmb.setPrimaryClip(clip);
                        ToastUtils.showShort("复制成功，赶紧去分享吧");
                        // Closes only after the clipboard is set and the toast is queued.
                        dismiss();
                        break;
                    case 3:
                        onShare(QQ.NAME, mTitle, NEWS_URL + mTitleUrlId, mContent, mImgUrl);
                        break;
                    case 4:
                        onShare(QZone.NAME, mTitle, NEWS_URL + mTitleUrlId, mContent, mImgUrl);
                        break;
                }
            }
        });

    }

    /**
     * The titleUrlId parameter receives the full link and is used as both the title URL and the
     * content URL. A non-null platform opens that platform directly; null shows the platform grid.
     */
    private void onShare(String platform, String title, String titleUrlId, String content, String imageUrl) {
        final OnekeyShare oks = new OnekeyShare();
        //指定分享的平台，如果为空，还是会调用九宫格的平台列表界面
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(titleUrlId);
        // text是分享文本
        oks.setText(content);
        // imageUrl是图片的网络路径
        oks.setImageUrl(imageUrl);
        // url是分享内容的链接
        oks.setUrl(titleUrlId);

        // 启动分享GUI
        try {
            // dismiss is reached only if show returns normally; on an exception the trace is
            // printed and this dialog stays open.
            oks.show(context);
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: each entry's index is the position the click switch tests. Each entry holds
     * an icon resource, a label and a platform name.
     */
    private List<ShareBean> getList() {
        List<ShareBean> listData = new ArrayList<>();
        listData.add(new ShareBean(R.mipmap.share_wx, "微信好友", Wechat.NAME));
        listData.add(new ShareBean(R.mipmap.share_wx_f, "微信朋友圈", WechatMoments.NAME));
        listData.add(new ShareBean(R.mipmap.share_link, "复制链接", LINK_CLIP));
        return listData;
    }

    /**
     * Binds each ShareBean's label to the text view and its icon as the image view's background.
     */
    private class MyAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<ShareBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ShareBean bean) {
            holder.setText(R.id.tv_text, bean.getTitle());
            holder.setBackgroundRes(R.id.iv_img, bean.getPic());
        }
    }
}
