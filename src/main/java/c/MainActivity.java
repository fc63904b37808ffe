/*
 * Runs the app's main screen: a list of message categories kept in a local SQLite database, plus a
 * navigation drawer on the end side. On the first launch, while the SharedPreferences flag
 * "firstdb" is 0, a background thread inserts one category row and one mysms row for each entry of
 * the category name array under a non-cancelable progress dialog. It then messages a main-thread
 * handler that sets the flag to 1 and loads the list. The list is read ordered by interest, shown
 * one page at a time in a RecyclerView, and extended as the user scrolls to its end. Tapping a
 * category raises its interest count in the database and opens a screen chosen by its id; drawer
 * items open other screens or helpers and log Firebase Analytics events.
 */
package c;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppDatabase;
import app.common.Config;
import app.common.InterstitialManager;
import app.common.ItemActionListener;
import app.common.MoreAppsHelper;
import app.common.RateAppHelper;
import app.common.RatingDialog;
import app.common.ShareHelper;
import app.common.ToastHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Also serves as the drawer's item listener; onCreate registers it with the NavigationView.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    // UI
    private RecyclerView recyclerView;

    // Adapter
    private CategoryRecyclerAdapter itemAdapter;
/**
 * Rows handed to the adapter; each loadPage call appends up to PAGE_SIZE entries and nothing here
 * clears it, so it holds pages 0 through the current page in order.
 */
