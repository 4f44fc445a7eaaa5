/*
 * Supplies the cells of a week timetable to the table adapter. Rows come from leftList and columns
 * from dataList: column 0 holds the row labels and row 0 holds each day's date. Every getter,
 * headers included, goes through getItemData and then getRow. getRow works rows out lazily,
 * building and caching a block of rows around the requested one. updateItem records overrides for
 * single cells, which getRow lays over rows it serves from the cache, and destroy empties both
 * stores.
 */
package net.dravelor.lixing.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.blankj.utilcode.util.LogUtils;
import com.hq.hlibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.dravelor.lixing.bean.WeekItem;
import net.dravelor.lixing.bean.WeekTableBean;
import net.dravelor.lixing.ui.util.tableLay.TableDataSource;

public class DataSourceImpl implements TableDataSource<String, String, String, String> {

    private static final String TAG = DataSourceImpl.class.getSimpleName();
    private static final int CSV_LOADER = 0x00;

    private final Context mContext;
    private static final int READ_FILE_LINES_LIMIT = 200; // Number of loaded lines
    /**
     * Maps a row index to its built row. Because this is a WeakHashMap, the garbage collector can
     * drop an entry once its Integer key is no longer reachable; getRow simply rebuilds a missing
     * row.
     */
    private final Map<Integer, List<String>> mItemsCache = new WeakHashMap<>(); // Optimization for the getRow
    /**
     * Maps a row index to a map of column index to value, holding the edits made through
     * updateItem; entries stay until destroy.
     */
    private final SparseArray<SparseArray<String>> mChangedItems = new SparseArray<>(); // Cache of the changed items

    private List<WeekTableBean> dataList = null;
    private List<String> leftList = null;

    public DataSourceImpl(Context context, List<WeekTableBean> dataList, List<String> leftList) {
        this.mContext = context;
        this.dataList = dataList;
        this.leftList = leftList;
        init();
    }

    /**
     * @return max rows
     */
    @Override
    public int getRowsCount() {

        // The count includes row 0, the header row, so leftList.get(0) is the top-left label and
        // each later entry labels one hour row.
        return leftList.size();
    }

    /**
     * @return max columns
     */
    @Override
    public int getColumnsCount() {
        // One extra column sits before the days to hold the row labels; for example, three days
        // give 4 columns.
        return dataList.size() + 1;
    }

    @Override
    public String getFirstHeaderData() {
        return getItemData(0, 0);

    }

    @Override
    public String getRowHeaderData(int rowPosition) {
        return getItemData(rowPosition, 0);
    }

    @Override
    public String getColumnHeaderData(int columnPosition) {
        return getItemData(0, columnPosition);
    }

    /**
     * Return the data at the requested cell
     */
    @Override
    public String getItemData(int rowPosition, int columnPosition) {
        try {
            List<String> row = getRow(rowPosition);
            // getRow returns an empty list when building fails, so get throws here; the catch
            // below logs it.
            return row == null ? "" : row.get(columnPosition);
        } catch (Exception e) {
            LogUtils.i("get rowIndex=" + rowPosition + "; colIndex=" + columnPosition + ";\ncache = " + mItemsCache.toString(), e);
        }
        // This is reached only after an exception was logged, and the caller then receives null.
        return null;
    }


    public List<String> getRowValues(int rowPosition) {
        return getRow(rowPosition);
    }

    /**
     * A later call for the same cell replaces the earlier value. An empty string is stored but
     * skipped when rows are merged, so the cached value shows instead.
     */
    public void updateItem(int rowPosition, int columnPosition, String data) {
        SparseArray<String> changesRow = mChangedItems.get(rowPosition);
        if (changesRow == null) {
            changesRow = new SparseArray<>();
            mChangedItems.put(rowPosition, changesRow);
        }
        changesRow.put(columnPosition, data);
    }

    public void destroy() {
        mItemsCache.clear();
        mChangedItems.clear();
    }


