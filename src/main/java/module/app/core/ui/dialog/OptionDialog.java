/*
 * Shows a list of plain text options in a Dialog whose only content is a RecyclerView. setOptions
 * wraps each string in a PublicBean row of a ContentAdapter. A tap closes the dialog and reports
 * the row's text and position. Callers set options and a listener and then call show.
 */
package module.app.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrirel.xinby.bean.PublicBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ContentAdapter;

/** Lists text options; tapping one hands it and its position to the listener. */
public class OptionDialog {
    public interface OptionListener {
        void onOption(String option, int position);
    }

    private final Dialog dialog;
    private final ContentAdapter adapter = new ContentAdapter();
    private OptionListener listener;

    public OptionDialog(Activity activity) {
        dialog = new Dialog(activity);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            dialog.dismiss();
            // The text is read back from the adapter's current data at tap time, so the listener
            // gets the row that was displayed; without a listener, the tap only closes the dialog.
            if (listener != null) listener.onOption(adapter.getData().get(position).getContent(), position);
        });
        dialog.setContentView(recyclerView);
    }

    public void setOptions(List<String> options) {
        List<PublicBean> rows = new ArrayList<>();
        // Every row gets 0 in its first PublicBean field; only the content text is read back.
        for (String option : options) rows.add(new PublicBean(0, option));
        // setList replaces the previous options instead of appending to them.
        adapter.setList(rows);
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
