/*
 * Hosts two fragments in one container and switches them with show and hide instead of replace, so
 * each keeps its state. The addTo button is visible only while the home tab is shown. start()
 * opens sign-in when no token is stored, and every resume refreshes isMember.
 */
package com.jalrirel.xinby.ui.activity;

import android.content.Intent;
import android.view.View;

import com.jalrirel.xinby.R;
import com.jalrirel.xinby.base.BaseActivity;
import com.jalrirel.xinby.ui.activity.home.Home1Fragment;
import com.jalrirel.xinby.ui.activity.home.Home4Fragment;
import com.jalrirel.xinby.utils.SaveUtil;
import com.jalrirel.xinby.utils.TopCheckKt;

import androidx.fragment.app.Fragment;

/**
 * The start: the home tab and the mine tab, and the "+" button that the home tab uses. Without a
 * stored token it opens the sign-in screen first.
 */
public final class MainActivity extends BaseActivity {
    private Home1Fragment home1;
    private Home4Fragment home4;

    @Override
    public int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // A re-created activity takes back the tabs its fragment manager restored.
        home1 = (Home1Fragment) getSupportFragmentManager().findFragmentByTag("home1");
        home4 = (Home4Fragment) getSupportFragmentManager().findFragmentByTag("home4");
        // Both tabs are created only when nothing was restored. commitNow attaches them at once,
        // so the isHidden check below reads real state.
        if (home1 == null) {
            home1 = Home1Fragment.Companion.newInstance();
            home4 = Home4Fragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, home1, "home1")
                    .add(R.id.container, home4, "home4").hide(home4).commitNow();
        }
        // After a restore this follows the tab left showing; with the mine tab open, addTo stays
        // gone.
        findViewById(R.id.addTo).setVisibility(home4.isHidden() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tabHome).setOnClickListener(v -> showTab(home1, home4, View.VISIBLE));
        findViewById(R.id.tabMine).setOnClickListener(v -> showTab(home4, home1, View.GONE));
    }

    @Override
    public void start() {
        if (!TopCheckKt.isNotNull(SaveUtil.INSTANCE.getToken())) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including right after sign-in closes.
        requestMember();
    }

    private void showTab(Fragment shown, Fragment hidden, int addToVisibility) {
        // commit runs later, but the addTo visibility changes at once.
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
        findViewById(R.id.addTo).setVisibility(addToVisibility);
    }
}
