/*
 * Wraps a Dialog built from dialog_input with a title, one text field and cancel and confirm
 * buttons. The setters write straight into the dialog's views, so they work before or after show.
 * Cancel only closes the dialog. Confirm closes it and then hands the field to the listener.
 */
package module.app.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirel.xinby.R;

/** A dialog with a title and one text field; confirm hands the field to the listener. */
public class InputDialog {
    public interface InputListener {
        void onInput(EditText editText);
    }

    private final Dialog dialog;
    private InputListener listener;

    public InputDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_input);
        dialog.findViewById(R.id.tvCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            dialog.dismiss();
            // The EditText itself is passed, not its text, so the listener decides how to read the
            // value, including blank input; with no listener, confirm just closes the dialog.
            if (listener != null) listener.onInput(dialog.findViewById(R.id.etContent));
        });
    }

    public void setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.toolbar_title)).setText(title);
    }

    /**
     * Prefills the field, for example with a current name that the user is editing.
     */
    public void setContent(String content) {
        ((EditText) dialog.findViewById(R.id.etContent)).setText(content);
    }

    public void setConfirmText(String text) {
        ((TextView) dialog.findViewById(R.id.tvConfirm)).setText(text);
    }

    public void setCancelText(String text) {
        ((TextView) dialog.findViewById(R.id.tvCancel)).setText(text);
    }

    public void setInputListener(InputListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
