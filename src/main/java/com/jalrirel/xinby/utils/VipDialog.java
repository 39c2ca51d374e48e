/*
 * Shows the VIP plans in a dialog whose only content is a list, and hands the tapped plan to an
 * optional listener. Callers construct it, call builder, optionally set a listener and then call
 * show. Each show fetches the plans from the backend through OkHttpUtils, parses them with Gson
 * and fills the adapter on the main thread. The dialog therefore opens empty and fills once the
 * reply arrives. loadPlans takes any adapter of plan rows, not only this dialog's.
 */
package com.jalrirel.xinby.utils;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jalrirel.xinby.bean.VipListResponse;

import app.adapter.VipPlanDetailAdapter;
import module.app.core.api.ApiUrls;

import org.json.JSONObject;

/** Lists the VIP plans with their per-day price and hands the tapped plan to the listener. */
public class VipDialog {
    public interface OnClickItemListener {
        void onClickItem(VipListResponse.DataBean plan, int position);
    }

    private final Activity activity;
    private final VipPlanDetailAdapter adapter = new VipPlanDetailAdapter();
    private Dialog dialog;
    private OnClickItemListener listener;

    public VipDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates dialog, which show and the row handler use, so builder must run before show.
     */
    public VipDialog builder() {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Dismisses first and then looks up the plan by position in the adapter's current data, so
        // the listener gets the plan displayed at tap time; with no listener set, a tap only
        // closes the dialog.
        adapter.setOnItemClickListener((position, view) -> {
            dialog.dismiss();
            if (listener != null) listener.onClickItem(adapter.getData().get(position), position);
        });
        recyclerView.setAdapter(adapter);
        dialog = new Dialog(activity);
        dialog.setTitle("开通VIP");
        dialog.setContentView(recyclerView);
        return this;
    }

    public VipDialog setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
        // Runs after the dialog is visible, so the rows appear only when the reply is posted back.
        loadPlans(adapter);
    }

    /** Fills the adapter with the VIP plans from the backend. */
    public static void loadPlans(BaseQuickAdapter<VipListResponse.DataBean, ?> adapter) {
        // Posts an empty JSON object as the body; failures are only logged, so the adapter keeps
        // whatever rows it had.
        OkHttpUtils.Companion.getInstance().postJson(ApiUrls.INSTANCE.getVipListUrl(), "{}", new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                VipListResponse bean = new Gson().fromJson(data.toString(), VipListResponse.class);
                // A reply whose data is null leaves the current rows in place instead of clearing
                // them.
                if (bean.getData() != null) adapter.setList(bean.getData());
            }

            @Override
            public void onError(String meg) {
                Logger.INSTANCE.d("test", "会员列表 meg:" + meg);
            }
        });
    }
}
