/*
 * Fills the item_desk_clip grid with a mix of folders and scripts, and decides the kind of each
 * row from sfolder_id. The adapter keeps its own items list and hands that same list to setList,
 * so callers look rows up by the position the listeners report. Each bind sets fresh click
 * listeners on the more button, the action button and the whole row. Only folder rows react to a
 * row tap, which opens the folder screen with the row's title and id.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrirel.xinby.R;
import com.jalrirel.xinby.bean.DeskClipBean;
import com.jalrirel.xinby.ui.activity.TaiBenFolderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid rows of folders (sfolder_id 0, kind "deskClip") and scripts (kind "taiBen"). The more and
 * button listeners get the row's position and kind; tapping a folder opens it.
 */
public final class DeskClipAdapter extends BaseQuickAdapter<DeskClipBean.DataBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Public, and filled only by items(); clearItems() empties it without telling the adapter to
     * redraw.
     */
    public List<DeskClipBean.DataBean> items = new ArrayList<>();
    private MoreClickListener moreListener;
    private BtnClickListener btnListener;

    public interface MoreClickListener {
        void onItemClick(int position, View view, String kind);
    }

    public interface BtnClickListener {
        void onItemClick(int position, View view, String kind);
    }

    public DeskClipAdapter() {
        super(R.layout.item_desk_clip, null);
    }

    public final void clearItems() {
        this.items.clear();
    }

    /** Shows exactly the given list, so the positions handed to the listeners index it. */
    public final void items(List<DeskClipBean.DataBean> list) {
        this.items.clear();
        this.items.addAll(list);
        setList(this.items);
    }

    public final void setMoreListener(MoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    public final void setBtnClickListener(BtnClickListener btnListener) {
        this.btnListener = btnListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, DeskClipBean.DataBean item) {
        // A row is a folder only when sfolder_id is 0. Folders hide the action button and show a
        // fixed label instead of their content.
        boolean folder = item.getSfolder_id() == 0;
        String kind = folder ? "deskClip" : "taiBen";
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.tv_content, folder ? "台本夹" : item.getContent());
        holder.setGone(R.id.btn, folder);
        holder.getView(R.id.more).setOnClickListener(view -> {
            // getLayoutPosition is read at click time, not bind time, so a recycled holder reports
            // the row it shows now.
            if (moreListener != null) moreListener.onItemClick(holder.getLayoutPosition(), view, kind);
        });
        holder.getView(R.id.btn).setOnClickListener(view -> {
            if (btnListener != null) btnListener.onItemClick(holder.getLayoutPosition(), view, kind);
        });
        holder.itemView.setOnClickListener(view -> {
            if (folder) {
                Intent intent = new Intent(getContext(), TaiBenFolderActivity.class);
                intent.putExtra("title", item.getTitle());
                // The id goes out as a String, e.g. 7 becomes "7".
                intent.putExtra("id", "" + item.getId());
                getContext().startActivity(intent);
            }
        });
    }
}
