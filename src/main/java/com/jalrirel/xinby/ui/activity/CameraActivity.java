/*
 * Reuses the prompter layout, sets the toolbar title and puts the content extra into the text
 * view. Without that extra the text stays empty, since TextView shows null as nothing.
 */
package com.jalrirel.xinby.ui.activity;

import android.widget.TextView;

import com.jalrirel.xinby.R;
import com.jalrirel.xinby.base.BaseActivity;

/**
 * Stand-in for the recording screen: the camera is a device and is not rebuilt here; the screen
 * shows the script's extra content as the prompter text.
 */
public final class CameraActivity extends BaseActivity {
    @Override
    public int layoutId() {
        return R.layout.activity_prompter;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText("录制");
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
    }

    @Override
    public void start() {
    }
}
