/*
 * Tests TaiBenFolderActivity, the screen listing one folder's scripts. It covers opening the
 * screen from the home list, the add-to popup (pull a pool script in, or start a new script), and
 * the per-row more popup (edit, delete, move to another folder or back to the pool). It also
 * covers the record and float popup with its permission steps, and checks that a failed or refused
 * move leaves both data and list alone. The helpers work in layers: open builds the screen with a
 * string id extra, has waits for a row count, and loaded also waits for the latest dialog to
 * close. pick taps a trigger and then an item in the popup it opened.
 */
package com.jalrirel.xinby;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.*;

import com.jalrirel.xinby.ui.activity.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

import stubs.StubBackend.Item;

public class TaiBenFolderActivityTest extends AppTestBase {
    /**
     * The same list id serves both the home screen and the folder screen.
     */
    private static final int L = R.id.recyList;

    @Test
    public void folderRowOpensItsScripts() {
        Item f = folder();
        backend.add("S1", "c", f.id);
        backend.add("P", "p", -1);
        // Home lists folder F and pool script P. S1 lives inside F, so it is not a home row.
        RecyclerView home = has(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(L), 2);
        tap(row(home, 0));
        // The test builds the screen from the very intent the home row started, so it checks the
        // extras that row sends.
        var c = Robolectric.buildActivity(TaiBenFolderActivity.class, started(TaiBenFolderActivity.class)).setup();
        var a = c.get();
        TextView title = a.findViewById(R.id.toolbar_title);
        assertEquals("F", title.getText().toString());
        assertEquals(a.getColor(R.color.white), title.getCurrentTextColor());
        RecyclerView g = has(a.findViewById(L), 1);
        assertEquals(2, ((GridLayoutManager) g.getLayoutManager()).getSpanCount());
        assertEquals("S1", text(row(g, 0), R.id.title));
        // settle lets the first load finish, so the count checked after resume comes from a new
        // request.
        settle();
        backend.add("S2", "c", f.id);
        // Pausing and resuming must make the screen fetch its list again, which is how the script
        // added directly to the backend appears.
        c.pause().resume();
        has(g, 2);
        tap(a.findViewById(R.id.toolbar_left_image_back));
        assertTrue(a.isFinishing());
    }

    @Test
    public void addToMovesAPoolScriptIn() {
        Item f = folder(), p = backend.add("P", "pc", -1);
        var a = open(f.id).get();
        // From the add-to popup, lvDeskClip opens a chooser that shows only the pool list.
        View v = pick(a.findViewById(R.id.addTo), R.id.lvDeskClip);
        assertFalse(v.findViewById(R.id.lvFolder).isShown());
        assertTrue(v.findViewById(R.id.lvTaiBen).isShown());
        RecyclerView pool = has(v.findViewById(R.id.recyTaiBen), 1);
        assertEquals("pc", text(row(pool, 0), R.id.tv_content));
        tap(row(pool, 0));
        // Tapping the pool row moves it into this folder. loaded waits for the loading dialog to
        // close and for the grid to show the moved script.
        assertEquals("P", text(row(loaded(a.findViewById(L), 1), 0), R.id.title));
        assertEquals(f.id, backend.item(p.id).sfolder_id);
    }

    @Test
    public void addToNewScriptLandsHere() {
        Item f = folder();
        var c = open(f.id);
        settle();
        // lvTaiben, spelled unlike lvTaiBen, starts a new script. The folder id is handed on as a
        // string extra.
        pick(c.get().findViewById(R.id.addTo), R.id.lvTaiben);
        Intent i = started(TaiBenActivity.class);
        assertEquals("" + f.id, i.getStringExtra("folderId"));
        TaiBenActivity t = launch(TaiBenActivity.class, i);
        ((EditText) t.findViewById(R.id.etTitle)).setText("New");
        tap(t.findViewById(R.id.btnSave));
        waitFor(t::isFinishing);
        // The new script only shows after resume triggers a reload.
        c.pause().resume();
        assertEquals("New", text(row(has(c.get().findViewById(L), 1), 0), R.id.title));
    }

    @Test
    public void moreEditsDeletesAndMovesAScript() {
        // The setup is folders F and G, scripts S1–S3 in F, and pool script P. The more menu
        // always acts on grid row 0, so each step works on the next script in turn.
        Item f = folder(), g = backend.add("G", null, 0), s1 = backend.add("S1", "c1", f.id);
        Item s2 = backend.add("S2", "c", f.id), s3 = backend.add("S3", "c", f.id);
        backend.add("P", "p", -1);
        var a = open(f.id).get();
        RecyclerView grid = has(a.findViewById(L), 3);
        // folder/list answers F, G and P, yet the screen keeps two entries. The wait ensures the
        // move chooser has its targets before the menu is used.
        waitFor(() -> a.folderList.size() == 2);
        more(grid, R.id.tvEdit);
        Intent i = started(TaiBenActivity.class);
        // Edit starts the editor with the row's title, content and id, all as string extras.
        assertEquals("S1 c1 " + s1.id, i.getStringExtra("title") + " " + i.getStringExtra("content") + " " + i.getStringExtra("id"));
        more(grid, R.id.tvDelete);
        loaded(grid, 2);
        assertNull(backend.item(s1.id));
        // The move chooser hides the pool list and lists two folders, with G at row 1.
        View v = more(grid, R.id.move_in);
        assertFalse(v.findViewById(R.id.lvTaiBen).isShown());
        RecyclerView folders = has(v.findViewById(R.id.recyFolder), 2);
        assertEquals("G", text(row(folders, 1), R.id.text));
        tap(row(folders, 1));
        loaded(grid, 1);
        assertEquals(g.id, backend.item(s2.id).sfolder_id);
        // The chooser's separate item view, not a folder row, moves the script back to the pool
        // (-1).
        tap(more(grid, R.id.move_in).findViewById(R.id.item));
        loaded(grid, 0);
        assertEquals(-1, backend.item(s3.id).sfolder_id);
    }

