/*
 * Feeds a string TableDataSource into the linked adaptive table. Counts and texts come from the
 * data source, and views are inflated from four layouts, one for each kind of cell. All sizes are
 * fixed dimension resources read once in the constructor. The table calls an onCreate method for
 * each kind of cell and later passes the holder back to the matching onBind method, which casts it
 * to the private holder class that onCreate returned; a holder given to a different onBind method
 * would throw ClassCastException.
 */
package net.dravelor.lixing.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hq.hlibrary.utils.StringUtil;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.util.tableLay.LinkedAdaptiveTableAdapter;
import net.dravelor.lixing.ui.util.tableLay.TableDataSource;
import net.dravelor.lixing.ui.util.tableLay.ViewHolderImpl;

public class MLinkedTableAdapter extends LinkedAdaptiveTableAdapter<ViewHolderImpl> {
    private final LayoutInflater mLayoutInflater;
    private final TableDataSource<String, String, String, String> mTableDataSource;

    /**
     * Pixel sizes taken from dimension resources. Every column shares mColumnWidth and every row
     * shares mRowHeight, whatever its index.
     */
    private final int mColumnWidth;
    private final int mRowHeight;
    private final int mHeaderHeight;
    private final int mHeaderWidth;

    private static final int[] COLORS = new int[]{
            -1693168, -1499549, -6543440, -10011977,
            -12627531, -11110404, -16537100, -16728876,
            -16738680, -14312668, -7617718, -3285959,
            -5317, -16121, -26624, -43230,
    };

    public MLinkedTableAdapter(Context context, TableDataSource<String, String, String, String> dataSource) {
        mLayoutInflater = LayoutInflater.from(context);

        mTableDataSource = dataSource;

        Resources resources = context.getResources();
        // getDimensionPixelSize rounds each dimension to whole pixels for the current display
        // density.
        mColumnWidth = resources.getDimensionPixelSize(R.dimen.column_width);
        mRowHeight = resources.getDimensionPixelSize(R.dimen.row_height);
        mHeaderHeight = resources.getDimensionPixelSize(R.dimen.column_header_height);
        mHeaderWidth = resources.getDimensionPixelSize(R.dimen.row_header_width);
    }


    @Override
    public int getRowCount() {
        // The counts are read from the data source on every call, so they follow its lists without
        // being cached here.
        return mTableDataSource.getRowsCount();
    }

    @Override
    public int getColumnCount() {
        return mTableDataSource.getColumnsCount();
    }

    @Override
    public ViewHolderImpl onCreateItemViewHolder(ViewGroup parent) {
        // With attachToRoot false, the inflated view gets layout params generated by parent but is
        // not added to it, which leaves the table to attach the view itself.
        View layout = mLayoutInflater.inflate(R.layout.item_card, parent, false);

        return new TestViewHolder(layout);
    }

    @Override
    public ViewHolderImpl onCreateColumnHeaderViewHolder(ViewGroup parent) {
        View layout = mLayoutInflater.inflate(R.layout.item_header_column, parent, false);

        return new TestHeaderColumnViewHolder(layout);
    }

    @Override
    public ViewHolderImpl onCreateRowHeaderViewHolder(ViewGroup parent) {
        View layout = mLayoutInflater.inflate(R.layout.item_header_row, parent, false);

        return new TestHeaderRowViewHolder(layout);
    }

    @Override
    public ViewHolderImpl onCreateLeftTopHeaderViewHolder(ViewGroup parent) {
        View layout = mLayoutInflater.inflate(R.layout.item_header_left_top, parent, false);

        return new TestHeaderLeftTopViewHolder(layout);
    }


    @Override
    public void onBindViewHolder(ViewHolderImpl holder, int row, int column) {
        
        TestViewHolder testViewHolder = (TestViewHolder) holder;

        // Null, empty or whitespace-only data ends up as an empty string after the trim, so a
        // single-space cell shows no text.
        String data = mTableDataSource.getItemData(row, column);
        if (TextUtils.isEmpty(data)) {
            data = "";
            
        }
        data=data.trim();
        ((TestViewHolder) holder).tvText.setVisibility(View.VISIBLE);
        testViewHolder.tvText.setText(""+data);
        // The dot image appears only for cells with visible text. A blank cell hides the dot with
        // INVISIBLE, which keeps its space in the layout.
        if (StringUtil.isNotEmpty(data)){
            testViewHolder.ivImage.setVisibility(View.VISIBLE);

        }else {
            testViewHolder.ivImage.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onBindHeaderColumnViewHolder(ViewHolderImpl holder, int column) {
        TestHeaderColumnViewHolder testViewHolder = (TestHeaderColumnViewHolder) holder;
        // The column header text is the data source's value for that column.
        String data = mTableDataSource.getColumnHeaderData(column);
        testViewHolder.tvText.setText(data);
    }

    @Override
    public void onBindHeaderRowViewHolder(ViewHolderImpl holder, int row) {
        TestHeaderRowViewHolder testViewHolder = (TestHeaderRowViewHolder) holder;
        // Reads column 0 of the row through getItemData rather than getRowHeaderData; for
        // DataSourceImpl both return the same text.
        String data = mTableDataSource.getItemData(row, 0);

        testViewHolder.tvText.setText(data);
    }

    @Override
    public void onBindLeftTopHeaderViewHolder(ViewHolderImpl holder) {
        TestHeaderLeftTopViewHolder testViewHolder = (TestHeaderLeftTopViewHolder) holder;
        // getFirstHeaderData supplies the text of the top-left corner cell.
        testViewHolder.tvText.setText(mTableDataSource.getFirstHeaderData());
    }

    @Override
    public int getColumnWidth(int column) {
        return mColumnWidth;
    }

    @Override
    public int getHeaderColumnHeight() {
        return mHeaderHeight;
    }

    @Override
    public int getRowHeight(int row) {
        return mRowHeight;
    }

    @Override
    public int getHeaderRowWidth() {
        return mHeaderWidth;
    }

    private static class TestHeaderLeftTopViewHolder extends ViewHolderImpl {
        TextView tvText;

        private TestHeaderLeftTopViewHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
        }
    }

    private static class TestHeaderRowViewHolder extends ViewHolderImpl {
        TextView tvText;

        TestHeaderRowViewHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
        }
    }

    private static class TestHeaderColumnViewHolder extends ViewHolderImpl {
        TextView tvText;
        View vGradient;
        View vLine;

        private TestHeaderColumnViewHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            vGradient = itemView.findViewById(R.id.vGradient);
            vLine = itemView.findViewById(R.id.vLine);
        }
    }

    private static class TestViewHolder extends ViewHolderImpl {
        TextView tvText;
        ImageView ivImage;

        private TestViewHolder(View itemView) {
            super(itemView);
            // The cell's text and its dot image come from item_card under the ids tvCardText and
            // iv_point.
            tvText = (TextView) itemView.findViewById(R.id.tvCardText);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_point);
        }
    }
}
