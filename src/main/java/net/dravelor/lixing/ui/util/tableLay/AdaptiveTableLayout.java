/*
 * setAdapter attaches the adapter and calls rebuild, which sums the adapter's sizes into edge
 * arrays and creates one view per cell. Each view carries CellParams with its kind, row, column
 * and exact size. Row 0 and column 0 are the headers, and the adapter's counts include them.
 * onMeasure sizes children from their params. onLayout clamps the scroll and calls positionCells,
 * which shifts each cell by the scroll offsets its kind allows. drawChild clips each kind to its
 * region. Drags are caught by onInterceptTouchEvent or onTouchEvent once they pass the slop along
 * an axis that can scroll, and are applied through scrollTableTo.
 */
package net.dravelor.lixing.ui.util.tableLay;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Table view over a LinkedAdaptiveTableAdapter: body cells scroll both ways under a fixed
 * column header row (scrolls sideways only), a fixed row header column (scrolls up and down
 * only) and the fixed top-left corner. All cells are created at once, so it suits small tables
 * such as timetables.
 */
public class AdaptiveTableLayout extends ViewGroup {

    /**
     * The kind decides which scroll offsets move a cell and which area it is clipped to.
     */
    private static final int KIND_ITEM = 0;
    private static final int KIND_ROW_HEADER = 1;
    private static final int KIND_COLUMN_HEADER = 2;
    private static final int KIND_LEFT_TOP = 3;

    private final int mTouchSlop;
    private LinkedAdaptiveTableAdapter mAdapter;
    /** Left edge of each column / top edge of each row in the unscrolled table; one extra end. */
    private int[] mColumnX = new int[1];
    private int[] mRowY = new int[1];
    /**
     * Scroll offsets of the body in px, kept between 0 and maxScrollX()/maxScrollY().
     */
    private int mScrollX;
    private int mScrollY;
    private float mLastX;
    private float mLastY;
    /**
     * The down point is used for the slop test; mLastX/mLastY hold the previous point for each
     * move's delta.
     */
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public AdaptiveTableLayout(Context context) {
        this(context, null);
    }

    public AdaptiveTableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveTableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    public void setAdapter(LinkedAdaptiveTableAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter is detached with attach(null) before the new one is attached.
            mAdapter.attach(null);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        // Scroll is reset because the new table may be smaller than the old offsets.
        mScrollX = 0;
        mScrollY = 0;
        rebuild();
    }

    public LinkedAdaptiveTableAdapter getAdapter() {
        return mAdapter;
    }

