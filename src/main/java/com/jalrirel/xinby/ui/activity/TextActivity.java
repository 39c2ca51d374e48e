/*
 * Base for plain text screens. Each subclass passes a title and a body string resource id to the
 * constructor, and initView sets them on the activity_text layout. A body id of 0 skips the body.
 */
package com.jalrirel.xinby.ui.activity;

import android.widget.TextView;

import com.jalrirel.xinby.R;
import com.jalrirel.xinby.base.BaseActivity;

/** A plain screen: a title, a back button and its text. */
public abstract class TextActivity extends BaseActivity {
    private final int titleId;
    private final int textId;

    protected TextActivity(int titleId, int textId) {
        this.titleId = titleId;
        this.textId = textId;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_text;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(titleId);
        if (textId != 0) ((TextView) findViewById(R.id.tv_content)).setText(textId);
    }

    @Override
    public void start() {
    }
}