    /**
     * Builds the row from the date and time lists. To avoid rebuilding rows on every call,
     * rows are built and cached in a block around the requested row, in range of {@link DataSourceImpl#READ_FILE_LINES_LIMIT}.
     *
     * @param rowPosition index of row
     */
    List<String> getRow(int rowPosition) {
        List<String> row = new ArrayList<>();
        List<String> cache = mItemsCache.get(rowPosition);
        // On a cache hit the row is copied, so callers never hold the cached list itself.
        // Overrides are merged only on this path; a freshly built row is returned as built.
        if (cache != null && !cache.isEmpty()) {
            SparseArray<String> changesInCurrentRow = mChangedItems.get(rowPosition);
            if (changesInCurrentRow != null && changesInCurrentRow.size() > 0) {
                // Override values by those which were changed by user
                int len = cache.size();
                for (int i = 0; i < len; i++) {
                    String value = cache.get(i);
                    String updateValue = changesInCurrentRow.get(i);
                    if (!TextUtils.isEmpty(updateValue)) {
                        value = updateValue;
                    }
                    row.add(value);
                }
            } else {
                row.addAll(cache);
            }
        }

        if (!row.isEmpty()) {
            return row;
        }

        try {
            // For optimization we build the table rows dynamically
            int start = (rowPosition < READ_FILE_LINES_LIMIT) ? 0 : rowPosition - READ_FILE_LINES_LIMIT; // previous LIMIT lines and next LIMIT lines
            int end = start + READ_FILE_LINES_LIMIT + READ_FILE_LINES_LIMIT;
            int index = start;
            while (index < getRowsCount() && index < end) {
                ArrayList<String> tmp = new ArrayList<>();
                for (int i = 0; i < getColumnsCount(); i++) {
                    // Column 0 always carries the row label, including in the header row.
                    if (i == 0) {
                        tmp.add(leftList.get(index));
                    } else {
                        // Row 0 is the header row, so each day column shows that day's formatted
                        // date.
                        if (index == 0) {
                            tmp.add(dataList.get(i - 1).getDateFormat());
                        } else {
                            // One cell per day: the count of the item whose hour is this row's
                            if (StringUtil.isListNotEmpty(dataList.get(i - 1).getItemList())) {
                                String cell = " ";
                                // Every item of the day is scanned. When several items map to this
                                // row, the count of the last one wins, and a day with no match
                                // leaves a single space.
                                for (int j = 0; j < dataList.get(i - 1).getItemList().size(); j++) {
                                    // A non-numeric time makes parseInt throw. The catch below
                                    // then stops the build, so rows not yet reached stay uncached
                                    // and the requested row may come back empty.
                                    int itemIndex = getItemIndex(Integer.parseInt(((WeekItem) dataList.get(i - 1).getItemList().get(j)).getTime().trim()));
                                    // an hour of h lands on row h - 7 (row 1 is 08:00)
                                    if (itemIndex >= 0 && itemIndex == index - 1 ) {
                                        cell = ((WeekItem) dataList.get(i - 1).getItemList().get(j)).getCount() + "";
                                    }
                                }
                                tmp.add(cell);
                            } else {
                                tmp.add(" ");
                            }
                        }

                    }
                }
                ArrayList<String> newCache = new ArrayList<>(tmp);
                mItemsCache.put(index, newCache);

                // Only the requested row is copied into the result; the other rows of the block
                // are only cached.
                if (index == rowPosition) {
                    row.addAll(newCache);
                }
                index++;
            }
            // Remove the old values
            for (Iterator<Map.Entry<Integer, List<String>>> it = mItemsCache.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, List<String>> entry = it.next();
                if (entry.getKey() < start || entry.getKey() > end) {
                    it.remove();
                }
            }


        } catch (Exception e) {
            Log.e(TAG, "getRow method error ", e);
        }
        return row;
    }




    //初始化数据
     void init() {

    }
    private HashMap<Integer, Integer> createKvMap() {
        HashMap<Integer,Integer> kvMap=new HashMap<>();
        for (int i =0;i<leftList.size();i++){

            kvMap.put(i,i+8);
        }
        return kvMap;

    }

    // Maps an hour between 8 and 22 to an offset from 8, otherwise -1
    private  int getItemIndex(int  time){
        // For example, time 10 gives offset 2, which getRow matches to row 3.
        if (time>=8&&time<=22){
            return time-8;
        }
        return -1;
    }
}
