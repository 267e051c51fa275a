/*
 * Clicks the three home buttons in turn and checks that each one starts the matching screen, read
 * back from Robolectric's record of started activities.
 */
package tv.garvatia.devotions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeButtonsOpenEachScreen() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assumes the first child of the content frame holds the buttons as its first three
        // children, in schedule, readings, settings order.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        Class<?>[] screens = {Schedule.class, ScriptureReadings.class, Settings.class};
        for (int i = 0; i < screens.length; i++) {
            buttons.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
