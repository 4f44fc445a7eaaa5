/*
 * Shows the picked album files as a grid, followed by an add tile while fewer than selectMax files
 * are held. Every tile uses one layout; the view type only decides whether onBindViewHolder shows
 * the add icon or loads the file with Glide and reveals the delete button. Taps on the add icon
 * and on the delete button both go to one onAddImgClickListener, told apart by an itemType of 0 or
 * 1. Taps on a whole tile go to the optional OnItemClickListener.
 */
package net.dravelor.lixing.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

import net.dravelor.lixing.R;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private   boolean addVideo=false;
    public boolean isAddVideo() {
        return addVideo;
    }

    public void setAddVideo(boolean addVideo) {
        this.addVideo = addVideo;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh, for example with notifyDataSetChanged.
     */
    public void setList(List<AlbumFile> list) {
        this.list = list;
    }

    private List<AlbumFile> list = new ArrayList<>();

    /**
     * With the default of 9, three files give four tiles, the last being the add tile, while nine
     * files give nine tiles and no add tile.
     */
    private int selectMax = 9;
    private onAddImgClickListener mOnAddPicClickListener;
    private Context mContext;

    private LayoutInflater mInflater;


    public GridImageAdapter(Context context, onAddImgClickListener mOnAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * TYPE_CAMERA marks the add tile and TYPE_PICTURE marks a file tile.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    @Override
    public int getItemCount() {
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public GridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycler_selectimg_lay, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The listener is checked when a holder is created, so it must be set before the first
        // layout; holders created earlier get no whole-tile click.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the index follows later inserts
                    // and removals; it is -1 when the holder is no longer bound.
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                }
            });
        }
        return viewHolder;
    }

    /**
     * 创建ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.recycler_selectimg_fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.recycler_selectimg_ll_del);
        }
    }

    private boolean isShowAddItem(int position) {
        // The add tile takes the slot just after the last file, so its position equals
        // list.size().
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final GridImageAdapter.ViewHolder viewHolder, final int position) {
        //未达到最大数量时，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.lx_add);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemType 0 means add, and the position passed is the add tile's own slot.
                    mOnAddPicClickListener.onAddImgClick(0, viewHolder.getAdapterPosition());
                }
            });
            // INVISIBLE still reserves the delete button's space in the layout, whereas GONE would
            // not.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemType 1 means delete, and the position passed is the index in list of the
                    // file to remove.
                    mOnAddPicClickListener.onAddImgClick(1, viewHolder.getAdapterPosition());
                }
            });
            String path = list.get(position).getPath();
            // Paths ending in .mp4 go through a Glide request that first shows a half-size
            // thumbnail, without the center crop, placeholder or disk-cache setting used for
            // images. Both requests skip the memory cache.
            if(path.endsWith(".mp4")){
                RequestBuilder<Drawable> builder = Glide.with(mContext)
                        .load(path)
                        .skipMemoryCache(true);
                builder.thumbnail(0.5f)
                        .into(viewHolder.mImg);
            }else {
                Glide
                    .with(mContext)
                    .load(path)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .placeholder(R.color.gray_3F6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.mImg);

            }


        }
    }

    protected OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface onAddImgClickListener {
        void onAddImgClick(int itemType, int position);
    }
}
