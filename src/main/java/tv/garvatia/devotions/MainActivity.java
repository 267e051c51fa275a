/*
 * Home screen that inflates activity_main and opens one of three other screens from public
 * handlers taking a View, the shape a layout's onClick attribute needs. Each handler starts a new
 * explicit Intent and never finishes this activity, so it stays beneath the screen it opened.
 */
package tv.garvatia.devotions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher and home screen: one button each for the schedule, the scripture readings and the
 * settings, and every screen returns here.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void schedule(View view) {
        startActivity(new Intent(this, Schedule.class));
    }

    public void scriptureReadings(View view) {
        startActivity(new Intent(this, ScriptureReadings.class));
    }

    public void settings(View view) {
        startActivity(new Intent(this, Settings.class));
    }
}
