// Stand-in for the legacy Facebook SDK's FbDialog, which can't be had: a plain Dialog that holds
// the listener unnamed.FbDialogCancelListener reaches through a(FbDialog).
package com.facebook.android;

import android.app.Dialog;
import android.content.Context;

public class FbDialog extends Dialog {
    private final Facebook.DialogListener listener;

    /**
     * Unlike the SDK's FbDialog, this takes no URL and shows no web view.
     */
    public FbDialog(Context context, Facebook.DialogListener listener) {
        super(context);
        this.listener = listener;
    }

    public static Facebook.DialogListener a(FbDialog dialog) {
        return dialog.listener;
    }
}
