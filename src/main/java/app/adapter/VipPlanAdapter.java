/*
 * Lists VIP plans from VipListResponse.DataBean, showing each plan's price with a yen sign, its
 * length in days and its average text. Clicks on a row's tv_buy view go to an OnItemClickListener.
 * Set the listener with setOnItemClickListener before rows bind. convert then attaches a click
 * handler to tv_buy that calls dispatchItemClick, which looks up the row position and the current
 * listener.
 */
package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrirel.xinby.R;
import com.jalrirel.xinby.bean.VipListResponse;
import com.jalrirel.xinby.utils.StringUtil;

public final class VipPlanAdapter extends BaseQuickAdapter<VipListResponse.DataBean, BaseViewHolder> implements LoadMoreModule {
    public VipPlanAdapter.OnItemClickListener clickListener;

    public static void dispatchItemClick(BaseViewHolder holder, VipPlanAdapter vipPlanAdapter, View view) {
        // The position is read when the click happens, so it matches the row's place after any
        // moves.
        int pos = holder.getLayoutPosition();
        VipPlanAdapter.OnItemClickListener clickListener = vipPlanAdapter.clickListener;
        if (clickListener != null) {
            // tv_buy is fetched from the holder again; the clicked view argument is not used.
            clickListener.onItemClick(pos, holder.getView(R.id.tv_buy));
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position, View view);

    }

    public final void setOnItemClickListener(VipPlanAdapter.OnItemClickListener mOnItemClickListener) {
        this.clickListener = mOnItemClickListener;
    }


    public VipPlanAdapter() {
        super(R.layout.item_vip_plan, null);
    }

    @Override
    public void convert(BaseViewHolder holder, VipListResponse.DataBean item) {
        // The money string goes through StringUtil.ifMoney before the yen sign is prefixed.
        holder.setText(R.id.tv_price, "¥" + StringUtil.ifMoney(item.getMoney()));
        holder.setText(R.id.tv_text, item.getDay_time() + "天");
        // The average is shown as given by getAvg, unlike the detail adapter, which computes it.
        holder.setText(R.id.tv_average, item.getAvg());
        // Checked at bind time, so rows bound before setOnItemClickListener get no handler on
        // tv_buy until they are rebound.
        if (this.clickListener != null) {
            holder.getView(R.id.tv_buy).setOnClickListener(view -> {
                VipPlanAdapter.dispatchItemClick(holder, this, view);
            });
        }

    }

}
