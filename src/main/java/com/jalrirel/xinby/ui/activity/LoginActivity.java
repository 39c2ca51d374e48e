/*
 * Sends the trimmed name from the input as a name field to the login URL when the save button is
 * tapped. A reply counts only when status is 1 and data is an object. In that case its token is
 * stored and the screen closes; otherwise the reply's msg is shown.
 */
package com.jalrirel.xinby.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.jalrirel.xinby.R;
import com.jalrirel.xinby.base.BaseActivity;
import com.jalrirel.xinby.utils.OkHttpUtils;
import com.jalrirel.xinby.utils.SaveUtil;

import java.util.Collections;

import module.app.core.api.ApiUrls;

import org.json.JSONObject;

/** Signs in by name; the backend issues the token, which is stored before the screen closes. */
public final class LoginActivity extends BaseActivity {
    @Override
    public int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("登录");
        findViewById(R.id.btnSave).setOnClickListener(v -> login());
    }

    @Override
    public void start() {
    }

    private void login() {
        String name = ((EditText) findViewById(R.id.etTitle)).getText().toString().trim();
        JSONObject json = new JSONObject(Collections.singletonMap("name", name));
        OkHttpUtils.Companion.getInstance().postJson(ApiUrls.INSTANCE.getLoginUrl(), json.toString(), new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject user = data.optJSONObject("data");
                // optInt gives 0 when status is missing, so such a reply fails too. An empty name
                // is still sent.
                if (data.optInt("status") != 1 || user == null) {
                    showToastFailure(data.optString("msg"));
                    return;
                }
                // Stored before finish(), so later requests, such as the member check on resume,
                // carry the new token.
                SaveUtil.INSTANCE.setToken(user.optString("token"));
                finish();
            }

            @Override
            public void onError(String meg) {
                showToastFailure("登录失败");
            }
        });
    }
}
