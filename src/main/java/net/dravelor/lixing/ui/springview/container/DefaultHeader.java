package net.dravelor.lixing.ui.springview.container;

import android.content.Context;

/**
 * Refresh header: "下拉刷新" while pulled, "释放刷新" past the limit, a spinner while refreshing.
 */
public class DefaultHeader extends IndicatorView {

    public DefaultHeader(Context context) {
        // The three texts go to IndicatorView in pull, release, loading order.
        super(context, "下拉刷新", "释放刷新", "正在刷新…");
    }
}
