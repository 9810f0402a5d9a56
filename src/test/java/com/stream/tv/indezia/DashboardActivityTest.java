/*
 * Robolectric tests that reach the dashboard as a user would: the list screen is started and its
 * first row tapped. The intent it starts after its 2.5 s wait is then replayed into
 * DashboardActivity. Database reads and delayed starts are posted to the main looper, so every
 * helper idles it after the step that triggers one. The play helper checks the progress dialog and
 * returns the player intent, which one test feeds into NontonActivity.
 */
package com.stream.tv.indezia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** The intent the list opens the dashboard with: its first row tapped. */
    private static Intent dashboardIntent() {
        // Row 0 is Berita Satu in stubs/database.json, so every dashboard built here starts on
        // that channel.
        MainActivity main = MainActivityTest.startApp();
        MainActivityTest.tapRow(main, 0);
        // Idles 2500 ms so the list screen's delayed start of the dashboard has run; before that,
        // getNextStartedActivity is still null.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        return shadowOf(main).getNextStartedActivity();
    }

    private static DashboardActivity openDashboard() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, dashboardIntent()).setup().get();
        // Runs what the dashboard posted to the main looper during setup; the strip checks below
        // expect its three channels to be there by then.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Presses a play button and returns what opens 2.5 s later. */
    private static Intent play(DashboardActivity activity, int button) {
        activity.findViewById(button).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Wait...", shadowOf(dialog).getMessage().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NontonActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String header(DashboardActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_channel)).getText().toString();
    }

    @Test
    public void showsChosenChannelAndStripOfAll() {
        DashboardActivity activity = openDashboard();
        assertEquals("Berita Satu", header(activity));
        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        assertEquals(3, strip.getAdapter().getItemCount());
        TextView last = strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name);
        assertEquals("Musik Hits", last.getText().toString());
    }

    @Test
    public void watchButtonPlaysChosenChannel() {
        Intent intent = play(openDashboard(), R.id.button);
        MainActivityTest.assertChannel(intent, "Berita Satu", "berita");
    }

    @Test
    public void tappedStripItemBecomesTheSelection() {
        DashboardActivity activity = openDashboard();
        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        View item = strip.findViewHolderForAdapterPosition(2).itemView;
        // getX and getY are relative to the strip, the item's parent, so this is the item's centre
        // in the coordinates findChildViewUnder uses.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The UP comes 50 ms after the DOWN, well before the long-press timeout, so the pair
        // counts as a tap and not a long press.
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap itself only updates the header. The player is then started through play_button,
        // a different button from the one watchButtonPlaysChosenChannel presses.
        assertEquals("Musik Hits", header(activity));

        Intent intent = play(activity, R.id.play_button);
        MainActivityTest.assertChannel(intent, "Musik Hits", "musik");
    }

    @Test
    public void playerSwitchesToSecondUrlOnError() {
        Intent intent = play(openDashboard(), R.id.button);
        NontonActivity player = Robolectric.buildActivity(NontonActivity.class, intent).setup().get();
        assertEquals("Berita Satu", ((TextView) player.findViewById(R.id.tv_channel)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals("https://example.org/live/berita.m3u8", video.getVideoURIString());
        // START is the state ShadowVideoView records once start() has been called.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Calls the listener NontonActivity registered. That listener ignores the player and both
        // codes, so null, 1 and 0 are arbitrary.
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals("https://example.org/backup/berita.m3u8", video.getVideoURIString());
    }

    @Test
    public void channelsArrivingAfterLeavingAreDropped() {
        // Created then destroyed without idling, so whatever onCreate posted to the main looper
        // runs only in the idle below, after destroy. The test passes as long as that throws
        // nothing.
        Robolectric.buildActivity(DashboardActivity.class, dashboardIntent()).create().destroy();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void backOpensTheList() {
        DashboardActivity activity = openDashboard();
        activity.onBackPressed();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
}
