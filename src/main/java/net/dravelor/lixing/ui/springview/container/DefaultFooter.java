package net.dravelor.lixing.ui.springview.container;

import android.content.Context;

/**
 * Load-more footer: "上拉加载更多" while pulled, "释放加载" past the limit, a spinner while
 * loading.
 */
public class DefaultFooter extends IndicatorView {

    public DefaultFooter(Context context) {
        // The three texts go to IndicatorView in pull, release, loading order.
        super(context, "上拉加载更多", "释放加载", "正在加载…");
    }
}
