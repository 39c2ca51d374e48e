/*
 * A TextActivity whose title and body come from the clause string resources.
 */
package com.jalrirel.xinby.ui.activity;

import com.jalrirel.xinby.R;

public final class ClauseActivity extends TextActivity {
    public ClauseActivity() {
        super(R.string.clause_title, R.string.clause_text);
    }
}
