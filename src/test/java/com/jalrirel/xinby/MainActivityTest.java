package com.jalrirel.xinby;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrirel.xinby.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {
    @Test
    public void homeTabListsWhatTheBackendHolds() {
        signIn();
        backend.add("Folder A", null, 0);
        backend.add("Pool script", "Hello", -1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyList);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Folder A", text(row(list, 0), R.id.title));
        assertEquals("Hello", text(row(list, 1), R.id.tv_content));
    }
}