    @Test
    public void buttonPopupRecordsAndFloats() {
        Item f = folder();
        backend.add("S", "c", f.id);
        Activity a = open(f.id).get();
        View btn = row(has(a.findViewById(L), 1), 0).findViewById(R.id.btn);
        // Without camera and audio permissions, recording first requests them.
        pick(btn, R.id.recording);
        assertTrue(nextStarted().getAction().endsWith("REQUEST_PERMISSIONS"));
        shadowOf(a.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO);
        // With permissions granted, both recording and floating still ask for overlay permission
        // first.
        pick(btn, R.id.recording);
        String overlay = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
        assertEquals(overlay, nextStarted().getAction());
        pick(btn, R.id.suspension);
        assertEquals(overlay, nextStarted().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Once overlays are allowed, recording opens CameraActivity with the content and floating
        // opens SetSuspensionActivity with the title.
        pick(btn, R.id.recording);
        assertEquals("c", started(CameraActivity.class).getStringExtra("content"));
        pick(btn, R.id.suspension);
        assertEquals("S", started(SetSuspensionActivity.class).getStringExtra("title"));
        pick(btn, R.id.btnCancel);
        assertFalse(popup().isShowing());
    }

    @Test
    public void moveWithNoFoldersOnlyToasts() {
        signIn();
        // Folder 7 is not a stored folder. taiben/list still returns S, but folder/list returns
        // nothing, so there is no move target.
        backend.add("S", "c", 7);
        RecyclerView g = has(open(7).get().findViewById(L), 1);
        settle();
        more(g, R.id.move_in);
        assertEquals("暂无台本", ShadowToast.getTextOfLatestToast());
        // The latest popup, the more menu, is not left open after the toast.
        assertFalse(popup().isShowing());
    }

    @Test
    public void failedOrRefusedMoveChangesNothing() {
        Item f = folder(), s = backend.add("S", "c", f.id);
        backend.add("G", null, 0);
        // Both screens show the same folder. b is used for the moves and a for the delete, so b's
        // list stays stale.
        TaiBenFolderActivity a = open(f.id).get(), b = open(f.id).get();
        RecyclerView ga = has(a.findViewById(L), 1), gb = has(b.findViewById(L), 1);
        waitFor(() -> b.folderList.size() == 2);
        // Points later requests under down/. The backend answers those paths with 404, so the move
        // fails and S stays in F.
        System.setProperty("xinby.api", backend.url() + "down/");
        moveToSecondFolder(gb);
        assertEquals(f.id, backend.item(s.id).sfolder_id);
        System.setProperty("xinby.api", backend.url());
        // Deletes S through a, so b's later move is refused as a missing script, and b must still
        // show S.
        more(ga, R.id.tvDelete);
        loaded(ga, 0);
        moveToSecondFolder(gb);
    }

    /**
     * Chooses the second folder as the move target, then checks that the grid still shows S after
     * the dialog closes and things settle. In other words, a failed move must not drop the row.
     */
    private void moveToSecondFolder(RecyclerView g) {
        tap(row(more(g, R.id.move_in).findViewById(R.id.recyFolder), 1));
        loaded(g, 1);
        settle();
        assertEquals("S", text(row(g, 0), R.id.title));
    }

    /**
     * Signs in and stores folder F before any other item.
     */
    private Item folder() {
        signIn();
        return backend.add("F", null, 0);
    }

    /**
     * The id goes in as a string extra, which is the form the home row sends.
     */
    private static ActivityController<TaiBenFolderActivity> open(int id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TaiBenFolderActivity.class);
        return Robolectric.buildActivity(TaiBenFolderActivity.class, i.putExtra("title", "F").putExtra("id", "" + id)).setup();
    }

    private static RecyclerView has(RecyclerView r, int n) {
        waitFor(() -> r.getAdapter().getItemCount() == n);
        return r;
    }

    /**
     * Captures the latest dialog before waiting, so it must be called after the action that shows
     * the loading dialog.
     */
    private static RecyclerView loaded(RecyclerView r, int n) {
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(() -> !d.isShowing() && r.getAdapter().getItemCount() == n);
        return r;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Always opens the more menu on grid row 0.
     */
    private static View more(RecyclerView g, int item) {
        return pick(row(g, 0).findViewById(R.id.more), item);
    }

    /** Taps the trigger, then an item of the popup it opened; returns the newest popup's view. */
    private static View pick(View trigger, int item) {
        tap(trigger);
        tap(popup().getContentView().findViewById(item));
        return popup().getContentView();
    }

    /**
     * Takes the next started intent and fails unless it targets the given class, so intents must
     * be checked in the order they were started.
     */
    private static Intent started(Class<?> type) {
        Intent i = nextStarted();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }
}
