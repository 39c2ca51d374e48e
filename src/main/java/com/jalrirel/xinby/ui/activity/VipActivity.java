/*
 * Shows the plan list in a vertical RecyclerView, loaded in start() by VipDialog.loadPlans into
 * this screen's adapter. A tap on a plan posts the token and the plan's day_time to the pay URL.
 * Whatever msg comes back is shown both in tv_content and as a toast.
 */
package com.jalrirel.xinby.ui.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrirel.xinby.R;
import com.jalrirel.xinby.base.BaseActivity;
import com.jalrirel.xinby.bean.VipListResponse;
import com.jalrirel.xinby.utils.OkHttpUtils;
import com.jalrirel.xinby.utils.SaveUtil;
import com.jalrirel.xinby.utils.VipDialog;

import java.util.HashMap;
import java.util.Map;

import app.adapter.VipPlanAdapter;
import module.app.core.api.ApiUrls;

import org.json.JSONObject;

/** Lists the VIP plans; a plan's button asks the billing service and shows its answer. */
public final class VipActivity extends BaseActivity {
    private final VipPlanAdapter adapter = new VipPlanAdapter();

    @Override
    public int layoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("会员专属权益");
        RecyclerView recyclerView = findViewById(R.id.recyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The position indexes the adapter's current data, so the plan sent is the row that was
        // tapped.
        adapter.setOnItemClickListener((position, view) -> buy(adapter.getData().get(position)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void start() {
        VipDialog.loadPlans(adapter);
    }

    private void buy(VipListResponse.DataBean plan) {
        Map<String, Object> body = new HashMap<>();
        body.put("token", SaveUtil.INSTANCE.getToken());
        // Only day_time names the plan in the request; money is not sent. It goes out as a JSON
        // number, e.g. 30.
        body.put("day_time", plan.getDay_time());
        OkHttpUtils.Companion.getInstance().postJson(ApiUrls.INSTANCE.getVipPayUrl(), new JSONObject(body).toString(), new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                String msg = data.optString("msg");
                ((TextView) findViewById(R.id.tv_content)).setText(msg);
                showToastFailure(msg);
            }

            @Override
            public void onError(String meg) {
                showToastFailure("支付失败");
            }
        });
    }
}
