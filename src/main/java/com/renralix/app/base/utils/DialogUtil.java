/*
 * Shows or dismisses a dialog only when it is non-null, its context passes ActMgr.isUIAlive and it
 * is not already in the requested state. Exceptions from either call are swallowed.
 */
package com.renralix.app.base.utils;

import android.app.Dialog;
import android.content.Context;

public class DialogUtil {

    /**
     * --------------------------------------------------------
     * Dialog
     * --------------------------------------------------------
     */

    public static void show(Context context, Dialog dialog) {
        try {
            if (dialog != null && ActMgr.isUIAlive(context) && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }

    }

    public static void dismiss(Context context, Dialog dialog) {

        try {
            if (dialog != null && ActMgr.isUIAlive(context) && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }

    }
}
