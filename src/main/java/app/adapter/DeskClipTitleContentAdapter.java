/*
 * Shows DeskClipBean.DataBean entries as rows with a title and a content text, each with a
 * placeholder when missing, and reports row clicks through its own OnItemClickListener. Set the
 * listener with setBtnClickListener before binding, then pass the data to items(). items() copies
 * the data into the adapter's own list and displays it. convert wires each row's item_layout to a
 * DeskClipItemClickLambda, which reads the row position and this listener at click time.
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

public final class DeskClipTitleContentAdapter extends BaseQuickAdapter<DeskClipBean.DataBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Read on every click by DeskClipItemClickLambda; if it is null while a row binds, that row
     * gets no click handler.
     */
    public OnItemClickListener clickListener;
    public List<DeskClipBean.DataBean> items;

    public static interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public DeskClipTitleContentAdapter() {
        super(R.layout.item_desk_clip_title_content, null);
        this.items = new ArrayList();
    }

    /**
     * Clears the list given to setList without notifying the view, so the displayed rows stay
     * until the next refresh.
     */
    public final void clearItems() {
        this.items.clear();
    }

    /**
     * Shows exactly the given list, so the positions handed to the listener index it.
     */
    public final void items(List<DeskClipBean.DataBean> list) {
        // Clearing before addAll makes repeated calls replace the rows instead of adding to them;
        // a null list makes addAll throw.
        this.items.clear();
        this.items.addAll(list);
        setList(this.items);
    }

    public final void setBtnClickListener(OnItemClickListener mOnItemClickListener) {
        this.clickListener = mOnItemClickListener;
    }

    @Override
    public void convert(BaseViewHolder holder, DeskClipBean.DataBean item) {
        // Title and content fall back to fixed placeholder labels one by one, so a row can show a
        // real title with placeholder content.
        if (TopCheckKt.isNotNull(item.getTitle())) {
            holder.setText(R.id.title, item.getTitle());
        } else {
            holder.setText(R.id.title, "标题");
        }
        if (TopCheckKt.isNotNull(item.getContent())) {
            holder.setText(R.id.tv_content, item.getContent());
        } else {
            holder.setText(R.id.tv_content, "内容");
        }
        // Checked at bind time: rows bound before setBtnClickListener stay unclickable until they
        // are rebound.
        if (this.clickListener != null) {
            TopClickKt.click(holder.getView(R.id.item_layout), new DeskClipItemClickLambda(holder, this));
        }
    }

}
