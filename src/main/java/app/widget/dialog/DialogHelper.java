/*
 * Builds and at once shows a two-button alert: the negative button carries cancelText and
 * onCancel, and the positive one carries confirmText and onConfirm. cancelable decides whether the
 * back key can dismiss it. The dialog that is already showing is returned.
 */
package app.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {
    /** A confirm dialog with a cancel and a confirm button. */
    public static AlertDialog showConfirm(Activity activity, String title, String message, String cancelText, String confirmText,
                                          boolean cancelable, DialogInterface.OnClickListener onCancel,
                                          DialogInterface.OnClickListener onConfirm) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(cancelText, onCancel).setPositiveButton(confirmText, onConfirm)
                .setCancelable(cancelable).show();
    }
}