private final ArrayList<ItemData> displayItems = new ArrayList<>();
    // data
    ArrayList<Option> categories;

    // Prefs / DB
    SharedPreferences prefs;
    /**
     * Every use sits inside a try block, so a null left here by a failed getInstance in onCreate
     * is swallowed rather than crashing.
     */
    private FirebaseAnalytics analytics;
    /**
     * Built only in initDatabase, so it is null on launches that skip the fill; dbDoneHandler is
     * messaged only from the fill thread, so it touches the dialog only after initDatabase has
     * built it.
     */
    ProgressDialog progressDialog;

    // Pagination
    private LinearLayoutManager layoutManager;
    /**
     * Checked by the scroll listener before it requests a page; loadPage sets it to false after
     * appending, but not on its early return.
     */
    private boolean loading = false;
    /**
     * Index of the last page requested; the scroll listener raises it before each loadPage call,
     * so it keeps rising even when a call adds nothing.
     */
    private int page = 0;
    /**
     * Serves both as the length of one page and as the smallest item count at which scroll paging
     * starts.
     */
    private static final int PAGE_SIZE = Config.PAGE_SIZE;
    /**
     * Built at the end of onCreate; openCategory and onNavigationItemSelected call it, and both
     * are reached only through user taps after onCreate has returned.
     */
    InterstitialManager adHelper;
    /** Handler when DB init done */
    private final Handler dbDoneHandler = new Handler() {
        // Created with the no-argument Handler constructor while the activity is being built, so
        // messages from the fill thread are handled on the main thread, where dismissing the
        // dialog and building the RecyclerView are allowed. The flag is written first so a later
        // launch skips the fill even if the following steps throw; the message's what value is not
        // read.
        public void handleMessage(Message msg) {
            try {
                prefs.edit().putInt("firstdb", 1).apply();
                progressDialog.dismiss();
                loadCategories();
            } catch (Exception ignored) {}
        }
    };

    /** Handlers for hiding and showing the progress dialog */
    private final Handler progressDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
        }
    };
    /**
     * Posting any message to this handler or to progressDismissHandler shows or hides
     * progressDialog on the main thread; both dereference the dialog, so initDatabase must have
     * built it.
     */
    private final Handler progressShowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.show();
        }
    };
    /**
     * Lets the fill thread's failure path show its toast on the main thread, since a Toast cannot
     * be made on a thread without a looper.
     */
    private final Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(MainActivity.this, getString(R.string.toast_error_str), Toast.LENGTH_LONG).show();
        }
    };

    boolean searchOpened;

    /** Load a slice of categories for given page index (page numbered from 0) */
    private void loadPage(int pageIndex) {
        // page index pageIndex, we'll append up to PAGE_SIZE items
    int start = pageIndex * PAGE_SIZE;
    int added = 0;
    // The loop ends once a full page is added or the position passes the end of categories. With
    // 25 categories and a page size of 10, page 2 starts at 20, adds positions 20 through 24, then
    // at 25 sets lastPageReached and breaks, and those five rows are still published. A later call
    // for page 3 starts at 30 and returns at once because the flag is already set, skipping the
    // refresh.
    for (int i = 0; added < PAGE_SIZE; i++) {
            int pos = start + i;
        // pos + 1 <= size is the same test as pos < size; the padding row appended in
        // loadCategories counts toward size, so it ends up as the last row.
        if (pos + 1 <= categories.size()) {
            // The first argument is the id as a string; the rest copy the Option's id, interest,
            // label and image one to one.
            ItemData item = new ItemData("" + categories.get(pos).id, categories.get(pos).id, categories.get(pos).interest, categories.get(pos).label, categories.get(pos).img, ItemType.ITEM);
            displayItems.add(item);
                added++;
            } else {
            // end of categories
                if (lastPageReached) {
                return;
                }
                lastPageReached = true;
                break;
            }
        }
    loading = false;
    // Publishing happens once, after the whole page has been appended.
    refreshAdapter();
    }

    /** Setup RecyclerView and listeners */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rvItems);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Taps in the adapter come back through ItemActionListener into openCategory, which does
        // the database update and the screen switch.
        itemAdapter = new CategoryRecyclerAdapter(
                this,
                new ItemActionListener() {
                    @Override
                    public void onItemAction(int cat_id, int img, int interest, String title) {
                        openCategory(cat_id, img, interest, title);
                    }
                }
        );
        recyclerView.setAdapter(itemAdapter);

        // infinite scroll
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls return early; a dy of 0, which RecyclerView reports after a
                // layout pass, still runs the check.
                if (dy < 0) return;
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // The next page is requested once the last visible position reaches the end of the
                // adapter: with 20 items, the first visible at 14 and 6 children on screen, 14 + 6
                // = 20 >= 20 triggers it. firstVisibleItemPosition >= 0 excludes NO_POSITION (-1)
                // on an empty layout, and totalItemCount >= PAGE_SIZE stops paging when page 0
                // already held less than a full page.
                if (!loading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0 && totalItemCount >= PAGE_SIZE) {
                    // load next page
                    page++;
                    // page is raised before the call, so the first request from scrolling loads
                    // page 1; page 0 comes from loadCategories.
                    loadPage(page);
                }
            }
        });
    }

    /** Safely update adapter's list on main thread */
    private void refreshAdapter() {
    // Posting to the view's queue runs setItems on the UI thread on a later pass of the main loop;
    // the whole displayItems list is passed each time, not just the new page.
    recyclerView.post(new Runnable() {
            @Override
            public void run() {
                itemAdapter.setItems(displayItems);
            }
        });
    }

    /**
     * Builds the progress dialog, then starts the fill thread only while "firstdb" is still 0;
     * prefs and categoryNames must already be set, since the check reads prefs and the thread
     * reads categoryNames.length.
     */
    public void initDatabase() {
    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setTitle(getString(R.string.txtprogress1));
    progressDialog.setIcon(R.drawable.ic_search_metro);
    progressDialog.setMessage(getString(R.string.txtprogress2));
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setProgress(0);
    // The bar runs from 0 to 100: the category inserts fill the first half and the mysms inserts
    // the second.
    progressDialog.setMax(100);
    Runnable r = new Runnable() {
        @Override
        public void run() {
            try {
                        // Wrapping all inserts of a table in one explicit transaction commits them
                        // together instead of once per row, so a failure inside the first loop
                        // leaves none of its rows.
                        AppDatabase.getDatabase().execSQL("begin transaction;");

                int allCa = categoryNames.length;

                for (int ii = 0; ii < allCa; ii++) {
                            // Each category gets _id equal to its index in categoryNames, interest
                            // 1 and img 1; loadCategories relies on this when it looks up a name
                            // with categoryNames[_id].
                            AppDatabase.getDatabase().execSQL(
                                    "INSERT INTO category ( _id , interest , img  ) VALUES ( " +
                                            ii +
                                            " , 1 , 1  );");
                    try {
                                int prog = ii * 100;
                                // Integer percent for the first half: with 40 names, row 20 gives
                                // 20 * 100 / 40 / 2 = 25. Multiplying by 100 before dividing keeps
                                // integer division from rounding every value to 0, and with an
                                // empty name array neither loop runs, so no division by zero
                                // happens.
                                int percent = (prog / allCa) / 2;
                                progressDialog.setProgress(percent);
                            } catch (Exception ignored) {}
                        }

                        // Committing here stores the category rows before the mysms transaction
                        // begins.
                        AppDatabase.getDatabase().execSQL("commit transaction;");
                        AppDatabase.getDatabase().execSQL("begin transaction;");

                int count = categoryNames.length;
                for (int i = 0; i < count; ++i) {
                            // One mysms row per category index, with _id and cat_id both equal to
                            // i and every flag column 0.
                            AppDatabase.getDatabase().execSQL("INSERT INTO mysms (_id , cat_id , liked , deleted , sended , shared  , ready ) VALUES ( " +
                                    i + " , " + i +
                                    " , 0 , 0 , 0 , 0 , 0 );");

                            try {
                                int prog = i * 100;
                                // Second half of the bar: with 40 names, row 20 gives 20 * 100 /
                                // 40 / 2 + 50 = 75, so the bar climbs from 50 toward 100.
                                int percent = (prog / count) / 2 + 50;
                                progressDialog.setProgress(percent);
                            } catch (Exception ignored) {}
                        }
                        AppDatabase.getDatabase().execSQL("commit transaction;");
                        // on to the done handler
                        Message message = dbDoneHandler.obtainMessage(11);
                        // On a first launch this message is the only path that loads the list.
                        message.sendToTarget();
                    } catch (Exception e) {
                        // Rolls back the open transaction and removes the categories that the first
                        // one committed, so the flag reset to 0 makes the next launch run the whole
                        // fill again on empty tables.
                        try {
                            if (AppDatabase.getDatabase().inTransaction()) AppDatabase.getDatabase().execSQL("rollback transaction;");
                            AppDatabase.getDatabase().execSQL("DELETE FROM category;");
                        } catch (Exception ignored) {}
                        prefs.edit().putInt("firstdb", 0).apply();
                        // send the error handler its message
        Message message = errorHandler.obtainMessage(0);
        message.sendToTarget();
                    }
                }
            };
            Thread thread = new Thread(r);
            // Start the heavy work only if the database has not been filled yet
    if (prefs.getInt("firstdb", 0) == 0) {
                // The dialog is shown on the calling thread before the worker starts, so it is on
                // screen before the first progress update.
                progressDialog.show();
                try {
                    thread.start();
                } catch (Exception ignored) {}
            }
    }

    /** Load categories list */
    public void loadCategories() {
        // The catch below is empty, so even when the query throws, the RecyclerView is still built
        // and page 0 is shown from whatever rows were read.
        try {
    categories = new ArrayList<>();
    // Highest interest first; the order is fixed when the list is read, so counts raised by
    // openCategory only show up on a later load.
    Cursor tmp_c = AppDatabase.getDatabase().rawQuery("SELECT _id,interest,img FROM category order by interest DESC ", null);
            if (tmp_c != null) {
                if (tmp_c.moveToFirst()) {
                    do {
                        int tmp_img = tmp_c.getInt(2);
                        // The name comes from categoryNames indexed by _id, so every stored _id
                        // must be a valid index; initDatabase inserts exactly 0 through length -
                        // 1. The Option arguments are id, interest, name and image.
                        categories.add(new Option(tmp_c.getInt(0),tmp_c.getInt(1),categoryNames[tmp_c.getInt(0)], tmp_img ));
                    } while (tmp_c.moveToNext());
                }
                tmp_c.close();
            }
            try {
                tmp_c.close();
            } catch(NullPointerException ignored) {}
            // A padding row with id 888888, a label of six line breaks and image value 1000 goes
            // after every category, so paging reaches it last.
            categories.add(new Option(888888 , 0 , "\n\n\n\n\n\n", 1000));
        } catch (Exception ignored){
        }
        // setup recyclerview
        setupRecyclerView();
        // initial load: first page
        loadPage(0);
    }

    /**
     * Set by loadPage the first time a page runs past the end of categories; once true, further
     * past-the-end calls return without touching the adapter, and nothing here resets it.
     */
    public boolean lastPageReached = false;

    /** Open selected category */
    public void openCategory(
            final int cat_id, final int cat_img, int cat_interest, final String title) {
        /** Update Interest data in DB */
        try {
            Cursor tmp_c = AppDatabase.getDatabase().rawQuery(" SELECT interest FROM category "
                    + " where _id=" + cat_id + "  ", null);
            if (tmp_c != null) {
                if (tmp_c.moveToFirst()) {
                    // The interest is read and written back plus one, e.g. 4 becomes 5; the update
                    // text renders as "interest = +5", which SQLite reads as unary plus on 5. Any
                    // database error is swallowed so the screen still opens.
                    int nint = tmp_c.getInt(0) + 1;
                    AppDatabase.getDatabase().execSQL(" update category set interest = +" + nint
                            + "  where _id=" + cat_id + "  ");
                }
                tmp_c.close();
            }
        } catch (Exception ignored) {}

        /** open new activities  */
        try {
            Intent nextscreen;
            // Ids 2000 to 6000 select the favorite, own-added, sent, shared and deleted screens;
            // any other id opens the general message screen, and all receive the same img, id,
            // interest and title extras.
            if (cat_id == 2000) {
                //favorite
                nextscreen = new Intent(getApplicationContext(), MsmsFavActivity.class);
                nextscreen.putExtra("img", cat_img);
                nextscreen.putExtra("id", cat_id);
                nextscreen.putExtra("interest", cat_interest);
            } else if (cat_id == 3000) {
                // my add
                nextscreen = new Intent(getApplicationContext(), MsmsMyAddActivity.class);
                nextscreen.putExtra("img", cat_img);
                nextscreen.putExtra("id", cat_id);
                nextscreen.putExtra("interest", cat_interest);
            } else if (cat_id == 4000) {
                // sent
                nextscreen = new Intent(getApplicationContext(), MsmsSendedActivity.class);
                nextscreen.putExtra("img", cat_img);
                nextscreen.putExtra("id", cat_id);
                nextscreen.putExtra("interest", cat_interest);
            } else if (cat_id == 5000) {
                // shared
                nextscreen = new Intent(getApplicationContext(), MsmsSharedActivity.class);
                nextscreen.putExtra("img", cat_img);
                nextscreen.putExtra("id", cat_id);
                nextscreen.putExtra("interest", cat_interest);
            } else if (cat_id == 6000) {
                // deleted
                nextscreen = new Intent(getApplicationContext(), MsmsDeletedActivity.class);
                nextscreen.putExtra("img", cat_img);
                nextscreen.putExtra("id", cat_id);
                nextscreen.putExtra("interest", cat_interest);
            } else {
                nextscreen = new Intent(getApplicationContext(), MsmsActivity.class);
                nextscreen.putExtra("img", cat_img);
                nextscreen.putExtra("id", cat_id);
                nextscreen.putExtra("interest", cat_interest);
            }
            nextscreen.putExtra("title", title);

            try {
                // A failed start is swallowed, and the ad helper call below sits outside both try
                // blocks, so it runs after every tap.
                startActivity(nextscreen);
            } catch (Exception ignored) { }
        } catch (Exception ignored) {}
        adHelper.maybeShowAdOneIn15(this, false);
    }

    /**
     * Builds a two-button dialog; only the positive button does work, and the negative one just
     * closes it.
     */
    public void showFreeAppDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_free_app);
            builder.setMessage(getString(R.string.dialog_free1));
            builder.setIcon(R.drawable.sharp_cake_24);
            builder.setPositiveButton(getString(R.string.dialog_str_2),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No reference to the helper is kept; constructing it is the whole
                            // action.
                            new RateAppHelper(MainActivity.this);
                            try {
                                analytics.setUserProperty(
                                        "get_5_star_dialog", "btn_CommentToApp");
                            } catch (Exception ignored) {}
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(getString(R.string.later),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // b stays null for any menu id without a case, so no analytics event is logged for it;
        // each case fills it with its own item id, item name and the btn_nav_menu type.
        Bundle b = null;
            switch (id) {
                case R.id.nav_sended_list:
                    Intent sendedIntent = new Intent(getApplicationContext(), MsmsSendedActivity.class);
                    // These list screens receive the menu item's resource id as "id" and a string
                    // in "img", unlike openCategory, which passes the category id and an int
                    // image.
                    sendedIntent.putExtra("img", "im300");
                    sendedIntent.putExtra("id", id);
                    sendedIntent.putExtra("interest", 1);
                    sendedIntent.putExtra("title", getString(R.string.drawermenu11));
                    startActivity(sendedIntent);
                    b = new Bundle();
                    b.putString("item_id", "id-nav_sended_list");
                    b.putString("item_name", "nav_sended_list");
                    b.putString("content_type", "btn_nav_menu");
                    break;
                case R.id.nav_share_list:
                    Intent sharedIntent = new Intent(getApplicationContext(), MsmsSharedActivity.class);
                    sharedIntent.putExtra("img", "im400");
                    sharedIntent.putExtra("id", id);
                    sharedIntent.putExtra("interest", 1);
                    sharedIntent.putExtra("title", getString(R.string.drawermenu10));
                    startActivity(sharedIntent);
                    b = new Bundle();
                    b.putString("item_id", "id-nav_share_list");
                    b.putString("item_name", "nav_share_list");
                    b.putString("content_type", "btn_nav_menu");
                    break;
                case R.id.nav_deleted_list:
                    Intent deletedIntent = new Intent(getApplicationContext(), MsmsDeletedActivity.class);
                    deletedIntent.putExtra("img", "im500");
                    deletedIntent.putExtra("id", id);
                    deletedIntent.putExtra("interest", 1);
                    deletedIntent.putExtra("title", getString(R.string.drawermenu12));
                    startActivity(deletedIntent);
                    b = new Bundle();
                    b.putString("item_id", "id-nav_deleted_list");
                    b.putString("item_name", "nav_deleted_list");
                    b.putString("content_type", "btn_nav_menu");
                    break;
                case R.id.nav_add_sms:
                    // my add
                    Intent myAddIntent = new Intent(getApplicationContext(), MsmsMyAddActivity.class);
                    myAddIntent.putExtra("img", "im200");
                    myAddIntent.putExtra("id", id);
                    myAddIntent.putExtra("interest", 1);
                    myAddIntent.putExtra("title", getString(R.string.drawermenu9));
                    startActivity(myAddIntent);
                    b = new Bundle();
                    b.putString("item_id", "id-nav_add_sms");
                    b.putString("item_name", "nav_add_sms");
                    b.putString("content_type", "btn_nav_menu");
                    break;
                case R.id.nav_favorite:
                    Intent favoriteIntent = new Intent(getApplicationContext(), MsmsFavActivity.class);
                    favoriteIntent.putExtra("img", "im100");
                    favoriteIntent.putExtra("id", id);
                    favoriteIntent.putExtra("interest", 1);
                    favoriteIntent.putExtra("title", getString(R.string.drawermenu8));
                    startActivity(favoriteIntent);
                    b = new Bundle();
                    b.putString("item_id", "id-nav_favorite");
                    b.putString("item_name", "nav_favorite");
                    b.putString("content_type", "btn_nav_menu");
                    break;
                case R.id.nav_settings:
                    Intent i = new Intent(this, MsettingActivity.class);
                    startActivity(i);
                    b = new Bundle();
                    b.putString("item_id", "id-nav_settings");
                    b.putString("item_name", "nav_settings");
                    b.putString("content_type", "btn_nav_menu");
                    break;
                case R.id.nav_search:
                    try {
                        Intent searchIntent = new Intent(getApplicationContext(),
                                MsearchActivity.class);
                        // Search gets the fixed extras img 300, id -1000, interest 0 and title
                        // "all", the same values the search button in onCreate sends.
                        searchIntent.putExtra("img", 300);
                        searchIntent.putExtra("id", -1000);
                        searchIntent.putExtra("interest", 0);
                        searchIntent.putExtra("title", "all");
                        startActivity(searchIntent);
                    } catch (Exception ignored) {}
                    b = new Bundle();
                    b.putString("item_id", "id-nav_search");
                    b.putString("item_name", "nav_search");
                    b.putString("content_type", "btn_nav_menu");
                    break;
                case R.id.nav_email:
                    // The message/rfc822 type limits the chooser to apps that accept mail; when
                    // none can take it, ActivityNotFoundException leads to the toast below.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    // The recipient address comes from a string resource looked up by the name
                    // "email" at runtime rather than through R.
                    emailIntent.putExtra(
                            Intent.EXTRA_EMAIL,
                            new String[]{getResources().getString(
                                    (getResources().getIdentifier("email", "string", getPackageName())))});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email1));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email2));
                    try {
                        startActivity(Intent.createChooser(emailIntent,
                                getString(R.string.email3)));
                    } catch (ActivityNotFoundException ex) {
                        // no mail app to send with
                        new ToastHelper().show(MainActivity.this, getString(R.string.email4));
                    }
                    b = new Bundle();
                    b.putString("item_id", "id-nav_email");
                    b.putString("item_name", "nav_email");
                    b.putString("content_type", "btn_nav_menu");
                    break;
                case R.id.nav_present_to_other:
                    // As with RateAppHelper and MoreAppsHelper, constructing the helper is the
                    // whole action; no reference is kept.
                    new ShareHelper(this);
                    b = new Bundle();
                    b.putString("item_id", "id-nav_present_to_other");
                    b.putString("item_name", "nav_present_to_other");
                    b.putString("content_type", "btn_nav_menu");
                    break;
                case R.id.nav_comment:
                    new RateAppHelper(this);
                    b = new Bundle();
                    b.putString("item_id", "id-nav_comment");
                    b.putString("item_name", "nav_comment");
                    b.putString("content_type", "btn_nav_menu");
                    break;
                case R.id.nav_other_app:
                    new MoreAppsHelper(this);
                    b = new Bundle();
                    b.putString("item_id", "id-nav_other_app");
                    b.putString("item_name", "nav_other_app");
                    b.putString("content_type", "btn_nav_menu");
                    break;
                case R.id.nav_free:
                    showFreeAppDialog();
                    b = new Bundle();
                    b.putString("item_id", "id-nav_free");
                    b.putString("item_name", "nav_free");
                    b.putString("content_type", "btn_nav_menu");
                    break;
                case R.id.nav_sources:
                    Intent intent = new Intent(this, sources_Activity.class);
                    startActivity(intent);
                    b = new Bundle();
                    b.putString("item_id", "id-nav_sources");
                    b.putString("item_name", "nav_sources");
                    b.putString("content_type", "btn_nav_menu");
                    break;
            }
        try {
            if( b != null ) {
                analytics.logEvent("select_content", b);
            }
        } catch (Exception ignored) {}
        // Uses GravityCompat.END, the same side the menu button and onBackPressed open and close.
        drawer.closeDrawer(GravityCompat.END);
        // Runs after every menu tap, matched by a case or not.
        adHelper.maybeShowAdOneIn25(this, false);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; otherwise the exit is handed to RatingDialog, and
        // super.onBackPressed is not called, so the activity finishes only if that helper ends it.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            RatingDialog ratingDialog = new RatingDialog();
            ratingDialog.onExitRequested(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is installed as the action bar and then hidden; it still feeds the
        // ActionBarDrawerToggle below.
        setSupportActionBar(toolbar);
        toolbar.setVisibility(View.GONE);
        
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // The button toggles the end-side drawer and then logs a main_menu event.
                if (!drawer.isDrawerOpen(GravityCompat.END)){
                    drawer.openDrawer(GravityCompat.END);
                }
                else {
                    drawer.closeDrawer(GravityCompat.END);
                }
                try {
                    Bundle b = new Bundle();
                    b.putString("item_id", "id-main_menu");
                    b.putString("item_name", "main_menu");
                    b.putString("content_type", "btn");
                    analytics.logEvent("select_content", b);
                } catch (Exception ignored) {}
            }
        });
        FloatingActionButton fabSearch = findViewById(R.id.fabSearch);
        fabSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the start attempt, so it is true even when starting search fails.
                searchOpened = true;
                try {
                    Intent searchIntent = new Intent(getApplicationContext(),
                            MsearchActivity.class);
                    searchIntent.putExtra("img", 300);
                    searchIntent.putExtra("id", -1000);
                    searchIntent.putExtra("interest", 0);
                    searchIntent.putExtra("title", "all");
                    startActivity(searchIntent);
                } catch (Exception ignored) {}
                try {
                    Bundle b = new Bundle();
                    b.putString("item_id", "id-search");
                    b.putString("item_name", "search");
                    b.putString("content_type", "btn");
                    analytics.logEvent("select_content", b);
                } catch (Exception ignored) {}
            }
        });
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        // syncState matches the toggle's indicator to the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // prefs, AppDatabase.init and categoryNames must all be set before the branch below:
        // initDatabase reads prefs and categoryNames, and loadCategories reads the database and
        // indexes categoryNames.
        prefs = getSharedPreferences(getString(R.string.pref_settings), Context.MODE_PRIVATE);
        AppDatabase.init(getApplicationContext());
        categoryNames = getResources().getStringArray(R.array.array_category);
        // First run: fill the database
        if (prefs.getInt("firstdb", 0) == 0) {
            // Empty database -> initialize and then load categories
            try {
                // On a first run the list is not loaded here; dbDoneHandler loads it once the fill
                // thread finishes, and an exception while building the dialog leaves the screen
                // without a list.
                initDatabase();
            } catch (Exception ignored) { }
        } else {
            // DB ready, load categories and prepare pagination
            loadCategories();
        }
        RatingDialog ratingDialog = new RatingDialog();
        // Requested on every creation, whichever branch ran above.
        ratingDialog.showRatingPrompt(this);
        try {
            // Assigned only after the list setup above; loadCategories does not use it, and
            // dbDoneHandler runs later on the main thread.
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ignored) {}
        try {
            analytics.setCurrentScreen(this, MainActivity.class.getSimpleName(), null);
        } catch (Exception ignored) {}
        try {
            // The "market" string is looked up by name at runtime and stored as a user property; a
            // missing resource throws and is swallowed.
            String market = getResources().getString(
                    (getResources().getIdentifier("market", "string", getPackageName())));
            analytics.setUserProperty("market", market);
        } catch(Exception ignored) {}
        adHelper = new InterstitialManager();
        // The ad is loaded last, and adHelper is set before any tap can reach openCategory.
        adHelper.loadAd(this);
    }

    /**
     * Category names from the string array, indexed by category _id; null until onCreate loads
     * them.
     */
    String[] categoryNames = null;

    @Override
    protected void onResume() {
        final LinearLayout parentView = findViewById(R.id.MainParentView);
        // Re-read on every resume, so a color stored in prefs while another screen was in front is
        // applied on return; the default is an opaque light grey.
        parentView.setBackgroundColor(
                prefs.getInt("ColorBackground", Color.parseColor("#FFeeeeee")));
        super.onResume();
    }
}
