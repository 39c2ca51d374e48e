/*
 * Base for every screen. onCreate sets the content view from layoutId(), wires an optional toolbar
 * back image to finish(), then calls initData(), initView() and start(). It also keeps one
 * reusable loading dialog, shows toasts, dims the window and refreshes the isMember flag from the
 * user-info request.
 */
package com.jalrirel.xinby.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.jalrirel.xinby.R;
import com.jalrirel.xinby.bean.UserDetailBean;
import com.jalrirel.xinby.utils.OkHttpUtils;
import com.jalrirel.xinby.utils.SaveUtil;

import module.app.core.api.ApiUrls;

import java.util.Collections;

import org.json.JSONObject;

/**
 * Screens run layoutId(), initData(), initView() and start() in that order when created.
 */
public abstract class BaseActivity extends FragmentActivity {
    /** True only while the signed-in user's member time lies ahead; set by requestMember(). */
    public boolean isMember;
    /**
     * Created on the first showLoading() and reused afterwards, so an activity has at most one
     * progress dialog.
     */
    private Dialog loading;

    public abstract int layoutId();

    public abstract void initData();

    public abstract void initView();

    public abstract void start();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        // Layouts without the back image give null here and simply get no back handler.
        View back = findViewById(R.id.toolbar_left_image_back);
        if (back != null) back.setOnClickListener(v -> finish());
        initData();
        initView();
        start();
    }

    public void requestMember() {
        JSONObject json = new JSONObject(Collections.singletonMap("token", SaveUtil.INSTANCE.getToken()));
        OkHttpUtils.Companion.getInstance().postJson(ApiUrls.INSTANCE.getUserInfoUrl(), json.toString(), new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                UserDetailBean.DataBean user = new Gson().fromJson(data.toString(), UserDetailBean.class).getData();
                // member_time is in seconds and is scaled to milliseconds before the comparison,
                // e.g. 1000 becomes 1000000. A null user or null time means not a member.
                isMember = user != null && user.getMember_time() != null
                        && user.getMember_time() * 1000L > System.currentTimeMillis();
            }

            @Override
            public void onError(String meg) {
                // A failed request also clears the flag, so a network error reads as non-member.
                isMember = false;
            }
        });
    }

    public void showLoading() {
        if (loading == null) {
            loading = new Dialog(this);
            loading.setContentView(new ProgressBar(this));
            loading.setCancelable(false);
        }
        loading.show();
    }

    public void hideLoading() {
        // Does nothing when showLoading() was never called.
        if (loading != null) loading.dismiss();
    }

    public void showToastSuccess(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Dims the screen behind a popup (0.5f) or restores it (1f). */
    public void bgAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The alpha applies to the whole window; 1f is fully opaque.
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }
}
