/*
 * Robolectric tests of AppListFragment added to a plain BaseActivity. They cover three behaviours:
 * a list of apps stored as JSON in shared preferences shows up at once, a list stored after
 * creation is attached on a later timed tick, and tapping an app fires a view intent for its url.
 * A further test covers the heart view, whose beat adds one child that the end of its animation
 * removes. setUp clears the static AlphaStartActivity.appList so every test starts with nothing
 * fetched, and tearDown resets Glide between tests.
 */
package com;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dream.videotomp3.R;
import com.dream.videotomp3.Views.DViews.DHeartShapeView;
import com.dream.videotomp3.ui.AlphaStartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListFragmentTest {
    /**
     * Two entries, so each test that stores this expects an item count of 2, with "One" and its
     * url in the first position.
     */
    private static final String STORED = "[{\"packageName\":\"p.one\",\"title\":\"One\",\"iconUrl\":\"http://localhost:8765/icons/cutter.png\",\"url\":\"http://localhost:8765/apps/one\"},"
            + "{\"packageName\":\"p.two\",\"title\":\"Two\",\"iconUrl\":\"http://localhost:8765/icons/ringtone.png\",\"url\":\"http://localhost:8765/apps/two\"}]";

    @Before
    public void setUp() {
        TestHost.installApp();
        // The list is static and would otherwise carry apps from an earlier test into this one.
        AlphaStartActivity.appList.clear();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private AppListFragment host() {
        // commitNow adds the fragment synchronously, so its views, recyclerView and handler exist
        // as soon as host returns.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppListFragment fragment = new AppListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void store(String json) {
        // commit writes synchronously, so the value is in place before the fragment or its next
        // tick reads the same file and key.
        RuntimeEnvironment.getApplication().getSharedPreferences("videotomp3", 0).edit().putString(AlphaStartActivity.appListKey, json).commit();
    }

    @Test
    public void storedListIsShownWhenNothingWasFetched() {
        store(STORED);
        assertEquals(2, host().recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void firstTickAttachesTheStoredListAndATapOpensTheUrl() {
        AppListFragment fragment = host();
        RecyclerView grid = fragment.recyclerView;
        // Nothing was stored when the fragment was created, so no adapter is attached yet.
        assertNull(grid.getAdapter());
        store(STORED);
        // Three seconds of main-looper time lets the fragment's scheduled check run and find the
        // list stored just above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, grid.getAdapter().getItemCount());

        // Measuring and laying out the grid makes it bind view holders; without it
        // findViewHolderForAdapterPosition would find no holder for position 0.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertEquals("One", ((TextView) first.itemView.findViewById(R.id.appTitle)).getText().toString());
        first.itemView.performClick();
        Intent view = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8765/apps/one", view.getDataString());
    }

    @Test
    public void beatAddsAHeartThatTheAnimationEndRemoves() {
        AppListFragment fragment = host();
        // Dropping the fragment's pending callbacks stops scheduled beats, so only the manual beat
        // below changes the child count.
        fragment.handler.removeCallbacksAndMessages(null);
        DHeartShapeView hearts = fragment.heartView;
        hearts.beat();
        assertEquals(1, hearts.getChildCount());
        // Running queued main-looper work finishes the heart animation, whose end removes the
        // child again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, hearts.getChildCount());
    }
}
