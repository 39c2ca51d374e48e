/*
 * Shows DeskClipBean.DataBean entries as title rows, with a placeholder when the title is missing,
 * and reports row clicks through its own OnItemClickListener. Set the listener with
 * setBtnClickListener before data is bound. Then hand the list to items(), which copies it into
 * the adapter's own list and displays that list. convert hooks each row's item_layout to a
 * DeskClipTitleClickLambda, which reads the position and this listener when clicked.
 */
package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrirel.xinby.R;
import com.jalrirel.xinby.bean.DeskClipBean;
import com.jalrirel.xinby.utils.TopCheckKt;
import com.jalrirel.xinby.utils.TopClickKt;

import java.util.ArrayList;
import java.util.List;

public final class DeskClipTitleAdapter extends BaseQuickAdapter<DeskClipBean.DataBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Read on every click by DeskClipTitleClickLambda; while it is null, rows are bound with no
     * click handler.
     */
    public DeskClipTitleAdapter.OnItemClickListener clickListener;
    public List<DeskClipBean.DataBean> items;

    public static interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public DeskClipTitleAdapter() {
        super(R.layout.item_desk_clip_title, null);
        this.items = new ArrayList();
    }

    /**
     * Empties the list that items() handed to setList; nothing here notifies the view, so rows on
     * screen do not change until a later refresh.
     */
    public final void clearItems() {
        this.items.clear();
    }

    /**
     * Shows exactly the given list, so the positions handed to the listener index it.
     */
    public final void items(List<DeskClipBean.DataBean> list) {
        // Clearing first makes a repeated call replace the shown rows rather than append to them;
        // addAll throws if the list is null.
        this.items.clear();
        this.items.addAll(list);
        setList(this.items);
    }

    public final void setBtnClickListener(OnItemClickListener mOnItemClickListener) {
        this.clickListener = mOnItemClickListener;
    }

    @Override
    public void convert(BaseViewHolder holder, DeskClipBean.DataBean item) {
        // When TopCheckKt.isNotNull rejects the title, a fixed placeholder label is shown instead.
        if (TopCheckKt.isNotNull(item.getTitle())) {
            holder.setText(R.id.text, item.getTitle());
        } else {
            holder.setText(R.id.text, "标题");
        }

        // The listener is checked at bind time, so rows bound before setBtnClickListener get no
        // click handler until they are bound again.
        if (this.clickListener != null) {
            TopClickKt.click(holder.getView(R.id.item_layout), new DeskClipTitleClickLambda(holder, this));
        }
    }

}
