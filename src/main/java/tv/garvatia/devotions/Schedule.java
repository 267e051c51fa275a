/*
 * Shows one day's program schedule for a channel, fetched from a web API, and lets the user step a
 * day back or forward. onCreate sets currentActualDate to today, shows a progress dialog and
 * starts YourAsyncTask, whose background step calls loadSchedule to fill array with "time
 * series" rows for that day. onPostExecute then binds array to the list, shows the date in long
 * form and dismisses pd. The two button handlers shift currentActualDate by one day and repeat the
 * same dialog-and-task sequence, so currentActualDate, array and pd are shared between the UI
 * thread and the task.
 */
package tv.garvatia.devotions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Schedule extends AppCompatActivity {

    ListView listView;
    TextView dateTextView;
    /**
     * Selected day as yyyy-MM-dd; the request window, the entry filter and the heading all derive
     * from it.
     */
    String currentActualDate;
    String dateString = "";
    /**
     * Scratch value overwritten by every getDateMath call; being static, it is shared by all
     * instances.
     */
    static String dt;
    static String timeZoneShift;
    private static String todaysDate;
    TimeZone timezone;
    ProgressDialog pd;
    /**
     * Rebuilt by loadSchedule on the background thread and read by onPostExecute once that thread
     * has finished.
     */
    ArrayList<String> array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.list);

        dateTextView = findViewById(R.id.dateTextView);
        setTitle("Kids Network Schedule");

        // Locale.ENGLISH keeps the digits ASCII so the other yyyy-MM-dd parsers can read this
        // string back; the day is taken in the device's default time zone.
        currentActualDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());

        pd = new ProgressDialog(this);
        pd.setMessage("Downloading schedule...");
        pd.show();

        // Android throws NetworkOnMainThreadException for network calls on the main thread, so
        // loading goes through the task.
        new YourAsyncTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP closes the activities above it
                // rather than leaving them under a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The window and filter come from currentActualDate through getDateMath; the dateString
     * argument is not read.
     */
    public void loadSchedule(String dateString) {
        // Fetches the day before through the day after, then filters by local date, so an entry
        // whose UTC time lies on a neighbouring date still shows: at five hours behind UTC, 02:00
        // UTC on the next date is 21:00 on the selected day.
        String geturl = "http://sched.3abn.org/api/v0.3/?channel=kids&start_date="
                + getDateMath(-1) + "&end_date=" + getDateMath(1);

        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(geturl);
        // A fresh list for each load, so a day that fails to load shows no entries rather than
        // the previous day's, and entries from different days don't pile up.
        array = new ArrayList<String>();

        try {

            HttpResponse response = httpclient.execute(httpget);

            int statusCode = response.getStatusLine().getStatusCode();

            // On any other status, or if the request or JSON parsing throws, array stays empty.
            if (statusCode == HttpStatus.SC_OK) {
                String resFromServer = EntityUtils.toString(response
                        .getEntity());
                Log.i("Server response", resFromServer);

                // The body must be a JSON array of objects with date_str and series_title strings;
                // a missing key throws, ending the loop but keeping the rows added so far.
                JSONArray jsonArray = new JSONArray(resFromServer);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // keep only entries whose local date is the selected day
                    if (formatTimeFromUTC(jsonObject.getString("date_str"), "yyyy-MM-dd").equals(getDateMath(0))) {
                        // Rendered as h:mm a in the device zone, so 21:00 local becomes 9:00 PM.
                        String startTime = formatTimeFromUTC(jsonObject.getString("date_str"));
                        String series = jsonObject.getString("series_title");

                        // After the loop this holds the date_str of the last kept entry; if none
                        // matched it keeps its previous value.
                        this.dateString = jsonObject.getString("date_str");

                        array.add(startTime + "    " + series);
                    }
                }

            } else {
                Log.i("Server response", "Failed to get server response");
            }
        } catch (Exception ex) {
            Log.i("Server response", "Failed to load schedule", ex);
        }
    }

    /**
     * Formats the current moment in the given zone; the local todaysDate shadows the static field
     * of the same name, which stays unchanged.
     */
    public String getTodayDate(String dateFormat, TimeZone timezone) {
        Date todayDate = new Date();
        DateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(timezone);
        String todaysDate = sdf.format(todayDate);
        return todaysDate;
    }

    /**
     * Returns the negated UTC offset in minutes of the device zone at local midnight of the given
     * yyyy-MM-dd date: a zone eight hours behind UTC gives -28,800,000 ms, -480 minutes, returned
     * as "480". Unparsable input also returns "480".
     */
    public static String getTimeZoneShift(String formatMe) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(formatMe));
            Date currentLocalTime = cal.getTime();
            TimeZone tz = TimeZone.getDefault();
            long offset = tz.getOffset(currentLocalTime.getTime());
            int minutes = (int) (offset / 1000) / 60;

            int finalMinutes = minutes * -1;

            return String.valueOf(finalMinutes);
        } catch (ParseException e) {
            return "480";
        }
    }

    /**
     * Shows a new dialog, moves the selected day back one and reloads; change throws only if
     * currentActualDate does not parse.
     */
    public void backBtnSchedule(View view) {
        pd = new ProgressDialog(this);
        pd.setMessage("Downloading schedule...");
        pd.show();
        try {
            currentActualDate = change(currentActualDate, -1);
            System.out.println(currentActualDate);
            new YourAsyncTask().execute();
        } catch (Exception e) {

        }

    }

    /**
     * Same sequence as backBtnSchedule, one day forward.
     */
    public void forwardBtnSchedule(View view) {
        pd = new ProgressDialog(this);
        pd.setMessage("Downloading schedule...");
        pd.show();
        try {
            currentActualDate = change(currentActualDate, 1);
            System.out.println(currentActualDate);
            new YourAsyncTask().execute();
        } catch (Exception e) {

        }

    }

    /**
     * Adds days, negative going back, to a yyyy-MM-dd date; Calendar.add rolls over months and
     * years, so one back from the first of a month gives the previous month's last day.
     */
    private static String change(String dateToBeChanged,int days) throws Exception
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = simpleDateFormat.parse(dateToBeChanged);
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        date = calendar.getTime();

        return simpleDateFormat.format(date);
    }

    /**
     * Returns currentActualDate offset by dayNumber days, or an empty string if it fails to parse;
     * getDateMath(0) is the selected day itself.
     */
    public String getDateMath(int dayNumber) {
        String date = "";
        try {
            dt = currentActualDate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(dt));
            c.add(Calendar.DATE, dayNumber); // number of days to add
            dt = sdf.format(c.getTime()); // dt is now the new date
            date = dt;
        } catch (Exception e) {
            return date;
        }
        return date;
    }

    /**
     * Reads a UTC timestamp ending in a literal Z and reformats it in the device zone; a parse
     * failure returns an empty string, which never equals a yyyy-MM-dd date.
     */
    public String formatTimeFromUTC(String date, String requestedFormat) {
        String formattedDate = "";
        try {
            SimpleDateFormat converterIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            converterIn.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date currentTime = converterIn.parse(date);
            SimpleDateFormat converterOut = new SimpleDateFormat(requestedFormat, Locale.ENGLISH);
            converterOut.setTimeZone(TimeZone.getDefault());
            formattedDate = converterOut.format(currentTime);
        } catch (Exception e) {

        }
        return formattedDate;
    }

    /**
     * Reads a date-only string as midnight UTC, so in a zone behind UTC the output falls on the
     * evening before; failure returns an empty string.
     */
    public String formatTime(String date, String requestedFormat) {
        String formattedDate = "";
        try {
            SimpleDateFormat converterIn = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            converterIn.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date currentTime = converterIn.parse(date);
            SimpleDateFormat converterOut = new SimpleDateFormat(requestedFormat, Locale.ENGLISH);
            converterOut.setTimeZone(TimeZone.getDefault());
            formattedDate = converterOut.format(currentTime);
        } catch (Exception e) {

        }
        return formattedDate;
    }

    public String formatTimeFromUTC(String date) {
        String formattedDate = "";
        try {
            SimpleDateFormat converterIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
            converterIn.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date currentTime = converterIn.parse(date);
            SimpleDateFormat converterOut = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            converterOut.setTimeZone(TimeZone.getDefault());
            formattedDate = converterOut.format(currentTime);
        } catch (Exception e) {

        }
        return formattedDate;
    }

    /**
     * Each load creates a new instance because an AsyncTask can be executed only once.
     */
    private class YourAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            loadSchedule(currentActualDate);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            CustomListAdapter adapter = new CustomListAdapter(getApplication(), R.layout.custom_list, array);

            listView.setAdapter(adapter);

            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            // No locale is given, so the month name follows the device locale.
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM d, yyyy");
            String outputDate = null;
            try {
                outputDate = outputFormat.format(inputFormat.parse(currentActualDate));
                dateTextView.setText(outputDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            pd.dismiss();


        }
    }
}
