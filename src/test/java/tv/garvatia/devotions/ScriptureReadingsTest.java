/*
 * Checks the ScriptureReadings screen: the downloaded text with its blank-line separators, an
 * empty view when nothing is served, the close button returning home, and the font scale chosen in
 * Settings. AsyncTask runs inline, and a server is started only in the test that needs text, so
 * the others see a failed download.
 */
package tv.garvatia.devotions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScriptureReadingsTest {

    private HttpServer server;

    @Before
    public void setUp() {
        // Background work runs on the calling thread, so the text is already set when setup()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static TextView text(ScriptureReadings readings) {
        return readings.findViewById(R.id.scriptureText);
    }

    @Test
    public void showsTheTextWithBlankLinesForTheMarkers() throws Exception {
        server = StandInServer.start();
        String text = text(Robolectric.buildActivity(ScriptureReadings.class).setup().get()).getText().toString();
        // The expected string depends on the served file; changing that file changes this
        // assertion.
        assertEquals("In the beginning God created the heaven and the earth. Genesis 1:1\n\n"
                + "The LORD is my shepherd; I shall not want. Psalm 23:1\n\n"
                + "Suffer little children, and forbid them not, to come unto me. Matthew 19:14", text);
    }

    @Test
    public void failedDownloadShowsNoTextAndCloseReturnsHome() {
        ScriptureReadings readings = Robolectric.buildActivity(ScriptureReadings.class).setup().get();
        assertEquals("", text(readings).getText().toString());
        readings.close(null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(readings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void largeFontChosenInSettingsScalesTheText() {
        float plain = text(Robolectric.buildActivity(ScriptureReadings.class).setup().get()).getTextSize();
        // Only size is compared, so no server is needed; clicking largeBox stores the choice that
        // the next readings screen reads when it is created.
        Robolectric.buildActivity(Settings.class).setup().get().findViewById(R.id.largeBox).performClick();
        float large = text(Robolectric.buildActivity(ScriptureReadings.class).setup().get()).getTextSize();
        // Large is 1.4 times plain, for example 14 px becomes 19.6 px, and the delta absorbs float
        // rounding.
        assertEquals(plain * 1.4f, large, 0.01f);
    }
}
