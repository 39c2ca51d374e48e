/*
 * Robolectric tests of the home tab on MainActivity against the stub backend. open signs in, sets
 * the member time relative to now and builds the activity. It then waits until the grid shows the
 * expected number of rows and the member flag matches. The tests go through the plus popup, each
 * row's more popup, the script button's popup and the option dialogs. Each checks what the app
 * stores, which screens it starts with which extras and what the backend holds afterwards. Popups
 * and dialogs are reached through Robolectric's record of the latest one shown.
 */
package com.jalrirel.xinby;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrirel.xinby.ui.activity.*;
import com.jalrirel.xinby.utils.SaveUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.StubBackend.Item;

public class Home1FragmentTest extends AppTestBase {
    /**
     * One day in seconds, the unit the backend's member time uses.
     */
    private static final int DAY = 86400;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    /**
     * memberFor is an offset in seconds from now: 0 leaves the member time unset, DAY makes a
     * member, and -DAY sets a time one day past.
     */
    private void open(int memberFor, int rows) {
        signIn();
        if (memberFor != 0) backend.setMemberTime(token, (int) (System.currentTimeMillis() / 1000) + memberFor);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyList);
        // With memberFor -86400, the time set a day ago must read as not a member, since -86400 >
        // 0 is false.
        waitFor(() -> count() == rows && activity.isMember == memberFor > 0);
        // Lets any further replies from the opening requests land before the test acts.
        settle();
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static <T extends View> T pop(int id) {
        return popup().getContentView().findViewById(id);
    }

    private float alpha() {
        // The window's alpha reads 0.5 while a popup dims the screen and 1 after it closes.
        return activity.getWindow().getAttributes().alpha;
    }

    private void plus(int item) {
        tap(activity.findViewById(R.id.addTo));
        tap(pop(item));
    }

    private void more(int position, int item) {
        tap(row(list, position).findViewById(R.id.more));
        tap(pop(item));
    }

