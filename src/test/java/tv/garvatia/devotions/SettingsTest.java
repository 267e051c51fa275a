/*
 * Exercises the Settings screen: the contact text, the two font-size radio buttons and their
 * stored value, the notification-settings intent, the developer dialog's two buttons, and the ways
 * back home. Each check builds a fresh activity. The font test relies on shared preferences
 * persisting between two activities within the same test.
 */
package tv.garvatia.devotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Settings open() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    private String nextScreen(Settings settings) {
        // Reads and removes the latest started intent, so each call sees only what the step just
        // before it started.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsContactText() {
        String text = ((TextView) open().findViewById(R.id.textView2)).getText().toString();
        assertTrue(text, text.contains("Sample Ministries") && text.contains("Phone: 555-010-0000"));
    }

    @Test
    public void chosenFontSizeIsStoredAndCheckedOnTheNextVisit() {
        Settings settings = open();
        settings.findViewById(R.id.smallBox).performClick();
        // Clicking large after small must uncheck small, so the two act as a single choice.
        settings.findViewById(R.id.largeBox).performClick();
        assertFalse(((RadioButton) settings.findViewById(R.id.smallBox)).isChecked());
        // The 0 default would show if nothing were stored, and a delta of 0 demands the exact
        // float.
        assertEquals(1.4f, settings.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getFloat("fontSize", 0), 0);

        // A second Settings instance must read the saved value back and check largeBox by itself.
        Settings again = open();
        assertTrue(((RadioButton) again.findViewById(R.id.largeBox)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.smallBox)).isChecked());
    }

    @Test
    public void notificationButtonAsksForThisAppsNotificationSettings() {
        Settings settings = open();
        settings.check(null);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The intent targets the system settings app's notification page by explicit component and
        // passes this app's package and uid as extras; the -1 default makes a missing uid fail.
        assertEquals("com.android.settings.Settings$AppNotificationSettingsActivity", intent.getComponent().getClassName());
        assertEquals("tv.garvatia.devotions", intent.getStringExtra("app_package"));
        assertEquals(settings.getApplicationInfo().uid, intent.getIntExtra("app_uid", -1));
    }

    @Test
    public void developerDialogGoOpensTheWebsiteAndDismissCloses() {
        Settings settings = open();
        settings.developer(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that work posted by the dialog click runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.developer.example", intent.getDataString());

        settings.developer(null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button only closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backAndUpReturnHome() {
        Settings settings = open();
        settings.backBtn(null);
        assertEquals(MainActivity.class.getName(), nextScreen(settings));
        // Both the back button and Up start MainActivity, and onOptionsItemSelected returns true
        // to mark Up as handled.
        assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(), nextScreen(settings));
    }
}
