/*
 * Lists VIP plans in a detail layout: each price from StringUtil.ifMoney with a yuan suffix, the
 * plan length in days, a per-day price with a user count, and a buy button. Clicks on tv_buy are
 * sent to the OnItemClickListener that was set before the row was bound. dispatchItemClick looks
 * up the row position and the current listener when the click happens.
 */
package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrirel.xinby.R;
import com.jalrirel.xinby.bean.VipListResponse;
import com.jalrirel.xinby.utils.StringUtil;

public final class VipPlanDetailAdapter extends BaseQuickAdapter<VipListResponse.DataBean, BaseViewHolder> implements LoadMoreModule {
    public VipPlanDetailAdapter.OnItemClickListener clickListener;

    public static void dispatchItemClick(BaseViewHolder holder, VipPlanDetailAdapter vipPlanAdapter, View view) {
        // The position comes from the holder at click time, so it matches the row's place after
        // moves.
        int pos = holder.getLayoutPosition();
        VipPlanDetailAdapter.OnItemClickListener clickListener = vipPlanAdapter.clickListener;
        if (clickListener != null) {
            // tv_buy is fetched again from the holder instead of using the clicked view.
            clickListener.onItemClick(pos, holder.getView(R.id.tv_buy));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public final void setOnItemClickListener(VipPlanDetailAdapter.OnItemClickListener mOnItemClickListener) {
        this.clickListener = mOnItemClickListener;
    }
    public VipPlanDetailAdapter() {
        super(R.layout.item_vip_plan_detail, null);
    }
    @Override
    public void convert(BaseViewHolder holder, VipListResponse.DataBean item) {
        // The price is formatted by StringUtil.ifMoney; the per-day value below parses the raw
        // money instead.
        holder.setText(R.id.tv_price, StringUtil.ifMoney(item.getMoney()) + "元");
        holder.setText(R.id.tv_text, item.getDay_time() + "天");
        // average price per day
        // The value is rounded to two places using the default locale, e.g. "68" over 30 days
        // gives 2.2667, shown as "2.27". Some locales print a comma as the separator.
        String format = String.format("%.2f", Double.parseDouble(item.getMoney()) / item.getDay_time());
        // The per-day price and user count share one line, e.g. 2.27 per day with 15 users gives
        // "2.27元/天 已有15位用户选择".
        holder.setText(R.id.tv_average, format + "元/天 已有" + item.getUser_num() + "位用户选择");
        // Checked at bind time; rows bound before setOnItemClickListener get no handler until
        // rebound.
        if (this.clickListener != null) {
            holder.getView(R.id.tv_buy).setOnClickListener(view -> {
                VipPlanDetailAdapter.dispatchItemClick(holder, this, view);
            });
        }
    }
}
