/*
 * Binds each PublicBean to item_image_text, putting its content text in tv_text and loading an
 * image into iv_image with Glide.
 */
package app.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrirel.xinby.R;
import com.jalrirel.xinby.bean.PublicBean;

public final class ImageTextAdapter extends BaseQuickAdapter<PublicBean, BaseViewHolder> implements LoadMoreModule {
    public ImageTextAdapter() {
        super(R.layout.item_image_text, null);
    }

    @Override
    public void convert(BaseViewHolder holder, PublicBean item) {
        holder.setText(R.id.tv_text, item.getContent());
        // The image source is the value returned by getId, not a separate image field;
        // Glide.with(getContext()) ties the request to the adapter's context.
        Glide.with(getContext()).load(item.getId()).into((ImageView) holder.getView(R.id.iv_image));
    }
}
