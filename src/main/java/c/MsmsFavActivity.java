/*
 * Lists the mysms rows flagged liked=1, leaving out any that are also flagged deleted=1, newest
 * _id first. onCreate builds the items list once from the query: each row's text comes from two
 * string-array resources, no rows gives a single placeholder, and a filler row is appended last.
 * The search button starts MsearchActivity, the interstitial ad loaded in onCreate is shown on
 * back press, and onResume repaints the background from preferences.
 */
package c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.common.AppDatabase;
import app.common.InterstitialManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class MsmsFavActivity extends Activity {

    SharedPreferences prefs;
    private ListView listView;
    ArrayList<SmsMessage> items;
    ArrayAdapter<SmsMessage> adapter;
    InterstitialManager adManager;

    /**
     * Back does not reach super.onBackPressed; it only calls adManager.showAd, which is assigned
     * at the end of onCreate.
     */
    @Override
    public void onBackPressed() {

        adManager.showAd(MsmsFavActivity.this, true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features can only be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sms_have_banner);


        prefs = getSharedPreferences(getString(R.string.pref_settings), Context.MODE_PRIVATE);


        listView = findViewById(R.id.activity_mylist_listview);
        listView.setFastScrollEnabled(true);

        String[] stringArray_msg = getResources().getStringArray(R.array.array_subset);
        String[] stringArray_category = getResources().getStringArray(R.array.array_category);

        items = new ArrayList<SmsMessage>();
        // deleted!=1 keeps a liked message out of this list once it is also marked deleted.
        Cursor cursor = AppDatabase.getDatabase().rawQuery("SELECT _id , cat_id , liked , deleted , sended , shared  , ready FROM mysms where liked=1 and deleted!=1  order by _id desc ", null);
        if (cursor != null) {
            // An empty result makes moveToFirst false, so the noselecetsms placeholder with id -66
            // is shown instead of an empty list.
            if (cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {

                    do {


                        // The category and message strings are both indexed by _id (column 0) and
                        // joined by a space and a newline, so each listed _id must lie within both
                        // arrays, e.g. _id 12 needs at least 13 entries in each.
                        items.add(new SmsMessage(cursor.getInt(0), stringArray_category[cursor.getInt(0)] + " " + "\n" + stringArray_msg[cursor.getInt(0)], cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6)));

                    } while (cursor.moveToNext());

                } else
                    items.add(new SmsMessage(-66, getString(R.string.noselecetsms), 1000, 0, 0, 0, 0, 0));
            } else
                items.add(new SmsMessage(-66, getString(R.string.noselecetsms), 1000, 0, 0, 0, 0, 0));
            try {
                cursor.close();
            } catch (NullPointerException ne) {

            }
        }
        // The filler row, whose text is only seven newlines, is appended whether rows, the
        // placeholder or nothing came before it.
        items.add(new SmsMessage(888888, "\n\n\n\n\n\n\n", 111111, 0, 0, 0, 0, 0));
        adapter = new SmsListAdapter(this, R.layout.list_row_sms, items);
        listView.setAdapter(adapter);

        FloatingActionButton fabS = findViewById(R.id.fabSearch);
        fabS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A failure while starting the search screen is caught and ignored, leaving this
                // screen as it was.
                try {
                    Intent i = new Intent(getApplicationContext(), MsearchActivity.class);
                    i.putExtra("img", 300);
                    i.putExtra("id", -1000);
                    i.putExtra("interest", 0);
                    i.putExtra("title", "all");

                    startActivity(i);
                } catch (Exception e) {
                }

            }
        });

        // The ad is requested only once the list and button are ready, as the last step of
        // onCreate.
        adManager = new InterstitialManager();
        adManager.loadAd(MsmsFavActivity.this);

    }

    @Override
    protected void onResume() {


        final LinearLayout linearLayout = findViewById(R.id.MainParentView);
        // Fetched on each resume so that a new ColorBackground value is applied when returning
        // here; without a saved value the background is opaque #FFeeeeee.
        linearLayout.setBackgroundColor(prefs.getInt("ColorBackground", Color.parseColor("#FFeeeeee")));


        super.onResume();
    }


}
