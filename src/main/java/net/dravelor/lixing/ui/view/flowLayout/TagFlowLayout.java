/*
 * Fills the flow layout with one view per adapter item and sends taps on them to one listener.
 * setAdapter rebuilds all children at once. Each view takes its starting selected state from the
 * adapter and gets a click handler that keeps its position. The tag listener is read at tap time,
 * so it may be set before or after the adapter. Views are not refreshed when the adapter's data
 * later changes; setAdapter has to be called again.
 */
package net.dravelor.lixing.ui.view.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout filled from a TagAdapter; a tap on a tag goes to the OnTagClickListener.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces all tags with the adapter's views.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Old tags go first, even for a null adapter, so passing null empties the layout.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // The adapter is a raw type, so items travel as Object; the unchecked warning is
            // suppressed for this.
            final View tagView = adapter.getView(this, i, item);
            tagView.setSelected(adapter.setSelected(i, item));
            // Final copy of the loop index for the anonymous click handler.
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While no listener is set, taps on tags do nothing.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            // A view without its own params gets FlowLayout's default wrap-content
            // MarginLayoutParams.
            addView(tagView);
        }
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public interface OnTagClickListener {
        /**
         * Return true when the tap is handled.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
