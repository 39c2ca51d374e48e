package com.jalrirel.xinby.ui.activity;

import com.jalrirel.xinby.R;

/**
 * A TextActivity whose title and body come from the setting string resources.
 */
public final class SettingActivity extends TextActivity {
    public SettingActivity() {
        super(R.string.setting_title, R.string.setting_text);
    }
}
