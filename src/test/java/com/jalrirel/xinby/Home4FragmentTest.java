/*
 * Robolectric tests of the mine tab, the second fragment of MainActivity, against the stub
 * backend. They check the header, which shows user id, name, member expiry and version, and how it
 * reacts when the backend's reply changes or is missing. They also cover the banner, the menu rows
 * with their target screens, and sign-out and account deletion through confirm dialogs. reopen
 * pauses and resumes the activity so that the tab fetches the user again.
 */
package com.jalrirel.xinby;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalrirel.xinby.ui.activity.*;
import com.jalrirel.xinby.utils.SaveUtil;
import com.youth.banner.Banner;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class Home4FragmentTest extends AppTestBase {
    private ActivityController<MainActivity> main;

    private View mine() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return shownMine();
    }

    private View shownMine() {
        tap(main.get().findViewById(R.id.tabMine));
        // The mine tab is the fragment at index 1, and it must be visible after the tab tap.
        View root = main.get().getSupportFragmentManager().getFragments().get(1).requireView();
        assertTrue(root.isShown());
        // Waiting for the name proves the user-info reply has landed; settle then lets any
        // remaining requests finish.
        waitFor(() -> text(root, R.id.tvName).equals("用户名称：tester"));
        settle();
        return root;
    }

    private View menuRow(View root, int position) {
        return row(root.findViewById(R.id.rvMine), position);
    }

    private void reopen() {
        main.pause().resume();
    }

    @Test
    public void signInFromStartStoresTokenAndShowsUser() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // With no stored token, starting the main screen first opens sign-in.
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity screen = launch(LoginActivity.class, login);
        ((EditText) screen.findViewById(R.id.etTitle)).setText("tester");
        tap(screen.findViewById(R.id.btnSave));
        // Sign-in finishes its activity once the backend's reply has arrived and the token is
        // stored.
        waitFor(screen::isFinishing);
        assertNotNull(SaveUtil.INSTANCE.getToken());
        reopen();
        assertNotNull(main.get().findViewById(R.id.recyList));
        shownMine();
    }

    @Test
    public void headerShowsUserMemberTimeAndVersion() {
        backend.setMemberTime(signIn(), 1700000000);
        View root = mine();
        // The expected expiry is formatted in the system zone with the same pattern as DateUtil,
        // which uses the default zone.
        String time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochSecond(1700000000L).atZone(ZoneId.systemDefault()));
        // The stub backend gives the first signed-in user the id 1000.
        assertEquals("用户ID：1000", text(root, R.id.tvID));
        assertEquals("会员有效期：" + time, text(root, R.id.tvTime));
        assertEquals("版本1.0.0", text(root, R.id.edition));
    }

    @Test
    public void lapsedMembershipShowsUpgradeLine() {
        backend.setMemberTime(signIn(), 1700000000);
        View root = mine();
        assertTrue(text(root, R.id.tvTime).startsWith("会员有效期："));
        // Clearing the member time on the backend turns the expiry line into the upgrade prompt
        // after the next fetch.
        backend.setMemberTime(token, null);
        reopen();
        waitFor(() -> text(root, R.id.tvTime).equals("升级VIP，享受更多专属特权"));
    }

    @Test
    public void replyWithoutDataKeepsHeader() {
        signIn();
        View root = mine();
        // Resetting drops the signed-in user, so the next reply carries no user data and the
        // header keeps its earlier values.
        backend.reset();
        reopen();
        settle();
        assertEquals("用户ID：1000", text(root, R.id.tvID));
        assertEquals("用户名称：tester", text(root, R.id.tvName));
    }

    @Test
    public void replyAfterViewIsGoneIsDropped() {
        signIn();
        synchronized (backend) { // the backend answers the user-info request once the view is gone
            main = Robolectric.buildActivity(MainActivity.class).setup();
            main.pause().stop().destroy();
        }
        // The late reply arrives during settle; the test passes as long as handling it throws
        // nothing.
        settle();
    }

    @Test
    public void onlySecondBannerImageOpensGuidance() {
        signIn();
        Banner<?, ?> banner = mine().findViewById(R.id.banner);
        // Three real images, though the pager holds extra pages; real image i sits at pager item i
        // + 1.
        assertEquals(3, banner.getRealCount());
        ViewPager2 pager = banner.getViewPager2();
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i + 1, false);
            tap(row((RecyclerView) pager.getChildAt(0), i + 1));
            Intent started = nextStarted();
            // Only the second image starts the guidance screen, and the other two start nothing.
            assertEquals(i == 1, started != null && started.getComponent().getClassName().equals(GuidanceActivity.class.getName()));
        }
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        signIn();
        View root = mine();
        // The first four menu rows, in order, with their labels and the screens they open.
        Class<?>[] screens = {VipActivity.class, PrivateActivity.class, ClauseActivity.class, CustomerServiceActivity.class};
        String[] labels = {"会员专属权益", "隐私协议", "用户协议", "客服"};
        for (int i = 0; i < 4; i++) {
            View row = menuRow(root, i);
            assertEquals(labels[i], text(row, R.id.tv_text));
            assertNotNull(row.findViewById(R.id.iv_image));
            tap(row);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    private void confirmSignsOut(View root, int position) {
        tap(menuRow(root, position));
        // Confirming clears the stored token, opens sign-in and resets the header to the
        // signed-out texts.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertNull(SaveUtil.INSTANCE.getToken());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("用户ID：暂未登录", text(root, R.id.tvID));
        assertEquals("用户名称：暂未登录", text(root, R.id.tvName));
        assertEquals("升级VIP，享受更多专属特权", text(root, R.id.tvTime));
    }

    @Test
    public void logoutConfirmSignsOut() {
        backend.setMemberTime(signIn(), 1700000000);
        // The sixth row, position 5, is sign-out.
        confirmSignsOut(mine(), 5);
    }

    @Test
    public void deleteAccountCancelKeepsAllConfirmSignsOut() {
        signIn();
        View root = mine();
        // The fifth row, position 4, deletes the account; cancel must close the dialog and change
        // nothing, while confirm signs out like the sign-out row.
        tap(menuRow(root, 4));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertEquals(token, SaveUtil.INSTANCE.getToken());
        assertNull(nextStarted());
        assertEquals("用户名称：tester", text(root, R.id.tvName));
        confirmSignsOut(root, 4);
    }

    @Test
    public void informationRowOpensUserDetails() {
        signIn();
        tap(mine().findViewById(R.id.lvInformation));
        InformationActivity info = launch(InformationActivity.class, nextStarted());
        // The details screen fetches the user and shows the id and the name on two lines.
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.tv_content).equals("用户ID：1000\n用户名称：tester"));
    }
}
