/*
 * Binds each PublicBean row to the item_content layout by writing its content text into tv_text;
 * as a LoadMoreModule the adapter can take part in the BaseQuickAdapter library's paged loading.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrirel.xinby.R;
import com.jalrirel.xinby.bean.PublicBean;

public final class ContentAdapter extends BaseQuickAdapter<PublicBean, BaseViewHolder> implements LoadMoreModule {
    public ContentAdapter() {
        super(R.layout.item_content, null);
    }

    @Override
    public void convert(BaseViewHolder holder, PublicBean item) {
        holder.setText(R.id.tv_text, item.getContent());
    }
}
