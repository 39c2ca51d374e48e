/*
 * Uses the plain text screen without a body resource. start() posts the stored token to the
 * user-info URL and, on success, writes the user's id and name into the body.
 */
package com.jalrirel.xinby.ui.activity;

import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrirel.xinby.R;
import com.jalrirel.xinby.bean.UserDetailBean;
import com.jalrirel.xinby.utils.OkHttpUtils;
import com.jalrirel.xinby.utils.SaveUtil;

import java.util.Collections;

import module.app.core.api.ApiUrls;

import org.json.JSONObject;

/** Shows the signed-in user's ID and name. */
public final class InformationActivity extends TextActivity {
    public InformationActivity() {
        // textId 0 makes TextActivity leave tv_content empty until the reply arrives.
        super(R.string.information_title, 0);
    }

    @Override
    public void start() {
        JSONObject json = new JSONObject(Collections.singletonMap("token", SaveUtil.INSTANCE.getToken()));
        OkHttpUtils.Companion.getInstance().postJson(ApiUrls.INSTANCE.getUserInfoUrl(), json.toString(), new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                UserDetailBean.DataBean user = new Gson().fromJson(data.toString(), UserDetailBean.class).getData();
                // A reply without data leaves the body empty and shows no message.
                if (user != null) {
                    ((TextView) findViewById(R.id.tv_content)).setText("用户ID：" + user.getId() + "\n用户名称：" + user.getName());
                }
            }

            @Override
            public void onError(String meg) {
                // Only a failed request shows a toast.
                showToastFailure("加载失败");
            }
        });
    }
}
