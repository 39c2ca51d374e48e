/*
 * Binds each banner page by setting its image view to the drawable resource id held in the list;
 * position and size are not used.
 */
package app.adapter;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/** Banner pages showing drawable ids. */
public class BannerAdapter extends BannerImageAdapter<Integer> {
    public BannerAdapter(List<Integer> images) {
        super(images);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Integer image, int position, int size) {
        holder.imageView.setImageResource(image);
    }
}
