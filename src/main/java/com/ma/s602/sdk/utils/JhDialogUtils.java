package com.ma.s602.sdk.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class JhDialogUtils {
    /**
     * Back and outside taps cannot close this dialog, so the caller must dismiss it.
     */
    public static Dialog progressLoding(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
