/*
 * A TextActivity whose title and body come from the service string resources.
 */
package com.jalrirel.xinby.ui.activity;

import com.jalrirel.xinby.R;

public final class CustomerServiceActivity extends TextActivity {
    public CustomerServiceActivity() {
        super(R.string.service_title, R.string.service_text);
    }
}
