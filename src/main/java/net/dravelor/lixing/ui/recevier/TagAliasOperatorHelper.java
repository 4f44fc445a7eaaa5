package net.dravelor.lixing.ui.recevier;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Hands push alias requests to JPush. Callers bump the shared sequence before each request
 * so every request carries its own number.
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperatorHelper";

    public static final int ACTION_SET = 2;

    /**
     * Callers raise this before each request, and the value goes to JPush along with it.
     */
    public static int sequence = 1;

    private static TagAliasOperatorHelper instance;

    private TagAliasOperatorHelper() {
    }

    /**
     * Synchronized so that threads asking at the same time all get the same instance.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * Sets the alias of an alias request with action SET; anything else is logged and dropped.
     */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (context == null || bean == null) {
            Log.w(TAG, "handleAction #" + sequence + ": no context or bean");
            return;
        }
        // Only setting an alias is passed on; tag requests and other actions stop at the log.
        if (bean.isAliasAction && bean.action == ACTION_SET) {
            // JPush reports the result with this sequence, which ties the answer to its request.
            JPushInterface.setAlias(context, sequence, bean.alias);
        } else {
            Log.w(TAG, "handleAction #" + sequence + ": unsupported action " + bean.action);
        }
    }

    /** One alias request. */
    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;

        public TagAliasBean() {
        }
    }
}