    /** The view of the cell at row/column (0 = headers), or null. */
    public View getCellView(int row, int column) {
        // Linear search over all children, comparing the row and column stored in each CellParams.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellParams lp = (CellParams) child.getLayoutParams();
            if (lp.row == row && lp.column == column) {
                return child;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        // Every cell view is removed and all holders are created and bound again; no views are
        // reused.
        removeAllViews();
        LinkedAdaptiveTableAdapter adapter = mAdapter;
        if (adapter == null) {
            mColumnX = new int[1];
            mRowY = new int[1];
            requestLayout();
            return;
        }
        // Negative counts are treated as 0, so the edge arrays always keep at least one entry.
        int rows = Math.max(0, adapter.getRowCount());
        int columns = Math.max(0, adapter.getColumnCount());
        mColumnX = new int[columns + 1];
        for (int c = 0; c < columns; c++) {
            // Column 0 takes getHeaderRowWidth and row 0 takes getHeaderColumnHeight. Example:
            // header width 100 and columns 1 and 2 of 80 each give mColumnX {0, 100, 180, 260},
            // where 260 is the total width.
            mColumnX[c + 1] = mColumnX[c] + (c == 0 ? adapter.getHeaderRowWidth() : adapter.getColumnWidth(c));
        }
        mRowY = new int[rows + 1];
        for (int r = 0; r < rows; r++) {
            mRowY[r + 1] = mRowY[r] + (r == 0 ? adapter.getHeaderColumnHeight() : adapter.getRowHeight(r));
        }
        // Added in drawing order: body, row headers, column headers, corner.
        for (int r = 1; r < rows; r++) {
            for (int c = 1; c < columns; c++) {
                // Body cells start at 1 in both directions, so counts of 3 rows and 4 columns give
                // 2×3 body cells.
                ViewHolderImpl holder = adapter.onCreateItemViewHolder(this);
                adapter.onBindViewHolder(holder, r, c);
                addCell(holder, KIND_ITEM, r, c);
            }
        }
        // Row headers sit in column 0, so they exist only when there is at least one column.
        if (columns > 0) {
            for (int r = 1; r < rows; r++) {
                ViewHolderImpl holder = adapter.onCreateRowHeaderViewHolder(this);
                adapter.onBindHeaderRowViewHolder(holder, r);
                addCell(holder, KIND_ROW_HEADER, r, 0);
            }
        }
        if (rows > 0) {
            for (int c = 1; c < columns; c++) {
                ViewHolderImpl holder = adapter.onCreateColumnHeaderViewHolder(this);
                adapter.onBindHeaderColumnViewHolder(holder, c);
                addCell(holder, KIND_COLUMN_HEADER, 0, c);
            }
        }
        // The corner is added last, so it is drawn over every other cell.
        if (rows > 0 && columns > 0) {
            ViewHolderImpl holder = adapter.onCreateLeftTopHeaderViewHolder(this);
            adapter.onBindLeftTopHeaderViewHolder(holder);
            addCell(holder, KIND_LEFT_TOP, 0, 0);
        }
        requestLayout();
        invalidate();
    }

    private void addCell(ViewHolderImpl holder, int kind, final int row, final int column) {
        View view = holder.getItemView();
        if (kind == KIND_ITEM) {
            // Only body cells get a click handler. It reports the table row and column, both at
            // least 1, to the adapter's listener as it stands at click time.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null && mAdapter.getOnItemClickListener() != null) {
                        mAdapter.getOnItemClickListener().onItemClick(row, column);
                    }
                }
            });
        }
        // The size is the gap between neighbouring edges; with {0, 100, 180, 260}, column 2 is 260
        // − 180 = 80 wide.
        CellParams lp = new CellParams(mColumnX[column + 1] - mColumnX[column], mRowY[row + 1] - mRowY[row]);
        lp.kind = kind;
        lp.row = row;
        lp.column = column;
        addView(view, lp);
    }

    private int headerWidth() {
        // With no columns mColumnX is {0}, so the header width is 0 and the clips start at the
        // left edge.
        return mColumnX.length > 1 ? mColumnX[1] : 0;
    }

    private int headerHeight() {
        return mRowY.length > 1 ? mRowY[1] : 0;
    }

    /**
     * Total width minus view width, never below 0; e.g. 260 wide in a 200 px view allows up to 60.
     */
    private int maxScrollX() {
        return Math.max(0, mColumnX[mColumnX.length - 1] - getWidth());
    }

    private int maxScrollY() {
        return Math.max(0, mRowY[mRowY.length - 1] - getHeight());
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Each child is measured EXACTLY at its params' size, so cells cannot choose their own
            // size.
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        // The whole table's size is requested, then bounded by the parent's spec through
        // resolveSize.
        int width = resolveSize(mColumnX[mColumnX.length - 1], widthMeasureSpec);
        int height = resolveSize(mRowY[mRowY.length - 1], heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After a size change the offsets are clamped again; for example, if the view grows wider
        // than the table, mScrollX becomes 0.
        mScrollX = Math.min(mScrollX, Math.max(0, mColumnX[mColumnX.length - 1] - (r - l)));
        mScrollY = Math.min(mScrollY, Math.max(0, mRowY[mRowY.length - 1] - (b - t)));
        positionCells();
    }

    private void positionCells() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellParams lp = (CellParams) child.getLayoutParams();
            int left = mColumnX[lp.column];
            int top = mRowY[lp.row];
            // Column headers move only sideways and row headers only up and down; the corner never
            // moves.
            if (lp.kind == KIND_ITEM || lp.kind == KIND_COLUMN_HEADER) {
                left -= mScrollX;
            }
            if (lp.kind == KIND_ITEM || lp.kind == KIND_ROW_HEADER) {
                top -= mScrollY;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * Body cells never draw over the headers, headers never over the corner.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        CellParams lp = (CellParams) child.getLayoutParams();
        // The save and restore keep each child's clip from affecting the next child.
        int save = canvas.save();
        switch (lp.kind) {
            case KIND_ITEM:
                // Body cells draw only to the right of the header width and below the header
                // height.
                canvas.clipRect(headerWidth(), headerHeight(), getWidth(), getHeight());
                break;
            case KIND_ROW_HEADER:
                canvas.clipRect(0, headerHeight(), headerWidth(), getHeight());
                break;
            case KIND_COLUMN_HEADER:
                canvas.clipRect(headerWidth(), 0, getWidth(), headerHeight());
                break;
            // The corner is not clipped.
            default:
                break;
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        return result;
    }

    /**
     * Scrolls the body to this position (px), within the table's range.
     */
    public void scrollTableTo(int x, int y) {
        mScrollX = Math.max(0, Math.min(maxScrollX(), x));
        mScrollY = Math.max(0, Math.min(maxScrollY(), y));
        // Scrolling re-places the cells directly; sizes are unchanged, so no new measure is
        // needed.
        positionCells();
        invalidate();
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                // The down event is never intercepted, so body cells still receive their clicks.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && shouldDrag(ev)) {
                    mDragging = true;
                    // The last point restarts here, so the first scroll step does not jump by the
                    // slop distance.
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // From the first intercepted move on, the rest of the gesture goes to
                // onTouchEvent, and the parent has been asked not to take it.
                return mDragging;
            default:
                return mDragging;
        }
    }

    /** A move past the slop in a direction the table can scroll. */
    private boolean shouldDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Only the larger axis is tested, and only if the table can scroll that way; dx 30 and dy
        // 10 against a slop of 16 still give false when maxScrollX() is 0.
        if (dx > dy) {
            return dx > mTouchSlop && maxScrollX() > 0;
        }
        return dy > mTouchSlop && maxScrollY() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                // Returning true for down keeps the gesture here when it lands where no child
                // takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && shouldDrag(ev)) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    // Moving the finger right lowers the offset so the content follows it;
                    // mScrollX 50 and a +20 move give 30, clamped by scrollTableTo.
                    scrollTableTo(mScrollX - (int) (ev.getX() - mLastX), mScrollY - (int) (ev.getY() - mLastY));
                }
                // The last point is updated on every move, dragging or not, so the first drag step
                // uses only the latest delta.
                mLastX = ev.getX();
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // ---- layout params ----

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Default params have zero size, kind KIND_ITEM, and row and column 0.
        return new CellParams(0, 0);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Only width and height are copied; kind, row and column stay 0, which is KIND_ITEM at row
        // 0, column 0.
        return new CellParams(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof CellParams;
    }

    /** A cell's size and place. */
    static class CellParams extends LayoutParams {
        /**
         * kind is one of the KIND_ constants; row and column are table indices, where 0 is the
         * header.
         */
        int kind;
        int row;
        int column;

        CellParams(int width, int height) {
            super(width, height);
        }
    }
}
