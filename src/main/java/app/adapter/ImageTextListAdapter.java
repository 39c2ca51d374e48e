/*
 * Binds each PublicBean to the item_image_text_list layout, writing its content into tv_text and
 * having Glide load an image into iv_image.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrirel.xinby.R;
import com.jalrirel.xinby.bean.PublicBean;

public final class ImageTextListAdapter extends BaseQuickAdapter<PublicBean, BaseViewHolder> implements LoadMoreModule {
    public ImageTextListAdapter() {
        super(R.layout.item_image_text_list, null);
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public void convert(BaseViewHolder holder, PublicBean item) {

        holder.setText(R.id.tv_text, item.getContent());
        // The image source is the value of getId, loaded by Glide into iv_image with the adapter's
        // context.
        Glide.with(getContext()).load(item.getId()).into((ImageView) holder.getView(R.id.iv_image));

    }

}
