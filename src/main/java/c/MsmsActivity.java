/*
 * Lists one category's entries from the mysms table, newest _id first, and reveals them a page at
 * a time as the user scrolls down. onCreate reads every matching row into rows at once, taking
 * each row's text from array_subset at the row's _id with the category title in front. It then
 * sets up the RecyclerView and shows page 0. The scroll listener calls loadPage for later pages,
 * which copies rows into displayItems as SavedSms and hands the list to the adapter. The floating
 * search button opens MsearchActivity with this screen's intent extras.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppDatabase;
import app.common.Config;
import app.common.InterstitialManager;
import app.common.ItemActionListener;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class MsmsActivity extends Activity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SmsRecyclerAdapter messageAdapter;
    SharedPreferences pref;
    /**
     * Grows by up to one page per loadPage call and is passed whole to the adapter each time.
     */
    private final ArrayList<SavedSms> displayItems = new ArrayList<>();
    private FirebaseAnalytics firebaseAnalytics;
    boolean searchOpened;

    InterstitialManager adManager;

    private boolean loading = false;
    /**
     * Number of the last page requested; the scroll listener pre-increments it.
     */
    private int pageIndex = 0;
    /**
     * Holds every row for the category plus one fixed trailing row, filled once in onCreate.
     */
    ArrayList<SmsMessage> rows;
    /**
     * Set the first time a page runs past the end of rows; after that, loadPage returns at its
     * first index.
     */
    public boolean endReached = false;

    /**
     * Copies indices page*PAGE_SIZE up to the next page boundary. If PAGE_SIZE were 10 and rows
     * held 25 entries, page 2 copies 20 to 24, reaches index 25, sets endReached, stops and
     * refreshes. Page 3 then returns at index 30 without refreshing.
     */
    private void loadPage(int page) {

        for (int i = 0; i < Config.PAGE_SIZE; i++) {

            int index = (page * Config.PAGE_SIZE) + i;
            // The same as index < rows.size().
            if (index + 1 <= rows.size()) {

                // The first argument is the id as a string. The other fields are copied from the
                // SmsMessage unchanged and tagged ItemType.ITEM.
                SavedSms item = new SavedSms(
                        "" + rows.get(index).id, rows.get(index).id, rows.get(index).text, rows.get(index).type, rows.get(index).liked,
                        rows.get(index).deleted, rows.get(index).shared, rows.get(index).sended, rows.get(index).status, ItemType.ITEM
                );

                displayItems.add(item);

            } else {
                if (endReached) {
                    return;
                }else {
                    endReached = true;
                    break;
                }
            }
        }

        // Reached after a full page or the first overrun; both clear loading and push the list to
        // the adapter.
        loading = false;
        refreshList();
    }

    private void setupRecyclerView() {

        recyclerView = findViewById(R.id.rvItems);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new SmsRecyclerAdapter(MsmsActivity.this, new ItemActionListener() {
            @Override
            public void onItemAction(int id, int img, int interest, String title) {
                // Row actions from the adapter only trigger showAd with false.
                adManager.showAd(MsmsActivity.this, false);
            }
        });
        recyclerView.setAdapter(messageAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    // ignore upward scrolling
                    return;
                }
                // Page 0 is loaded in onCreate, and pageIndex is pre-incremented, so the first
                // load from scrolling is page 1. The totalCount >= Config.PAGE_SIZE condition keeps
                // a list shorter than one page from asking for more.
                int visibleItemCount = layoutManager.getChildCount();
                int totalCount = layoutManager.getItemCount();
                // Requiring firstVisibleItem >= 0 skips the case where no item is visible, which
                // reports -1.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (!loading && visibleItemCount + firstVisibleItem >= totalCount && firstVisibleItem >= 0 && totalCount >= Config.PAGE_SIZE) {
                    loadPage(++pageIndex);
                }
            }
        });
    }

    private void refreshList() {
        // post queues setItems on the view's message queue, so the adapter is updated after the
        // current scroll callback rather than inside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                messageAdapter.setItems(displayItems);

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_sms);

        this.pref = this.getSharedPreferences(getString(R.string.pref_settings), Context.MODE_PRIVATE);

        rows = new ArrayList<>();

        // The array is indexed by each row's _id, so every _id returned must be a valid index into
        // array_subset.
        String array[] = getResources().getStringArray(R.array.array_subset);
        // The category id defaults to 1 when the extra is absent.
        int id = getIntent().getIntExtra("id", 1);
        String title = getIntent().getStringExtra("title");

        // id is an int, so the concatenated where clause holds only a number.
        String sqlsms = "SELECT _id , cat_id , liked , deleted , sended , shared  , ready FROM mysms" + " where cat_id=" + id + "  order by _id desc  ";
        Cursor q = AppDatabase.getDatabase().rawQuery(sqlsms, null);
        if (q != null) {
            if (q.moveToFirst()) {
                do {

                    // Columns map in query order: after the text, cat_id, liked, deleted, sended,
                    // shared and ready fill the rest of the constructor.
                    rows.add(new SmsMessage(q.getInt(0), title + " \n" + array[q.getInt(0)], q.getInt(1), q.getInt(2), q.getInt(3), q.getInt(4), q.getInt(5), q.getInt(6)));

                } while (q.moveToNext());
            }
            q.close();
        }
        // The same fixed trailing row the search screen appends (id 888888, seven newlines, type
        // 111111). It is added after the query so it is always last.
        rows.add(new SmsMessage(888888, "\n\n\n\n\n\n\n", 111111, 0, 0, 0, 0, 0));
        // The RecyclerView and adapter must exist before loadPage runs, since loadPage ends by
        // posting to recyclerView.
        setupRecyclerView();
        loadPage(pageIndex);

        findViewById(R.id.fabSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchOpened = true;
                try {
                    Intent m = new Intent(getApplicationContext(), MsearchActivity.class);
                    m.putExtra("img", getIntent().getIntExtra("img", 1));
                    // id defaults to 1 here, so the search screen gets an id and uses its
                    // single-category branch unless the stored id is -1000.
                    m.putExtra("id", getIntent().getIntExtra("id", 1));
                    m.putExtra("interest", getIntent().getIntExtra("interest", 0));
                    m.putExtra("title", getIntent().getStringExtra("title"));
                    startActivity(m);
                } catch (Exception ignored) {
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id-search");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "search");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "btn");
                    firebaseAnalytics.logEvent("select_content", bundle);
                } catch (Exception ignored) {

                }
            }
        });

        // Kept in separate try blocks: if getInstance fails, the field stays null and the failure
        // of setCurrentScreen is caught on its own.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ignored) {
        }
        try {
            firebaseAnalytics.setCurrentScreen(this, MsmsActivity.class.getSimpleName(), null);
        } catch (Exception ignored) {
        }

        adManager = new InterstitialManager();
        adManager.loadAd(this);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so a background color saved in settings applies on return.
        findViewById(R.id.MainParentView).setBackgroundColor(pref.getInt("ColorBackground", Color.parseColor("#FFeeeeee")));
    }

}
