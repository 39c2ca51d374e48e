/*
 * Click callback that DeskClipTitleAdapter attaches to a row's item_layout; on a click it passes
 * the row's position and its item_layout view to the adapter's listener.
 */
package app.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrirel.xinby.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DeskClipTitleClickLambda extends Lambda<Unit> implements Function1<LinearLayout, Unit> {
    public final BaseViewHolder holder;
    public final DeskClipTitleAdapter adapter;
    public DeskClipTitleClickLambda(BaseViewHolder holder, DeskClipTitleAdapter adapter) {
        super(1);
        this.holder = holder;
        this.adapter = adapter;
    }
    @Override
    public Unit invoke(LinearLayout it) {
        // The position is taken at click time, so it matches where the row sits now, even after
        // inserts or moves.
        int pos = holder.getLayoutPosition();
        // The listener is fetched from the adapter again on each click, so later changes to it
        // take effect.
        DeskClipTitleAdapter.OnItemClickListener clickListener = adapter.clickListener;
        if (clickListener != null) {
            // The clicked view argument is ignored; item_layout comes from the holder.
            clickListener.onItemClick(pos, holder.getView(R.id.item_layout));
        }
        return Unit.INSTANCE;
    }
}
