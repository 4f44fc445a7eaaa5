/*
 * Dialog base that inflates the given layout at construction with the chosen theme and ignores
 * outside taps for cancelling.
 */
package net.dravelor.lixing.ui.view;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    private int res;

    public BaseDialog(Context context, int themeResId, int res) {
        super(context, themeResId);
        setContentView(res);
        this.res = res;
        setCanceledOnTouchOutside(false);
    }
}