    private static EditText input() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.etContent);
    }

    private static void enter(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        input().setText(name);
        tap(dialog.findViewById(R.id.tvConfirm));
    }

    private static RecyclerView dialogList() {
        // Takes the first child of the dialog's content frame, which is the RecyclerView that
        // OptionDialog and VipDialog set as their whole content.
        return (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Intent started(Class<?> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void pull(Runnable gesture, int rows) {
        gesture.run();
        // Advancing the looper clock by three seconds lets the refresh layout's timed steps finish
        // before the row count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> count() == rows);
    }

    @Test
    public void pullToRefreshAndLoadMoreReloadTheGrid() {
        // The folder exists before the first load; the two scripts added later show up only after
        // a refresh or a further load.
        backend.add("Folder", null, 0);
        open(0, 1);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        backend.add("Pool", "Hi", -1);
        pull(refresh::autoRefresh, 2);
        assertEquals("Hi", text(row(list, 1), R.id.tv_content));
        backend.add("Later", "x", -1);
        pull(refresh::autoLoadMore, 3);
    }

    @Test
    public void bannerImageOpensGuidance() {
        open(0, 0);
        Banner<?, ?> banner = activity.findViewById(R.id.banner);
        tap(row((RecyclerView) banner.getViewPager2().getChildAt(0), banner.getCurrentItem()));
        started(GuidanceActivity.class);
    }

    @Test
    public void memberNamesANewFolderFromThePlusPopup() {
        open(DAY, 0);
        tap(activity.findViewById(R.id.addTo));
        // Opening the plus popup dims the window, and choosing an entry closes the popup and
        // restores the alpha.
        assertEquals(0.5f, alpha(), 0);
        tap(pop(R.id.lvDeskClip));
        assertFalse(popup().isShowing());
        assertEquals(1f, alpha(), 0);
        // A member gets the name prompt, and the new folder appears after the reload.
        enter("Trips");
        waitFor(() -> count() == 1);
        assertEquals("Trips", text(row(list, 0), R.id.title));
    }

    @Test
    public void nonMemberGetsVipDialogWhosePlanOpensVip() {
        open(0, 0);
        plus(R.id.lvDeskClip);
        waitFor(() -> dialogList().getAdapter().getItemCount() == 3);
        tap(row(dialogList(), 0).findViewById(R.id.tv_buy));
        started(VipActivity.class);
        // Choosing a plan starts the VIP screen and creates no folder.
        assertEquals(0, count());
    }

    @Test
    public void newScriptForNonMemberFollowsPopupAndTaiBenCounts() {
        open(0, 0);
        plus(R.id.lvTaiben);
        // For a non-member, the first choice of a new script shows a dialog and starts nothing;
        // choosing it again in the popup opens the editor.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(nextStarted());
        tap(pop(R.id.lvTaiben));
        started(TaiBenActivity.class);
        // With the created-script count set to 3, a further attempt again shows a dialog and
        // starts nothing.
        SaveUtil.INSTANCE.setTaiBen(3);
        plus(R.id.lvTaiben);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertNull(nextStarted());
    }

    @Test
    public void editRenamesFolderWithItsNamePrefilled() {
        Item folder = backend.add("Old", null, 0);
        open(0, 1);
        tap(row(list, 0).findViewById(R.id.more));
        // A folder's more popup hides the move-in entry, and edit prefills the prompt with the
        // current name.
        assertEquals(View.GONE, pop(R.id.move_in).getVisibility());
        tap(pop(R.id.tvEdit));
        assertEquals("Old", input().getText().toString());
        enter("New");
        waitFor(() -> "New".equals(text(row(list, 0), R.id.title)));
        // The rename reaches both the list and the backend.
        assertEquals("New", backend.item(folder.id).title);
    }

    @Test
    public void editOpensScriptInTaiBen() {
        Item script = backend.add("T", "C", -1);
        open(0, 1);
        more(0, R.id.tvEdit);
        Intent intent = started(TaiBenActivity.class);
        assertEquals("T", intent.getStringExtra("title"));
        assertEquals("C", intent.getStringExtra("content"));
        // The id travels as a string extra, built here from the int the backend gave.
        assertEquals("" + script.id, intent.getStringExtra("id"));
    }

    @Test
    public void deleteGoesToEachKindsEndpointAndReloads() {
        Item folder = backend.add("F", null, 0);
        Item script = backend.add("S", "c", -1);
        open(0, 2);
        // A script's row and a folder's row each delete through their own endpoint, and the list
        // reloads after each.
        more(1, R.id.tvDelete);
        waitFor(() -> count() == 1);
        assertNull(backend.item(script.id));
        more(0, R.id.tvDelete);
        waitFor(() -> count() == 0);
        assertNull(backend.item(folder.id));
    }

    @Test
    public void moveSendsScriptToPickedFolder() {
        Item folder = backend.add("F", null, 0);
        Item script = backend.add("S", "c", -1);
        open(0, 2);
        more(1, R.id.move_in);
        // Taps the first row of the folder list in the move popup, the only folder, so the script
        // leaves the grid and takes that folder's id.
        tap(row(pop(R.id.recyFolder), 0));
        waitFor(() -> count() == 1);
        assertEquals(folder.id, backend.item(script.id).sfolder_id);
    }

    @Test
    public void scriptButtonRecordsOrFloatsOncePermitted() {
        backend.add("S", "Words", -1);
        open(0, 1);
        View btn = row(list, 0).findViewById(R.id.btn);
        tap(btn);
        tap(pop(R.id.recording));
        // Without camera and microphone permission, Robolectric records the permission request as
        // a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        tap(btn);
        tap(pop(R.id.suspension));
        // Without overlay permission, the settings page for it opens instead of the floating
        // screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        tap(btn);
        tap(pop(R.id.recording));
        // Once both permissions are granted, the script's content travels to the recording screen
        // and to the floating screen.
        assertEquals("Words", started(CameraActivity.class).getStringExtra("content"));
        tap(btn);
        tap(pop(R.id.suspension));
        assertEquals("Words", started(SetSuspensionActivity.class).getStringExtra("content"));
        tap(btn);
        tap(pop(R.id.btnCancel));
        assertFalse(popup().isShowing());
        // Cancel closes the popup and undoes the dimming.
        assertEquals(1f, alpha(), 0);
    }

    @Test
    public void optionDialogsStoreQualityAndCountdown() {
        open(0, 0);
        List<Object> events = new ArrayList<>();
        LiveEventBus.get("anim").observeForever(events::add);
        tap(activity.findViewById(R.id.lv_distinguish));
        tap(row(dialogList(), 2));
        // The third quality option stores index 2.
        assertEquals(2, SaveUtil.INSTANCE.getVideo());
        tap(activity.findViewById(R.id.lvCountdown));
        tap(row(dialogList(), 3));
        // The fourth countdown option stores 9 seconds, so the stored value is not simply the row
        // index.
        assertEquals(9, SaveUtil.INSTANCE.getDelayTime());
        // One event on the "anim" channel must follow the choices.
        waitFor(() -> events.size() == 1);
    }

    @Test
    public void folderRowOpensItsFolderScreen() {
        Item folder = backend.add("F", null, 0);
        backend.add("S", "c", -1);
        open(0, 2);
        tap(row(list, 1));
        // A script's row starts nothing, while a folder's row opens the folder screen with its
        // title and its id as a string.
        assertNull(nextStarted());
        tap(row(list, 0));
        Intent intent = started(TaiBenFolderActivity.class);
        assertEquals("F", intent.getStringExtra("title"));
        assertEquals("" + folder.id, intent.getStringExtra("id"));
    }

    @Test
    public void memberGateFollowsMemberTime() {
        open(-DAY, 0);
        plus(R.id.lvDeskClip);
        // An expired member time counts as non-member, so no name prompt appears.
        assertNull(input());
        SaveUtil.INSTANCE.setTaiBen(3);
        backend.setMemberTime(token, (int) (System.currentTimeMillis() / 1000) + DAY);
        // Pausing and resuming makes the screen fetch the member state again, now a day into the
        // future.
        controller.pause().resume();
        waitFor(() -> activity.isMember);
        // As a member, a new script opens the editor even with three scripts counted.
        tap(pop(R.id.lvTaiben));
        started(TaiBenActivity.class);
    }

    @Test
    public void emptyFolderNameIsRefused() {
        open(DAY, 0);
        plus(R.id.lvDeskClip);
        enter("  ");
        // A name of only spaces is refused with a toast and sends nothing, so the grid stays
        // empty.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, count());
    }
}
