/*
 * A TextActivity whose title and body come from the guidance string resources.
 */
package com.jalrirel.xinby.ui.activity;

import com.jalrirel.xinby.R;

public final class GuidanceActivity extends TextActivity {
    public GuidanceActivity() {
        super(R.string.guidance_title, R.string.guidance_text);
    }
}
