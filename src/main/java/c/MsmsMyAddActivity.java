/*
 * Lets the user write their own messages and lists those stored in mysmsadd with cat_id 200 and
 * deleted not 1, newest _id first. onCreate fills the items list once and binds it to the adapter.
 * saveSms, reached from the save button or the keyboard's Done action, inserts the typed text
 * under max(_id)+1 of that category, clears the field, refills the same items list in place and
 * then notifies the adapter. As on the other message screens, an empty result gets a placeholder
 * row and the list ends with a filler row. onResume reapplies the background colour, typeface and
 * font size from preferences.
 */
package c;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.AppDatabase;
import app.common.Config;
import app.common.FontManager;
import app.common.InterstitialManager;
import app.common.ToastHelper;

import java.util.ArrayList;

public class MsmsMyAddActivity extends Activity {
    SharedPreferences prefs;
    private ListView listView;
    ArrayList<SmsMessage> items;
    ArrayAdapter<SmsMessage> adapter;
    InterstitialManager adManager;


    /**
     * Shows a warning toast and saves nothing when the field is empty; otherwise inserts one row,
     * confirms with a toast and reloads the list from the table.
     */
    void saveSms() {
        // Any exception anywhere in the save is caught and dropped silently; steps already
        // finished, such as the insert, are not undone.
        try {
            // The check is on the raw text, so input made only of spaces is not empty and gets
            // saved.
            if (!((EditText) findViewById(R.id.editText1)).getText().toString().isEmpty()) {


                // This starting value stays only if the max query throws or yields no cursor or
                // row; otherwise the id is one past the max, e.g. a max(_id) of 60004 gives 60005.
                int newId = 60000;
                SQLiteDatabase db;
                try {
                    // No deleted filter here, so rows flagged deleted still count toward the max
                    // and their ids are not handed out again.
                    Cursor cursor = AppDatabase.getDatabase().rawQuery("SELECT max(_id) FROM mysmsadd where cat_id=200", null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            if (cursor.getCount() >= 1) {
                                newId = cursor.getInt(0) + 1;

                            }

                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                }

                //Save sms

                db = AppDatabase.getDatabase();
                // newId is concatenated into the SQL, while the message text goes in as a bound ?
                // argument, so quotes or semicolons in it can't change the statement; all flag
                // columns start at 0.
                db.execSQL("INSERT INTO mysmsadd (_id, matn , cat_id , liked , deleted , sended , shared  , ready ) VALUES ( " + newId + ", ? , 200 , 0 , 0 , 0 , 0 , 0 );", new Object[]{((EditText) findViewById(R.id.editText1)).getText().toString()});

                //display toast message
                ToastHelper.show(getApplicationContext(), R.string.toastsavesms);
                ((EditText) findViewById(R.id.editText1)).setText("");
                //Update sms
                // Same query as onCreate, so the reload includes the row just inserted.
                Cursor cursor2 = db.rawQuery("SELECT _id, matn , cat_id , liked , deleted , sended , shared  , ready FROM mysmsadd where cat_id=200 and deleted!=1  order by _id desc ", null);
                if (cursor2 != null) {
                    if (cursor2.moveToFirst()) {

                        if (cursor2.getCount() > 0) {
                            // The list is cleared only once the reload has rows, which also
                            // removes the old filler row.
                            items.clear();
                            do {
                                items.add(new SmsMessage(cursor2.getInt(0), cursor2.getString(1), cursor2.getInt(2), cursor2.getInt(3), cursor2.getInt(4), cursor2.getInt(5), cursor2.getInt(6), cursor2.getInt(7)));
                            } while (cursor2.moveToNext());
                            // The filler row has to be added again here, because clear removed the
                            // earlier one.
                            items.add(new SmsMessage(888888, "\n\n\n\n\n\n\n", 111111, 0, 0, 0, 0, 0));

                        } else
                            items.add(new SmsMessage(-66, getString(R.string.noaddedsms), 1000, 0, 0, 0, 0, 0));
                    } else
                        items.add(new SmsMessage(-66, getString(R.string.noaddedsms), 1000, 0, 0, 0, 0, 0));
                    cursor2.close();
                }

                // The items list was changed in place, so the ListView shows the new rows only
                // after this call.
                adapter.notifyDataSetChanged();
            } else {
                //display toast message that you can not save empty sms
                ToastHelper.show(getApplicationContext(), R.string.toastnotsavesms);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called; the press goes only to adManager.showAd, which
        // onCreate sets up last.
        adManager.showAd(MsmsMyAddActivity.this, true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android does not allow window features to be
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_sms);


        prefs = getSharedPreferences(getString(R.string.pref_settings), Context.MODE_PRIVATE);

        listView = findViewById(R.id.activity_mylist_listview);
        items = new ArrayList<SmsMessage>();
        // Unlike the other message screens, the text comes straight from the matn column, so every
        // later column moves up by one and cat_id is at index 2.
        Cursor cursor = AppDatabase.getDatabase().rawQuery("SELECT _id, matn , cat_id , liked , deleted , sended , shared  , ready FROM mysmsadd where cat_id=200 and deleted!=1  order by _id desc ", null);
        if (cursor != null) {

            // No rows makes moveToFirst false, and the noaddedsms placeholder with id -66 takes
            // their place.
            if (cursor.moveToFirst()) {

                if (cursor.getCount() > 0) {

                    do {
                        items.add(new SmsMessage(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7)));

                    } while (cursor.moveToNext());

                } else
                    items.add(new SmsMessage(-66, getString(R.string.noaddedsms), 1000, 0, 0, 0, 0, 0));
            } else
                items.add(new SmsMessage(-66, getString(R.string.noaddedsms), 1000, 0, 0, 0, 0, 0));
            cursor.close();
        }
        // The closing filler row is added in every case, even when the cursor is null; its text is
        // seven newlines.
        items.add(new SmsMessage(888888, "\n\n\n\n\n\n\n", 111111, 0, 0, 0, 0, 0));
        adapter = new SmsListAdapter(this, R.layout.list_row_sms, items);

        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);

        final Button btnsave = findViewById(R.id.btn_save);
        btnsave.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The save button and the keyboard's Done action both go through the same saveSms.
                saveSms();
            }
        });

        //Enter action save
        EditText editText = findViewById(R.id.editText1);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done is consumed by returning true; other actions return false, so the
                // editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveSms();
                    return true;
                }
                return false;
            }
        });

        // Loaded at the end of onCreate, after the list, button and editor listener are in place.
        adManager = new InterstitialManager();
        adManager.loadAd(MsmsMyAddActivity.this);
    }

    @Override
    protected void onResume() {


        // The colour, typeface and text sizes are read again on every resume, so preference
        // changes made while away apply on return; Config.DEFAULT_FONT_SIZE applies when no
        // fontsize is saved.
        final LinearLayout linearLayout = findViewById(R.id.MainParentView);
        linearLayout.setBackgroundColor(prefs.getInt("ColorBackground", Color.parseColor("#FFeeeeee")));

        ((Button) findViewById(R.id.btn_save)).setTypeface(FontManager.getTypeface(getApplicationContext()));
        ((TextView) findViewById(R.id.textView2)).setTypeface(FontManager.getTypeface(getApplicationContext()));
        ((TextView) findViewById(R.id.textView2)).setText((((TextView) findViewById(R.id.textView2)).getText().toString()));
        ((EditText) findViewById(R.id.editText1)).setTypeface(FontManager.getTypeface(getApplicationContext()));
        ((EditText) findViewById(R.id.editText1)).setTextSize(prefs.getInt("fontsize", Config.DEFAULT_FONT_SIZE));

        ((TextView) findViewById(R.id.textView2)).setTextSize(prefs.getInt("fontsize", Config.DEFAULT_FONT_SIZE));

        ((Button) findViewById(R.id.btn_save)).setTextSize(prefs.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
        super.onResume();
    }


}
