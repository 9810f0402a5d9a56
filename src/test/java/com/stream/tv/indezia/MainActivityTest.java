/*
 * Robolectric tests of the list screen, plus the startApp, tapRow and assertChannel helpers that
 * DashboardActivityTest reuses. Database reads come from the JSON file named by the
 * firebase.database system property and are delivered on the main looper. Each step that triggers
 * a read or timer is therefore followed by idling it. One test points the property at its own
 * temporary file to turn maintenance on.
 */
package com.stream.tv.indezia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void useDefaultDatabase() {
        // System properties are shared by the whole JVM; clearing this one makes later tests read
        // the default stubs/database.json again.
        System.clearProperty("firebase.database");
    }

    /** Starts the app's list screen and delivers the database read. */
    static MainActivity startApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // idle() runs only tasks due now, which delivers the channel read but no delayed start.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Taps a row of the list and delivers the maintenance flag. */
    static void tapRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // Passing a null view and the position as id fires the list's item click listener
        // directly, with no touch events.
        list.performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** Checks the four extras against a channel of stubs/database.json, named by its files. */
    static void assertChannel(Intent intent, String name, String file) {
        assertEquals(name, intent.getStringExtra("channel_name"));
        assertEquals("https://example.org/icons/" + file + ".png", intent.getStringExtra("channel_icon"));
        assertEquals("https://example.org/live/" + file + ".m3u8", intent.getStringExtra("channel_url"));
        assertEquals("https://example.org/backup/" + file + ".m3u8", intent.getStringExtra("channel_url2"));
    }

    @Test
    public void listsEveryChannelInOrder() {
        ListView list = startApp().findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        String[] names = {"Berita Satu", "Olahraga TV", "Musik Hits"};
        for (int i = 0; i < names.length; i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.name);
            assertEquals(names[i], name.getText().toString());
        }
    }

    @Test
    public void tappedRowOpensDashboardAfterTheWait() {
        MainActivity activity = startApp();
        tapRow(activity, 1);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tunggu sebentar ya...", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        assertChannel(intent, "Olahraga TV", "olahraga");
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void maintenanceOpensServerDownScreen() throws Exception {
        File database = folder.newFile("database.json");
        // One channel with no icon key, and maintenis/status true. The file must hold a JSON
        // object, since the reader parses it with JSONObject.
        Files.write(database.toPath(), ("{\"channel\": {\"a\": {\"nama\": \"Satu\", \"url\": \"u\", \"url2\": \"v\"}},"
                + " \"maintenis\": {\"status\": true}}").getBytes("UTF-8"));
        System.setProperty("firebase.database", database.getPath());
        MainActivity activity = startApp();
        tapRow(activity, 0);

        // No idleFor here: the idle inside tapRow is enough, so with maintenance on the
        // server-down screen starts without the 2.5 s wait.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServerDownActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Activity screen = Robolectric.buildActivity(ServerDownActivity.class, intent).setup().get();
        assertTrue(textOf(screen).contains("down for maintenance"));
    }

    @Test
    public void menuOpensEachScreen() {
        int[] items = {R.id.about_us, R.id.privacy_policy, R.id.rate_app};
        Class<?>[] screens = {AboutUsActivity.class, PrivacyPolicyActivity.class, RateAppActivity.class};
        // Parallel arrays: items[i] must open screens[i]. A new MainActivity is started each round
        // because each menu click finishes the last one.
        for (int i = 0; i < items.length; i++) {
            MainActivity activity = startApp();
            shadowOf(activity).clickMenuItem(items[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertTrue(activity.isFinishing());

            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            // RateAppActivity shows nothing and finishes, so it is checked through the store
            // intent it starts; com.stream.tv.indezia is the package under test.
            if (screens[i] == RateAppActivity.class) {
                Intent store = shadowOf(screen).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertEquals("market://details?id=com.stream.tv.indezia", store.getDataString());
            } else {
                // Reached only for i 0 and 1, since i 2 is RateAppActivity: about_text for the
                // first, privacy_text for the second.
                assertEquals(activity.getString(i == 0 ? R.string.about_text : R.string.privacy_text), textOf(screen));
            }
        }
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithin200Ms() {
        MainActivity activity = startApp();
        activity.onBackPressed();
        assertEquals("Double Click to Exit App", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Press 1 only shows the toast. Press 2 comes 200 ms later and still does not close the
        // screen, so a 200 ms gap is already too long. Press 3 follows with no time passed and
        // closes it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static String textOf(Activity screen) {
        // These screens set one code-built TextView as their content, so it is child 0 of
        // android.R.id.content.
        TextView text = (TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return text.getText().toString();
    }
}
