package tv.garvatia.devotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private HttpServer server;

    @Before
    public void setUp() {
        // UTC-6 all year: the lineup's 02:00Z entry falls on the evening of the local day before.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-06:00"));
        // Runs each AsyncTask's background work on the calling thread; the later idle() calls let
        // results posted to the main looper reach the screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // The failure tests either start no server or null the field after stopping it, so this
        // guard avoids a second stop.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Today shifted by the given number of days in the default zone, with full month name,
     * unpadded day and four-digit year, matching the header Schedule shows.
     */
    private static String label(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return new SimpleDateFormat("MMMM d, yyyy").format(day.getTime());
    }

    /**
     * The adapter is read fresh on each call because every reload installs a new one.
     */
    private static List<Object> rows(Schedule schedule) {
        ListAdapter adapter = ((ListView) schedule.findViewById(R.id.list)).getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    @Test
    public void showsTheLocalDaysEntriesOnly() throws Exception {
        server = StandInServer.start();
        Schedule schedule = Robolectric.buildActivity(Schedule.class).setup().get();

        assertEquals(label(0), ((TextView) schedule.findViewById(R.id.dateTextView)).getText().toString());
        // With UTC-6, 8:30 AM local is 14:30Z and 2:00 PM is 20:00Z, while 8:00 PM comes from the
        // next UTC date's 02:00Z entry, which the server repeats on every date.
        assertEquals(Arrays.asList("8:30 AM    Sing Along Time", "2:00 PM    Nature Friends",
                "8:00 PM    Evening Bible Stories"), rows(schedule));
        // A pattern that does not match the input gives an empty string rather than an exception.
        assertEquals("", schedule.formatTimeFromUTC("2026-12-16 14:30", "yyyy-MM-dd"));

        // a device locale with its own digits gets the same day's entries
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        assertEquals(3, rows(Robolectric.buildActivity(Schedule.class).setup().get()).size());
    }

    @Test
    public void forwardAndBackStepOneDayAndReload() throws Exception {
        server = StandInServer.start();
        Schedule schedule = Robolectric.buildActivity(Schedule.class).setup().get();
        TextView date = schedule.findViewById(R.id.dateTextView);
        ListAdapter first = ((ListView) schedule.findViewById(R.id.list)).getAdapter();

        schedule.forwardBtnSchedule(null);
        // The loaded day reaches the list only once the main looper is idled.
        shadowOf(schedule.getMainLooper()).idle();
        assertEquals(label(1), date.getText().toString());
        // Stepping a day installs a new adapter rather than refilling the old one.
        assertNotSame(first, ((ListView) schedule.findViewById(R.id.list)).getAdapter());
        assertEquals(3, rows(schedule).size());

        schedule.backBtnSchedule(null);
        // Two steps back from tomorrow land on yesterday.
        schedule.backBtnSchedule(null);
        shadowOf(schedule.getMainLooper()).idle();
        assertEquals(label(-1), date.getText().toString());
        assertEquals(3, rows(schedule).size());

        // a later day that fails to load shows no entries, not the day before's
        server.stop(0);
        // Nulled so tearDown does not stop the same server again.
        server = null;
        schedule.forwardBtnSchedule(null);
        shadowOf(schedule.getMainLooper()).idle();
        assertEquals(label(0), date.getText().toString());
        assertEquals(0, rows(schedule).size());
    }

    @Test
    public void failedFirstDownloadShowsAnEmptyListAndUpReturnsHome() {
        // No server is started, so the download fails, yet the header still shows today.
        Schedule schedule = Robolectric.buildActivity(Schedule.class).setup().get();
        assertEquals(0, rows(schedule).size());
        assertEquals(label(0), ((TextView) schedule.findViewById(R.id.dateTextView)).getText().toString());
        // Up is reported as handled and explicitly starts MainActivity.
        assertTrue(schedule.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(),
                shadowOf(schedule).getNextStartedActivity().getComponent().getClassName());
    }
}
