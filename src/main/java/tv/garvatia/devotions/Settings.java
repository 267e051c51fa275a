/*
 * Stores a text-size factor of 1.0, 1.2 or 1.4 under fontSize in MyPreferences, which
 * ScriptureReadings multiplies into its text size, and shows contact text plus links to the system
 * notification page for this app and a developer dialog. onCreate checks the radio button matching
 * the saved factor; checkedValue keeps the three buttons exclusive by hand and saves a factor on
 * each click.
 */
package tv.garvatia.devotions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Settings extends AppCompatActivity {

    RadioButton smallBox;
    RadioButton mediumBox;
    RadioButton largeBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        smallBox = findViewById(R.id.smallBox);
        mediumBox = findViewById(R.id.mediumBox);
        largeBox = findViewById(R.id.largeBox);

        setTitle("Kids Time Devotion");
        TextView textview = findViewById(R.id.textView2);
        // Html.fromHtml turns the markup into styled text: the name enlarged twice and red, the
        // rest split by br line breaks.
        textview.setText(Html.fromHtml("<big><big><font color='red'>Sample Ministries</big></big></h1><br><br>PO Box 1000<br>Springfield, TN 00000<br><br>Phone: 555-010-0000<br>Email: info@ministry.example<br>Website: ministry.example"));

        SharedPreferences sharedpreferences;
        sharedpreferences = getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // With nothing saved the value stays 0.0f, which matches no button, so none starts
        // checked.
        float sizeFont = 0.0f;
        sizeFont = sharedpreferences.getFloat("fontSize", sizeFont);
        // Exact float comparison holds because checkedValue saves these same float literals, so
        // 1.2f read back has the same bits as 1.2f.
        if (sizeFont == 1.0f) {
            smallBox.setChecked(true);
        }
        if (sizeFont == 1.2f) {
            mediumBox.setChecked(true);
        }
        if (sizeFont == 1.4f) {
            largeBox.setChecked(true);
        }
    }

    public void check(View view) {
        Intent intent = new Intent();
        // Opens the system Settings app's per-app notification page by explicit component; the two
        // extras name this app to it, and startActivity throws ActivityNotFoundException where
        // that component does not exist.
        intent.setClassName("com.android.settings", "com.android.settings.Settings$AppNotificationSettingsActivity");
        intent.putExtra("app_package", getPackageName());
        intent.putExtra("app_uid", getApplicationInfo().uid);
        startActivity(intent);
    }

    public void backBtn(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void developer(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so back or an outside tap does not close it; only Go!, which opens the
        // developer site via ACTION_VIEW, or Dismiss does.
        builder.setMessage("This application has been developed by Sample Software.\n\nFor More information, visit our website.\n\nDeveloper:\nAlex Doe\n\nDesigner: Sam Roe")
                .setCancelable(false)
                .setPositiveButton("Go!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example"));
                        startActivity(i);
                    }
                })
                .setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handler for the three size buttons, told apart by view id. Small saves 1.0 only when
     * it ends up checked, while medium and large clear the remaining one and save their factor on
     * every click, clearing small only when checked.
     */
    public void checkedValue(View view) {
        boolean check = false;
        SharedPreferences sharedpreferences;
        SharedPreferences.Editor editor;
        sharedpreferences = getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        check = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.smallBox:
                if (check) {
                    mediumBox.setChecked(false);
                    largeBox.setChecked(false);
                    editor.putFloat("fontSize", 1.0f);
                    // commit writes to storage synchronously on the main thread and returns
                    // whether it succeeded.
                    editor.commit();
                }
                break;
            case R.id.mediumBox:
                if (check) {
                    smallBox.setChecked(false);
                }
                largeBox.setChecked(false);
                editor.putFloat("fontSize", 1.2f);
                editor.commit();
                break;
            case R.id.largeBox:
                if (check) {
                    smallBox.setChecked(false);
                }
                mediumBox.setChecked(false);
                editor.putFloat("fontSize", 1.4f);
                editor.commit();
                break;
        }
    }
}
