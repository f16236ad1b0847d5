/*
 * Single-method callback that receives the DialogInterface of the dialog being dismissed.
 */
package com.lanrinex.versionchecklib.callback;

import android.content.DialogInterface;

public interface DialogDismissListener {
    void dialogDismiss(DialogInterface dialog);
}
