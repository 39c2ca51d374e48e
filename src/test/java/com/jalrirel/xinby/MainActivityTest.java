/*
 * Runs MainActivity against the backend seeded through the base class. One test checks that the
 * home list renders a folder row and a pool-script row from the stored items. The other recreates
 * the activity and checks that switching tabs works on the restored fragments rather than on new
 * copies.
 */
package com.jalrirel.xinby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrirel.xinby.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {
    @Test
    public void homeTabListsWhatTheBackendHolds() {
        signIn();
        backend.add("Folder A", null, 0);
        backend.add("Pool script", "Hello", -1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyList);
        // folder/list answers items with sfolder_id 0 and items with sfolder_id -1, so the folder
        // and the pool script give exactly two rows. The wait is needed because the list only
        // fills once that HTTP reply has arrived.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Folder A", text(row(list, 0), R.id.title));
        // A pool-script row shows its content in tv_content, while the folder row above it shows
        // its title.
        assertEquals("Hello", text(row(list, 1), R.id.tv_content));
    }

    @Test
    public void recreatedMainSwitchesItsRestoredTabs() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(); // the first tabs' replies land before their views go
        MainActivity activity = controller.recreate().get();
        tap(activity.findViewById(R.id.tabMine));
        // Exactly two fragments, tagged home1 and home4, are expected. If the tap had added a
        // fresh fragment beside a restored copy, the count would be higher.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home1").isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home4").isVisible());
        // addTo is hidden while the Mine tab is showing.
        assertEquals(View.GONE, activity.findViewById(R.id.addTo).getVisibility());
    }
}
