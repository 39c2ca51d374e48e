/*
 * Covers the smaller screens. The tests check that the script editor TaiBenActivity creates a
 * script in a folder or in the pool, edits a prefilled script and refuses a blank title. They
 * check that the prompter screens show a script and float it in a window overlay, that the VIP
 * screen lists plans and shows the always-unpaid purchase reply, and that the five text-only
 * screens show their strings and close. The editor tests build intents from extras given in pairs,
 * then check both the backend's stored items and the SaveUtil counter.
 */
package com.jalrirel.xinby;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrirel.xinby.ui.activity.*;
import com.jalrirel.xinby.utils.SaveUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.StubBackend;

public class ScreensTest extends AppTestBase {
    /**
     * Extras come as key, value pairs, so editor("folderId", "1") puts folderId=1. An odd count
     * makes extras[i + 1] run past the end of the array.
     */
    private TaiBenActivity editor(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaiBenActivity.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return launch(TaiBenActivity.class, intent);
    }

    /**
     * Fills both fields and taps save but does not wait, so each caller waits for isFinishing
     * itself.
     */
    private static void save(Activity screen, String title, String content) {
        ((TextView) screen.findViewById(R.id.etTitle)).setText(title);
        ((TextView) screen.findViewById(R.id.etContent)).setText(content);
        tap(screen.findViewById(R.id.btnSave));
    }

    @Test
    public void taiBenCreatesInTheGivenFolderOrThePool() {
        signIn();
        StubBackend.Item folder = backend.add("F", null, 0);
        // The folder id is passed as a string extra, not an int.
        TaiBenActivity inFolder = editor("folderId", "" + folder.id);
        save(inFolder, "Intro", "Hello");
        waitFor(inFolder::isFinishing);
        TaiBenActivity inPool = editor();
        save(inPool, "Outro", "Bye");
        waitFor(inPool::isFinishing);
        // The folder used one id and the two saves take the next two in order, so the folder's
        // script is item 2 and the pool script is item 3.
        assertEquals(folder.id, backend.item(2).sfolder_id);
        assertEquals("Hello", backend.item(2).content);
        // With no folderId extra, the editor files the script in the pool (-1).
        assertEquals(-1, backend.item(3).sfolder_id);
        // Both creations are counted.
        assertEquals(2, SaveUtil.INSTANCE.getTaiBen());
    }

    @Test
    public void taiBenEditsThePrefilledScript() {
        signIn();
        StubBackend.Item script = backend.add("Old", "Text", -1);
        // Passing an id extra turns the editor into edit mode, with the fields prefilled from the
        // title and content extras.
        TaiBenActivity screen = editor("id", "" + script.id, "title", "Old", "content", "Text");
        assertEquals("Old", text(screen, R.id.etTitle));
        assertEquals("Text", text(screen, R.id.etContent));
        save(screen, "New", "Changed");
        waitFor(screen::isFinishing);
        assertEquals("New", backend.item(script.id).title);
        assertEquals("Changed", backend.item(script.id).content);
        // No item exists at the next id, so the save edited the script in place and created
        // nothing.
        assertNull(backend.item(script.id + 1));
        // An edit leaves the counter untouched, unlike the creations in the test above.
        assertEquals(0, SaveUtil.INSTANCE.getTaiBen());
    }

    @Test
    public void taiBenRefusesAnEmptyTitle() {
        signIn();
        TaiBenActivity screen = editor();
        // A title of two spaces counts as empty, so the editor must trim it before checking.
        save(screen, "  ", "Text");
        // No reply is awaited here; settle only lets the toast post. item(1) still being null
        // proves nothing reached the backend.
        settle();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(backend.item(1));
    }

    /**
     * Looks the id up from the window's decor view, so it finds any view on the screen.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void prompterScreensShowTheScriptAndFloatIt() {
        // CameraActivity needs no sign-in; it only shows the content extra.
        Intent camera = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("content", "Line one");
        assertEquals("Line one", text(launch(CameraActivity.class, camera), R.id.tv_content));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetSuspensionActivity.class)
                .putExtra("title", "T").putExtra("content", "Float me");
        ActivityController<SetSuspensionActivity> controller = Robolectric.buildActivity(SetSuspensionActivity.class, intent).setup();
        assertEquals("T", text(controller.get(), R.id.toolbar_title));
        assertEquals("Float me", text(controller.get(), R.id.tv_content));
        // While alive, SetSuspensionActivity must have a TextView with the script added to the
        // window manager. Destroying the activity must remove that view.
        assertTrue(overlayShows("Float me"));
        controller.destroy();
        assertFalse(overlayShows("Float me"));
    }

    /**
     * Scans the views the application's WindowManager shadow holds for a TextView whose text
     * equals the content exactly.
     */
    private static boolean overlayShows(String content) {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Activity.WINDOW_SERVICE));
        return windows.getViews().stream().anyMatch(v -> v instanceof TextView && content.equals(((TextView) v).getText().toString()));
    }

    @Test
    public void vipListsPlansAndBuyingAnswersUnpaid() {
        signIn();
        VipActivity screen = launch(VipActivity.class, new Intent(RuntimeEnvironment.getApplication(), VipActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyList);
        // vip/list answers three plans. Row 1 is the 90-day plan: 68.00 / 90 = 0.7555…, which
        // "%.2f" turns into 0.76.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View plan = row(list, 1);
        assertEquals("¥68", text(plan, R.id.tv_price));
        assertEquals("90天", text(plan, R.id.tv_text));
        assertEquals("0.76元/天", text(plan, R.id.tv_average));
        tap(plan.findViewById(R.id.tv_buy));
        // vip/pay always fails, and the screen shows the failure message in tv_content.
        waitFor(() -> text(screen, R.id.tv_content).equals("未支付"));
        // The signed-in user has no member_time. Setting the flag to true first proves that
        // requestMember refetched the user and cleared it.
        screen.isMember = true;
        screen.requestMember();
        waitFor(() -> !screen.isMember);
    }

    @Test
    public void plainScreensShowTitleTextAndGoBack() {
        Class<?>[] screens = {ClauseActivity.class, PrivateActivity.class, CustomerServiceActivity.class, GuidanceActivity.class, SettingActivity.class};
        // Strings come in pairs that follow the screens array: screen i uses strings[2i] as its
        // title and strings[2i + 1] as its text. For example, PrivateActivity (i = 1) uses entries
        // 2 and 3.
        int[] strings = {R.string.clause_title, R.string.clause_text, R.string.private_title, R.string.private_text, R.string.service_title,
                R.string.service_text, R.string.guidance_title, R.string.guidance_text, R.string.setting_title, R.string.setting_text};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            assertEquals(screen.getString(strings[2 * i]), text(screen, R.id.toolbar_title));
            assertEquals(screen.getString(strings[2 * i + 1]), text(screen, R.id.tv_content));
            tap(screen.findViewById(R.id.toolbar_left_image_back));
            assertTrue(screen.isFinishing());
        }
    }
}
