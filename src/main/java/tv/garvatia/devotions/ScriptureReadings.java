/*
 * Downloads a plain-text scripture file and shows it in a text view, scaled by the font factor
 * saved in Settings. onCreate starts readtextfile: onPreExecute shows a progress dialog,
 * doInBackground reads the file line by line, and onPostExecute dismisses the dialog and sets the
 * text with its paragraph markers expanded.
 */
package tv.garvatia.devotions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class ScriptureReadings extends AppCompatActivity {

    TextView textview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scripture_readings);

        // textview is assigned on the next line in time, because onPostExecute runs on the main
        // thread only after onCreate returns.
        new readtextfile().execute("http://www.ministry.example/bibletext-android.txt");
        textview = findViewById(R.id.scriptureText);
        // the font scale chosen in Settings, over the layout's size
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview.getTextSize()
                * getSharedPreferences("MyPreferences", MODE_PRIVATE).getFloat("fontSize", 1.0f));
        setTitle("Scripture Readings");
    }

    /**
     * Starts MainActivity without flags, so a new instance goes on top of the back stack.
     */
    public void close(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public class readtextfile extends AsyncTask<String,String,String> {

        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String...args){
            StringBuilder result = new StringBuilder();
            try {

                // The address is fixed here; the argument passed to execute is not read.
                URL url = new URL("http://www.ministry.example/bibletext-android.txt");

                try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {

                    String line ;

                    while((line = reader.readLine()) != null) {

                        // readLine drops line terminators, so the file's own line breaks vanish
                        // and only its backslash-n markers become breaks.
                        result.append(line);
                    }
                }
            }
            catch(MalformedURLException e){
                e.printStackTrace();
            }
            catch(IOException e){
                e.printStackTrace();
            }
            // After an IO error the text read so far is returned, empty if the connection failed.
            return result.toString();
        }

        protected void onProgressUpdate() {

        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(ScriptureReadings.this);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            // The Java literal "\\\\n" is the regex \\n, which matches a backslash followed by n.
            // Each such pair becomes a blank line.
            // the text file marks paragraph breaks with a literal "\n"
            String formattedStringAll = response.replaceAll("\\\\n","\n\n");
            Log.d("tag", "Response is " + response);
            textview.setText(formattedStringAll);
        }
    }
}
