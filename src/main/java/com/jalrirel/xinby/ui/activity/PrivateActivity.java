package com.jalrirel.xinby.ui.activity;

import com.jalrirel.xinby.R;

/**
 * A TextActivity whose title and body come from the private string resources.
 */
public final class PrivateActivity extends TextActivity {
    public PrivateActivity() {
        super(R.string.private_title, R.string.private_text);
    }
}
