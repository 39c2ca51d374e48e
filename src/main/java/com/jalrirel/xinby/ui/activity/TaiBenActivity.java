/*
 * One form both edits and creates. An id extra means edit, sent to the edit URL with id; no id
 * means create, sent to the add URL with folder_id. The title must not be empty after trimming,
 * while content is sent as typed. On status 1 a new script raises the stored count before the
 * screen closes.
 */
package com.jalrirel.xinby.ui.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.jalrirel.xinby.R;
import com.jalrirel.xinby.base.BaseActivity;
import com.jalrirel.xinby.utils.OkHttpUtils;
import com.jalrirel.xinby.utils.SaveUtil;

import java.util.HashMap;
import java.util.Map;

import module.app.core.api.ApiUrls;

import org.json.JSONObject;

/**
 * Edits the script given by extras id, title and content, or creates one in extra folderId (the
 * pool, -1, when none is given).
 */
public final class TaiBenActivity extends BaseActivity {
    private String id;

    @Override
    public int layoutId() {
        return R.layout.activity_taiben;
    }

    @Override
    public void initData() {
        // Read once; it stays null for a new script and then decides the toolbar text, the URL and
        // the body keys.
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(id == null ? "新建台本" : "编辑台本");
        ((EditText) findViewById(R.id.etTitle)).setText(getIntent().getStringExtra("title"));
        ((EditText) findViewById(R.id.etContent)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    @Override
    public void start() {
    }

    private void save() {
        String title = ((EditText) findViewById(R.id.etTitle)).getText().toString().trim();
        if (title.isEmpty()) {
            showToastFailure("请输入标题");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("token", SaveUtil.INSTANCE.getToken());
        body.put("title", title);
        body.put("content", ((EditText) findViewById(R.id.etContent)).getText().toString());
        // Read even when editing, but only used for a new script.
        String folderId = getIntent().getStringExtra("folderId");
        if (id != null) {
            body.put("id", id);
        } else {
            // Without a folderId the script goes to -1, so a create from outside any folder sends
            // folder_id "-1".
            body.put("folder_id", folderId == null ? "-1" : folderId);
        }
        String url = id != null ? ApiUrls.INSTANCE.getTaiBenEditUrl() : ApiUrls.INSTANCE.getTaiBenAddUrl();
        OkHttpUtils.Companion.getInstance().postJson(url, new JSONObject(body).toString(), new OkHttpUtils.HttpCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data.optInt("status") != 1) {
                    showToastFailure(data.optString("msg"));
                    return;
                }
                // Only creates count; editing leaves the stored taiBen count as it is.
                if (id == null) SaveUtil.INSTANCE.setTaiBen(SaveUtil.INSTANCE.getTaiBen() + 1);
                showToastSuccess("保存成功");
                finish();
            }

            @Override
            public void onError(String meg) {
                showToastFailure("保存失败");
            }
        });
    }
}
