/*
 * Robolectric tests that drive real screens against the stub backend and check what the list
 * adapters bind into their rows. Each test signs in, builds an activity and opens menus, popups or
 * dialogs by tapping. It then lays out the list to read row text: menu labels, option labels, VIP
 * plan price lines and placeholder text for items that lack a title or content. One test checks
 * that a row's button looks up its position and listener when tapped, not when bound. The last
 * test binds the image-text adapters in a bare list, with no screen around them.
 */
package com.jalrirel.xinby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jalrirel.xinby.bean.DeskClipBean;
import com.jalrirel.xinby.bean.PublicBean;
import com.jalrirel.xinby.ui.activity.MainActivity;
import com.jalrirel.xinby.ui.activity.TaiBenFolderActivity;
import com.jalrirel.xinby.utils.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.adapter.ImageTextAdapter;
import app.adapter.ImageTextCardAdapter;

public class AdaptersTest extends AppTestBase {
    private MainActivity main() {
        signIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Depth-first search that returns the first RecyclerView under the view, itself included, or
     * null when there is none.
     */
    private static RecyclerView dialogList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = dialogList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static RecyclerView dialogList() {
        // Searches the latest dialog's decor view, so it finds the list whatever layout wraps it.
        return dialogList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void mineTabAndOptionDialogBindTextRows() {
        MainActivity activity = main();
        // The sixth row of the mine tab's menu holds the sign-out label.
        assertEquals("退出账户", text(row(activity.findViewById(R.id.rvMine), 5), R.id.tv_text));
        // Opens the quality option dialog; its third row must carry the standard-quality label.
        tap(activity.findViewById(R.id.lv_distinguish));
        assertEquals("标准画质", text(row(dialogList(), 2), R.id.tv_text));
    }

    @Test
    public void vipDialogShowsPricePerDayAndUsers() {
        MainActivity activity = main();
        // A plus popup, then its folder entry; the signed-in user has no member time, so the VIP
        // plan dialog opens instead of the name prompt.
        tap(activity.findViewById(R.id.addTo));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvDeskClip));
        RecyclerView plans = dialogList();
        // The plans arrive asynchronously from the stub backend, which holds three of them.
        waitFor(() -> plans.getAdapter().getItemCount() == 3);
        View plan = row(plans, 1);
        assertEquals("68元", text(plan, R.id.tv_price));
        assertEquals("90天", text(plan, R.id.tv_text));
        // The per-day price is 68 over 90 days, 0.7555…, shown to two places as 0.76, followed by
        // the backend's user count.
        assertEquals("0.76元/天 已有256位用户选择", text(plan, R.id.tv_average));
        assertEquals("19.9", StringUtil.ifMoney("19.90"));
        assertEquals("100", StringUtil.ifMoney("100.00"));
    }

    /**
     * Builds a folder F and four items. A second folder has no title, and two pool scripts carry
     * -1, one of them untitled and without content. One script sits inside F. The folder screen
     * for F then shows two pool scripts, two folders and one script of its own. The helper waits
     * for all three counts and then opens the popup that lists pool scripts.
     */
    private TaiBenFolderActivity folderScreen() {
        signIn();
        int folder = backend.add("F", null, 0).id;
        backend.add(null, null, 0);
        backend.add(null, null, -1);
        backend.add("S", "Body", -1);
        backend.add("In F", "x", folder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaiBenFolderActivity.class).putExtra("title", "F").putExtra("id", "" + folder);
        TaiBenFolderActivity screen = launch(TaiBenFolderActivity.class, intent);
        waitFor(() -> screen.folderTaiBenAdapter.getItemCount() == 2 && screen.folderList.size() == 2 && screen.taiBenAdapter.getItemCount() == 1);
        tap(screen.findViewById(R.id.addTo));
        tap(screen.centerView.findViewById(R.id.lvDeskClip));
        return screen;
    }

    @Test
    public void folderScreenPopupsShowPlaceholdersForMissingText() {
        TaiBenFolderActivity screen = folderScreen();
        RecyclerView pool = screen.folderView.findViewById(R.id.recyTaiBen);
        // The untitled pool script shows placeholder text in both its title and content fields.
        assertEquals("标题", text(row(pool, 0), R.id.title));
        assertEquals("内容", text(row(pool, 0), R.id.tv_content));
        assertEquals("Body", text(row(pool, 1), R.id.tv_content));
        screen.folderPopup.dismiss();
        // The more button on F's own script, then move_in, lists the folders, where the untitled
        // folder also shows the placeholder.
        tap(row(screen.findViewById(R.id.recyList), 0).findViewById(R.id.more));
        tap(screen.bottomView.findViewById(R.id.move_in));
        RecyclerView folders = screen.folderView.findViewById(R.id.recyFolder);
        assertEquals("F", text(row(folders, 0), R.id.text));
        assertEquals("标题", text(row(folders, 1), R.id.text));
    }

    @Test
    public void rowTapReadsPositionAndListenerAtTapTime() {
        TaiBenFolderActivity screen = folderScreen();
        RecyclerView pool = screen.folderView.findViewById(R.id.recyTaiBen);
        // Holds the view bound as the second row before the list changes.
        View second = row(pool, 1);
        // Inserting a blank row at the top shifts that view's item to position 2.
        screen.folderTaiBenAdapter.addData(0, new Gson().fromJson("{}", DeskClipBean.DataBean.class));
        row(pool, 0);
        int[] got = {-1};
        // The listener is set only after the rows are bound, so the tap below can see it only if
        // it is read at tap time.
        screen.folderTaiBenAdapter.setBtnClickListener((position, view) -> got[0] = position);
        tap(second);
        // Reports 2, not the bound position 1, so the position is resolved when the tap happens.
        assertEquals(2, got[0]);
        screen.folderTaiBenAdapter.setBtnClickListener(null);
        got[0] = -1;
        tap(second);
        // Clearing the listener makes the same tap report nothing.
        assertEquals(-1, got[0]);
    }

    @Test
    public void imageTextAdaptersBindInAPlainList() {
        // A bare FragmentActivity hosts the lists, so both adapters bind without any of the app's
        // screens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (BaseQuickAdapter<PublicBean, ?> adapter : List.of(new ImageTextAdapter(), new ImageTextCardAdapter())) {
            RecyclerView list = new RecyclerView(host);
            list.setLayoutManager(new LinearLayoutManager(host));
            list.setAdapter(adapter);
            adapter.setList(List.of(new PublicBean(R.drawable.mine_vip, "Card")));
            assertEquals("Card", text(row(list, 0), R.id.tv_text));
        }
    }
}
