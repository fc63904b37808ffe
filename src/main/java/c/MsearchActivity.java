/*
 * Takes a query of at least two characters, shows a progress dialog that cannot be cancelled, and
 * runs one new task per search that rebuilds the result list from scratch. The intent's "id" extra
 * decides whether every entry or only one category entry is searched. onPreExecute installs a
 * fresh items list, doInBackground fills it off the UI thread, and onPostExecute dismisses the
 * dialog, shows the match count and binds a new adapter. On each resume, the background color
 * comes from the shared settings preferences and the edit field's typeface comes from FontManager.
 */
package c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.common.AppDatabase;
import app.common.FontManager;
import app.common.InterstitialManager;
import app.common.ItemActionListener;
import app.common.ToastHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Search screen over the array_subset string resources. Matching runs on a background AsyncTask,
 * and the results are listed through SmsListAdapter2 with this activity as the item listener.
 */
public class MsearchActivity extends Activity  implements ItemActionListener {

    /**
     * Stays null if FirebaseAnalytics.getInstance throws in onCreate, so every use of it is
     * wrapped in its own try/catch.
     */
    private FirebaseAnalytics firebaseAnalytics;
    SharedPreferences pref;

    ProgressDialog p_dialog;
    /**
     * Reloaded from array_subset by each task run, with category names put in front of the
     * entries, before matching.
     */
    String[] array = null;

    InterstitialManager adManager;

    /**
     * Result rows for the current search; each run starts a new list here, and doInBackground
     * appends to it.
     */
    ArrayList<SmsMessage> items;
    ArrayAdapter<SmsMessage> adapter;
    private ListView list;

    /**
     * Uses the focused view's window token, or a new View's token when nothing has focus. Any
     * exception is swallowed, so a failure to hide the keyboard never stops a search.
     */
    public static void hideKeyboard(Activity activity) {
        try {

            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View f = activity.getCurrentFocus();
            if (null == f) f = new View(activity);
            inputMethodManager.hideSoftInputFromWindow(f.getWindowToken(), 0);

        } catch (Exception e) {
        }
    }

    /**
     * Row actions from the result adapter are accepted and ignored.
     */
    @Override
    public void onItemAction(int id, int img, int interest, String title) {

    }

    @Override
    public void onBackPressed() {
        // Back only calls adManager.showAd with true; super.onBackPressed is not called here.
        adManager.showAd(this, true);
    }

    /**
     * A non-static inner task reads and writes the activity's fields directly. search() creates a
     * new instance every time, because an AsyncTask can execute only once.
     */
    @SuppressLint("StaticFieldLeak")
    class task extends AsyncTask<String, Integer, String> {

