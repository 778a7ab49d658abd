/* Stand-in for me.roadley.fury's LoadingDialog (library not served): a small dialog with a spinning
   progress indicator that the user cannot dismiss by touching outside it. */
package me.roadley.fury.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Drops the title bar, then shows one ProgressBar as content.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
