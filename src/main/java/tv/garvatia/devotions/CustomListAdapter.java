/*
 * Adapts a list of strings to a list view, one row per string, by handing everything straight to
 * ArrayAdapter with no overrides.
 */
package tv.garvatia.devotions;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows each string as one row of the given layout, whose root is a TextView.
 */
public class CustomListAdapter extends ArrayAdapter<String> {

    public CustomListAdapter(Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
    }
}
