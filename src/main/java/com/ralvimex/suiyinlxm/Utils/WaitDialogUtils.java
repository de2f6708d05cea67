/*
 * Shows and hides a blocking progress dialog that is built in code, with no layout resource.
 */
package com.ralvimex.suiyinlxm.Utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WaitDialogUtils {

    /**
     * Shows a dialog with a spinner and the message; the caller closes it with closeDialog.
     */
    public static Dialog createLoadingDialog(Context context, String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(message);
        layout.addView(tv);
        Dialog dialog = new Dialog(context);
        // Because the dialog is not cancelable, the back key cannot close it; only closeDialog or
        // a direct dismiss removes it.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // Accepts null or an already hidden dialog, so it can be called more than once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
