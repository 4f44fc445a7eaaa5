package net.dravelor.lixing.ui.util.tableLay;

/**
 * Table contents by position. Counts include the header row and header column.
 */
public interface TableDataSource<TFirstHeader, TRowHeader, TColumnHeader, TItem> {

    int getRowsCount();

    int getColumnsCount();

    /** The top-left corner. */
    TFirstHeader getFirstHeaderData();

    TRowHeader getRowHeaderData(int rowPosition);

    TColumnHeader getColumnHeaderData(int columnPosition);

    /**
     * Positions use the same ranges as getRowsCount and getColumnsCount.
     */
    TItem getItemData(int rowPosition, int columnPosition);
}
