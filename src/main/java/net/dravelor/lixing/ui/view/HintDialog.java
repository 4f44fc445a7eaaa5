/*
 * Presents a centered share sheet as a grid of targets from getList and turns a tap into a
 * ShareSDK OnekeyShare launch or a clipboard copy. Title, article id, text and image URL are fixed
 * at construction; onCreate sizes the window, binds cancel, then calls initRV. With an empty
 * article id the image URL takes the place of the article link; otherwise the link is NEWS_URL
 * with the id appended. A copy, or a share whose show call returns, dismisses the dialog.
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

import androidx.annotation.NonNull;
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

/**
 * 分享dialog
 */
public class HintDialog extends Dialog {
    /**
     * Cast from the constructor's Context, so callers must pass an Activity; it supplies resources
     * and the clipboard service, and hosts the share UI.
     */
    private Activity context;
    private String mTitle;
    private String mTitleUrlId;
    private String mContent;
    private String mImgUrl;
    private RecyclerView mRecyclerView;
    private TextView tv_cancel;
    private String NEWS_URL = "http://app.example/index/index/share_article?id=";
    /**
     * Platform key of the copy-link entry; it is only carried in ShareBean, since clicks are
     * dispatched by position.
     */
    public static final String LINK_CLIP = "LINK";


    public HintDialog(@NonNull Context context, String mTitle, String mTitleUrlId, String mContent, String mImgUrl) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.mTitle = mTitle;
        this.mTitleUrlId = mTitleUrlId;
        this.mContent = mContent;
        this.mImgUrl = mImgUrl;
    }

    private void findViews() {
        mRecyclerView = findViewById(R.id.recycler_dialog);
        tv_cancel = findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_sheet);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Fixed width from a dimension resource; the height follows the content.
        lp.width = (int) context.getResources().getDimension(R.dimen.dp_250); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.CENTER;

        window.setAttributes(lp);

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
        // Three columns, so the three entries from getList fill a single row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mRecyclerView.setHasFixedSize(true);
        MyAdapter adapter = new MyAdapter(R.layout.item_dialog_sheet, getList());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cases are matched by adapter position, so they depend on the order in getList: 0
                // is Wechat, 1 WechatMoments, 2 the copy-link entry.
                switch (position) {
                    case 0:
                        // Example: with an empty id the image URL is shared as both link and
                        // picture; with id 42 the link is NEWS_URL followed by 42.
                        if (StringUtils.isEmpty(mTitleUrlId)) {
                            //没有id时直接分享封面图
                            onShare(Wechat.NAME, mTitle, mImgUrl, mContent, mImgUrl);
                        } else {
                            onShare(Wechat.NAME, mTitle, NEWS_URL + mTitleUrlId, mContent, mImgUrl);
                        }

                        break;
                    case 1:
                        if (StringUtils.isEmpty(mTitleUrlId)) {
                            //没有id时直接分享封面图
                            onShare(WechatMoments.NAME, mTitle, mImgUrl, mContent, mImgUrl);
                        } else {

                        }

                        break;
                    case 2:
                        ClipboardManager clipboard1 = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                        // Copies the same link the share cases would use; the toast and dismiss
                        // run only after the clip has been set.
                        ClipData clip2 = StringUtils.isEmpty(mTitleUrlId)
                                ? ClipData.newPlainText("Label", mImgUrl) : ClipData.newPlainText("Label", NEWS_URL + mTitleUrlId);
                        clipboard1.setPrimaryClip(clip2);
                        ToastUtils.showShort("复制成功，赶紧去分享吧");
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
     * A null type leaves the platform unset. titleUrl is passed both as the title link and as the
     * url, so every target receives the same link.
     */
    private void onShare(String type, String title, String titleUrl, String content, String imgUrl) {
        OnekeyShare oks = new OnekeyShare();
        if (type != null) {
            oks.setPlatform(type);
        }
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);


        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(titleUrl);
        // text
        oks.setText(content);
        // imageUrl网络图片rul
        oks.setImageUrl(imgUrl);
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(titleUrl);
        // 启动分享GUI
        try {
            // The dialog is dismissed only if show returns normally; on an exception the trace is
            // printed and the sheet stays open.
            oks.show(context);
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The order of these entries fixes the positions handled in initRV; each ShareBean holds an
     * icon, a label and a platform key.
     */
    private List<ShareBean> getList() {
        List<ShareBean> list = new ArrayList<>();
        list.add(new ShareBean(R.mipmap.share_wx, "微信好友", Wechat.NAME));
        list.add(new ShareBean(R.mipmap.share_wx_f, "微信朋友圈", WechatMoments.NAME));
        list.add(new ShareBean(R.mipmap.share_link, "复制链接", LINK_CLIP));

        return list;
    }

    private class MyAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@Nullable BaseViewHolder helper, ShareBean item) {
            helper.setText(R.id.tv_text, item.getTitle());
            helper.setBackgroundRes(R.id.iv_img, item.getPic());
        }
    }
}
