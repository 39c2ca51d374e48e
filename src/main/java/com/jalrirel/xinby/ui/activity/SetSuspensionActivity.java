/*
 * Shows the title and content extras in the prompter layout. It also adds a second TextView with
 * the same content as a full-width application overlay window, which stays up until this activity
 * is destroyed. Adding a window of that type needs the overlay permission, or addView throws.
 */
package com.jalrirel.xinby.ui.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrirel.xinby.R;
import com.jalrirel.xinby.base.BaseActivity;

/** Shows the script from extras title and content and floats its content in an overlay window. */
public final class SetSuspensionActivity extends BaseActivity {
    private TextView overlay;

    @Override
    public int layoutId() {
        return R.layout.activity_prompter;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        // The view and the window manager both use the application context, so the overlay is not
        // tied to this activity's window.
        overlay = new TextView(getApplicationContext());
        overlay.setText(content);
        overlay.setTextColor(getColor(R.color.white));
        overlay.setBackgroundColor(getColor(R.color.black));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager().addView(overlay, params);
    }

    @Override
    public void start() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same view initView added; the pair keeps the overlay from outliving the
        // screen.
        windowManager().removeView(overlay);
    }

    private WindowManager windowManager() {
        return (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
