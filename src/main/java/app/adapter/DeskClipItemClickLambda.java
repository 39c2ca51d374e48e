/*
 * Click callback that DeskClipTitleContentAdapter attaches to a row's item_layout; on a click it
 * forwards the row's position and its item_layout view to the adapter's listener.
 */
package app.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrirel.xinby.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DeskClipItemClickLambda extends Lambda<Unit> implements Function1<LinearLayout, Unit> {
    public final BaseViewHolder holder;
    public final DeskClipTitleContentAdapter adapter;
    public DeskClipItemClickLambda(BaseViewHolder holder, DeskClipTitleContentAdapter adapter) {
        super(1);
        this.holder = holder;
        this.adapter = adapter;
    }
    @Override
    public Unit invoke(LinearLayout it) {
        // The position is read when the click happens, not at bind time, so it follows rows that
        // have moved since they were bound.
        int pos = holder.getLayoutPosition();
        // The listener is read from the adapter again on each click, so a listener set or cleared
        // after binding is the one that decides.
        DeskClipTitleContentAdapter.OnItemClickListener clickListener = adapter.clickListener;
        if (clickListener != null) {
            // The view passed to invoke is not used; item_layout is looked up again from the
            // holder.
            clickListener.onItemClick(pos, holder.getView(R.id.item_layout));
        }
        return Unit.INSTANCE;
    }
}