        String msg = "0";
        int mycounter = 0;


        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground, so each run fills a new list object.
            items = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... sp) {

            try {

                // Each index below the length of array_category gets its category name, a space
                // and a newline in front. For example, category "A" and entry "x" give "A \nx", so
                // a query can also match the category name.
                array = getResources().getStringArray(R.array.array_subset);


                String[] categoryNames = getResources().getStringArray(R.array.array_category);
                for (int i = 0; i < categoryNames.length; i++) {

                    array[i] = categoryNames[i] + " \n" + array[i];

                }

                // Both branches run the same case-insensitive substring match. A category id in
                // sp[1] takes this branch and keeps only that category's entry, the one whose index
                // is the id; "" takes the else branch and searches every entry.
                if (!sp[1].isEmpty()) {

                    for (int i = 0; i < array.length; i++) {

                        // Only the index whose decimal string equals sp[1] is tested. With id "5",
                        // only array[5] is compared with the query, giving at most one result.
                        if (sp[1].equals(String.valueOf(i)) && array[i].toLowerCase().contains(sp[0].toLowerCase())) {

                            mycounter++;
                            items.add(new SmsMessage(i, array[i], 1, 0, 0, 0, 0, 0));

                        }
                    }

                    // After the matches, one fixed row is appended with id 888888, text of seven
                    // newlines and type 111111. It is not counted in mycounter.
                    items.add(new SmsMessage(888888, "\n\n\n\n\n\n\n", 111111, 0, 0, 0, 0, 0));

                } else {

                    for (int i = 0; i < array.length; i++) {

                        if (array[i].toLowerCase().contains(sp[0].toLowerCase())) {

                            mycounter++;
                            items.add(new SmsMessage(i, array[i], 1, 0, 0, 0, 0, 0));
                        }
                    }
                    // The same fixed trailing row as in the category branch.
                    items.add(new SmsMessage(888888, "\n\n\n\n\n\n\n", 111111, 0, 0, 0, 0, 0));
                }

            } catch (Exception e) {
            }

            // Three matches give "3  .". After an exception, the count still includes the matches
            // added before it.
            msg = mycounter + "  .";
            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // Dismisses the dialog that search() showed before starting the task.
                p_dialog.dismiss();

                msg = getString(R.string.st_countresult) + " " + msg;
                new ToastHelper().show(MsearchActivity.this, msg);
                // A new adapter is built and bound after every search, with this activity
                // receiving row actions.
                adapter = new SmsListAdapter2(MsearchActivity.this , R.layout.list_row_sms, items ,  MsearchActivity.this);
                list.setAdapter(adapter);
            }catch (Exception ignored){

            }
        }

    }

    // When the search button is pressed
    void search() {
        try {
            // Needs at least two characters: "a" only shows the st_null toast, while "ab" starts a
            // search.
            if (!((EditText) findViewById(R.id.editText1)).getText().toString().isEmpty() && ((EditText) findViewById(R.id.editText1)).getText().toString().length() >1) {

                hideKeyboard(MsearchActivity.this);
                if (items != null) {
                    items.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Not cancellable, so the dialog stays up until onPostExecute dismisses it.
                p_dialog.setCancelable(false);
                p_dialog.setMessage(getString(R.string.dialog_search_progress));
                p_dialog.show();


                // With no "id" extra (default -1000), the search covers every entry and passes ""
                // as the second argument. Any other id is passed as its decimal string, which
                // limits matching to that index.
                if (getIntent().getIntExtra("id", -1000) == -1000) {
                    new task().execute(((EditText) findViewById(R.id.editText1)).getText().toString(), "");
                } else {
                    new task().execute(((EditText) findViewById(R.id.editText1)).getText().toString(),String.valueOf(getIntent().getIntExtra("id", 1)));

                }

            } else {
                ToastHelper.showToast(getApplicationContext(), R.string.st_null, android.R.drawable.ic_dialog_alert);

            }
        } catch (Exception ignored) {
        }
        // Runs on every press, including presses whose query was rejected.
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id-search");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "search");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "btn");
            firebaseAnalytics.logEvent("select_content", bundle);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);

        pref = this.getSharedPreferences(getString(R.string.pref_settings), Context.MODE_PRIVATE);



        // Uses the same -1000 check as search(). The toast says whether all entries or the
        // category named by the "title" extra will be searched.
        if (getIntent().getIntExtra("id", -1000) == -1000) {
            new ToastHelper().show(MsearchActivity.this, getString(R.string.st_allsms));
        } else {
            String value = getString(R.string.searchingrop) + "\n" + getIntent().getStringExtra("title");
            new ToastHelper().show(MsearchActivity.this, value);
        }

        list = findViewById(R.id.activity_mylist_listview);

        list.setFastScrollEnabled(true);

        // Created once here and reused by every search.
        p_dialog = new ProgressDialog(this);

        AppDatabase.init(getApplicationContext());

        // The search icon and the keyboard's search action both go to search().
        findViewById(R.id.imageView3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        ((EditText) findViewById(R.id.editText1)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    search();

                    // Returning true consumes the search action; any other action returns false
                    // and gets default handling.
                    return true;
                }

                return false;
            }
        });
        // Kept in separate try blocks: if getInstance fails, the field stays null and the failure
        // of setCurrentScreen is caught on its own.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ignored) {
        }
        try {
            firebaseAnalytics.setCurrentScreen(this, MsearchActivity.class.getSimpleName(), null);
        } catch (Exception ignored) {
        }



        // Loaded at creation, before any back press calls showAd.
        adManager = new InterstitialManager();
        adManager.loadAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Read on every resume, so a background color saved in settings applies on return; the
        // default is #FFeeeeee when nothing is stored.
        findViewById(R.id.MainParentView).setBackgroundColor(pref.getInt("ColorBackground", Color.parseColor("#FFeeeeee")));

        ((EditText) findViewById(R.id.editText1)).setTypeface(FontManager.getTypeface(getApplicationContext()));

    }
}
