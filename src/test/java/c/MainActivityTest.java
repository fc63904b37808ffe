/*
 * Drives the launched app through Robolectric to check the main screen. It covers the first-run
 * database fill and its undo on failure, paged category loading, ordering by interest, opening a
 * category, the drawer items, back handling with the exit dialog, the rating dialog's schedule and
 * the ad cap on leaving screens. Each test launches through Launcher.start, which waits for the
 * fill. tearDown forgets the static database and typeface so the next test opens its own files,
 * and calling start() again within one test acts as a restart over the same data.
 */
package c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.common.AppDatabase;
import app.common.Config;
import app.common.Keys;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Bazaar page that RateAppHelper builds for package c.app; the assertions against it hold
     * only while the market string starts with BAZAAR.
     */
    private static final String STORE_PAGE = "https://cafebazaar.ir/app/c.app";
    private MainActivity main;
    private String[] names;

    @After
    public void tearDown() throws Exception {
        Launcher.forgetStatics();
    }

    /**
     * Each call launches a new MainActivity over the database and preferences already on disk and
     * reassigns main and names, so repeated calls in one test act as restarts.
     */
    private void start() throws Exception {
        main = (MainActivity) Launcher.start();
        names = main.getResources().getStringArray(R.array.array_category);
    }

    /**
     * Asks the adapter for a new row view instead of reading a visible child, so rows that are
     * scrolled off or never laid out can still be read.
     */
    static String text(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Idling the main looper after setSelection lets the scroll handling, and any page it loads,
     * finish before the count is checked.
     */
    private static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        Launcher.idle();
    }

    @Test
    public void firstStartFillsTheDatabaseAndShowsTheFirstPageOfCategories() throws Exception {
        start();
        // The fill writes one category row for each entry of array_category.
        Cursor count = AppDatabase.getDatabase().rawQuery("SELECT count(*) FROM category", null);
        count.moveToFirst();
        assertEquals(names.length, count.getInt(0));
        count.close();

        ListView list = main.findViewById(R.id.rvItems);
        // Only the first PAGE_SIZE categories, 25, are in the adapter before any scrolling.
        assertEquals(Config.PAGE_SIZE, list.getAdapter().getCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.image_title)).getDrawable());
        }
    }

    @Test
    public void aFirstFillThatFailsHalfwayIsUndoneSoTheNextStartFillsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int last = app.getResources().getStringArray(R.array.array_category).length - 1;
        AppDatabase.init(app);
        // A mysms row with the id last exists before the launch, which makes the first-run fill
        // fail partway; the wait ends once the error toast appears.
        AppDatabase.getDatabase().execSQL("INSERT INTO mysms (_id) VALUES (?)", new Object[]{last});
        Launcher.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Launcher.waitFor(() -> app.getString(R.string.toast_error_str).equals(ShadowToast.getTextOfLatestToast()));

        // Closing the database and clearing the static lets init open the same file again, so the
        // blocking row can be removed before the next launch.
        Launcher.forgetStatics();
        AppDatabase.init(app);
        AppDatabase.getDatabase().execSQL("DELETE FROM mysms WHERE _id = ?", new Object[]{last});
        // A full first page after this launch shows the fill ran again and completed, with nothing
        // of the failed run in its way.
        start();
        assertEquals(Config.PAGE_SIZE, ((ListView) main.findViewById(R.id.rvItems)).getAdapter().getCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageThenStops() throws Exception {
        start();
        ListView list = main.findViewById(R.id.rvItems);
        // Scrolling to row 24, the last of the first page, loads the rest. With N categories the
        // adapter then holds N rows plus a last row whose title is six newlines. Scrolling back
        // and down to that row again leaves the count at N + 1, so nothing more is loaded past the
        // end.
        scrollTo(list, 24);
        assertEquals(names.length + 1, list.getAdapter().getCount());
        assertEquals(names[names.length - 1], text(list, names.length - 1));
        assertEquals("\n\n\n\n\n\n", text(list, names.length));
        scrollTo(list, 0);
        scrollTo(list, names.length);
        assertEquals(names.length + 1, list.getAdapter().getCount());
    }

    @Test
    public void openingACategoryRaisesItsInterestSoItComesFirstOnTheNextStart() throws Exception {
        // Tapping the third row raises that category's interest. After the restart it leads the
        // list and names[0] follows, so the other categories keep their order.
        start();
        ((ListView) main.findViewById(R.id.rvItems)).getChildAt(2).performClick();
        start();
        assertEquals(names[2], text(main.findViewById(R.id.rvItems), 0));
        assertEquals(names[0], text(main.findViewById(R.id.rvItems), 1));
    }

    @Test
    public void tappingACategoryListsItsMessagesNewestFirstPageByPage() throws Exception {
        start();
        String[] texts = main.getResources().getStringArray(R.array.array_subset);
        // Moving every message into category 3 gives that category enough messages to need a
        // second page.
        AppDatabase.getDatabase().execSQL("UPDATE mysms SET cat_id = 3");
        ((ListView) main.findViewById(R.id.rvItems)).getChildAt(3).performClick();
        // The tap starts MsmsActivity with the category's position as id and its name as title.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MsmsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("id", -1));
        assertEquals(names[3], open.getStringExtra("title"));

        ListView rows = Launcher.follow(open).findViewById(R.id.rvItems);
        assertEquals(25, rows.getAdapter().getCount());
        // Rows read as category name, a space, a newline and the message text, and the newest
        // message, the last of array_subset, comes first.
        assertEquals(names[3] + " \n" + texts[texts.length - 1], text(rows, 0));
        scrollTo(rows, 24);
        // After the second page the list holds every message plus an extra last row of seven
        // newlines, and the oldest message sits just above it.
        assertEquals(texts.length + 1, rows.getAdapter().getCount());
        assertEquals(names[3] + " \n" + texts[0], text(rows, texts.length - 1));
        assertEquals("\n\n\n\n\n\n\n", text(rows, texts.length));
    }

    private boolean drawerOpen() {
        // The drawer opens from the end edge, so END gravity is the one checked.
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END);
    }

    @Test
    public void theMenuButtonOpensAndClosesTheDrawer() throws Exception {
        start();
        // The same fab opens the drawer and, when tapped again, closes it.
        main.findViewById(R.id.fab).performClick();
        assertTrue(drawerOpen());
        assertTrue(main.findViewById(R.id.nav_view).isShown());
        main.findViewById(R.id.fab).performClick();
        assertFalse(drawerOpen());
        assertFalse(main.findViewById(R.id.nav_view).isShown());
    }

    /** Opens the drawer, taps the item and returns what it started; the drawer is closed after it. */
    private Intent choose(int item) {
        main.findViewById(R.id.fab).performClick();
        main.findViewById(item).performClick();
        assertFalse(drawerOpen());
        // Returns null when the item started no activity, as nav_free does.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent chosen(Intent chooser) {
        // Mail and sharing go out through a chooser; the intent the user picks from is its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void eachDrawerItemDoesItsWorkAndClosesTheDrawer() throws Exception {
        start();
        // items and screens pair by index: each of these drawer items starts the screen at the
        // same position.
        int[] items = {R.id.nav_sended_list, R.id.nav_share_list, R.id.nav_deleted_list, R.id.nav_favorite,
                R.id.nav_add_sms, R.id.nav_settings, R.id.nav_search};
        Class<?>[] screens = {MsmsSendedActivity.class, MsmsSharedActivity.class, MsmsDeletedActivity.class,
                MsmsFavActivity.class, MsmsMyAddActivity.class, MsettingActivity.class, MsearchActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), choose(items[i]).getComponent().getClassName());
        }
        // nav_email starts a chooser around a mail intent addressed to the support address.
        Intent mail = chosen(choose(R.id.nav_email));
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Present-to-other shares text that holds the store page, Comment opens the store page
        // itself and Other apps opens the developer page built by MoreAppsHelper.
        assertTrue(chosen(choose(R.id.nav_present_to_other)).getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));
        assertEquals(STORE_PAGE, choose(R.id.nav_comment).getDataString());
        assertEquals("https://cafebazaar.ir/developer/ready-messages", choose(R.id.nav_other_app).getDataString());

        // nav_free starts nothing at once; it shows a dialog whose positive button then opens the
        // store page.
        assertNull(choose(R.id.nav_free));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());

        // The sources screen finishes when its fab is tapped.
        Activity sources = Launcher.follow(choose(R.id.nav_sources));
        assertEquals(sources_Activity.class, sources.getClass());
        sources.findViewById(R.id.fab).performClick();
        assertTrue(sources.isFinishing());

        // With checkActivities on, Robolectric throws when no activity resolves an intent. Email
        // then falls back to the email4 toast, and Comment to the error toast that
        // RateAppHelper.openStore shows from its catch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose(R.id.nav_email);
        assertEquals(main.getString(R.string.email4), ShadowToast.getTextOfLatestToast());
        choose(R.id.nav_comment);
        assertEquals(main.getString(R.string.toast_error_str), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheDrawerThenTheExitDialogFinishes() throws Exception {
        start();
        main.findViewById(R.id.fab).performClick();
        // The first back only closes the open drawer and leaves the activity running. The next
        // back opens the exit dialog, and its negative button finishes.
        main.onBackPressed();
        assertFalse(drawerOpen());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        press(exit, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateOnTheExitDialogOpensTheStoreAndBackThenFinishesAtOnce() throws Exception {
        start();
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the store page but keeps the activity. The next back then
        // finishes at once without a new dialog, since the latest dialog is still this one and is
        // no longer showing.
        press(exit, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(exit, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(exit.isShowing());
    }

    static void press(AlertDialog dialog, int button) {
        // Idling afterwards runs whatever the button's handler posted to the main looper.
        dialog.getButton(button).performClick();
        Launcher.idle();
    }

    private AlertDialog starDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The star dialog is told apart from other dialogs by its message being dialog_str_title;
        // anything else counts as no star dialog.
        boolean star = dialog != null && dialog.isShowing()
                && main.getString(R.string.dialog_str_title).equals(shadowOf(dialog).getMessage().toString());
        return star ? dialog : null;
    }

    @Test
    public void theStarDialogShowsOnItsStartLaterBringsItBackAndOkEndsIt() throws Exception {
        // With RATE_DIALOG_SHOW_COUNT at 5, the first four starts show no dialog and the fifth
        // does. After "later", three starts pass without it and the next brings it back. After OK
        // it stays away for at least five more starts.
        for (int i = 1; i < Config.RATE_DIALOG_SHOW_COUNT; i++) {
            start();
            assertNull(starDialog());
        }
        start();
        press(starDialog(), DialogInterface.BUTTON_NEGATIVE);
        for (int i = 0; i < 3; i++) {
            start();
            assertNull(starDialog());
        }
        start();
        press(starDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        for (int i = 0; i < Config.RATE_DIALOG_SHOW_COUNT; i++) {
            start();
            assertNull(starDialog());
        }
    }

    @Test
    public void screensFinishOnBackThroughAnAdUntilTheCapAndAgainAfterTheWindow() throws Exception {
        start();
        SharedPreferences ads = main.getSharedPreferences(Keys.PREFS_NAME, 0);
        Class<?>[] screens = {MsmsFavActivity.class, MsmsSendedActivity.class, MsmsSharedActivity.class,
                MsmsDeletedActivity.class, MsmsMyAddActivity.class, MsearchActivity.class, MsettingActivity.class,
                sources_Activity.class};
        // Each of the eight screens finishes on back. AD_SHOWN_COUNT climbs 1, 2, 3 and then holds
        // at MAX_AD_COUNT; at the sixth screen, for example, min(6, 3) = 3.
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Launcher.follow(new Intent(main, screens[i]));
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
            assertEquals(Math.min(i + 1, Config.MAX_AD_COUNT), ads.getInt(Keys.AD_SHOWN_COUNT, 0));
        }
        // Dating the last ad 3 minutes and 1 second back puts it outside the window: the next back
        // resets the count to 0 and the one after counts 1 again.
        ads.edit().putLong(Keys.LAST_AD_TIME, System.currentTimeMillis() - 3 * 60 * 1000 - 1000).apply();
        Launcher.follow(new Intent(main, MsmsFavActivity.class)).onBackPressed();
        assertEquals(0, ads.getInt(Keys.AD_SHOWN_COUNT, 0));
        Launcher.follow(new Intent(main, MsmsFavActivity.class)).onBackPressed();
        assertEquals(1, ads.getInt(Keys.AD_SHOWN_COUNT, 0));
    }
}
