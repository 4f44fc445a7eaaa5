/*
 * Source-only annotation holding four int view-type codes, 0 to 3, that tag the cells of a table
 * layout.
 */
package net.dravelor.lixing.ui.util.tableLay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describe:view的类型
 */
@Retention(RetentionPolicy.SOURCE)
@interface ViewHolderType {
    int FIRST_HEADER = 0;
    int ROW_HEADER = 1;
    int COLUMN_HEADER = 2;
    int ITEM = 3;
}
