/*
 * Checks the message screens of the launched app through Robolectric. It covers the five row
 * buttons and the flags they set in mysms, the icons those flags select, the liked, sent, shared
 * and deleted lists, saving own messages to mysmsadd, searching, and the settings that choose font
 * face, size and colours. setUp launches the app and waits for the first-run fill. tearDown
 * forgets the static database and typeface so each test starts from a fresh fill.
 */
package c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.AppDatabase;
import app.common.Config;
import app.common.FontManager;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Ids of the row buttons these checks use: copy, delete, favourite, send and share.
     */
    private static final int COPY = R.id.image_1, DELETE = R.id.image_3, FAVOURITE = R.id.image_4,
            SEND = R.id.image_5, SHARE = R.id.image_6;
    private MainActivity main;
    private String[] names;
    private String[] texts;

    @Before
    public void setUp() throws Exception {
        main = (MainActivity) Launcher.start();
        names = main.getResources().getStringArray(R.array.array_category);
        texts = main.getResources().getStringArray(R.array.array_subset);
    }

    @After
    public void tearDown() throws Exception {
        Launcher.forgetStatics();
    }

    /**
     * Expected title of message id. The checks rely on the fill putting message id in category id,
     * and rows show the category name, a space, a newline, then the text.
     */
    private String message(int id) {
        return names[id] + " \n" + texts[id];
    }

    /**
     * Reads one flag column of a single mysms row; column only ever comes from the test's own
     * literals.
     */
    private static int flag(String column, int id) {
        Cursor cursor = AppDatabase.getDatabase().rawQuery("SELECT " + column + " FROM mysms WHERE _id = ?",
                new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        int value = cursor.getInt(0);
        cursor.close();
        return value;
    }

    /**
     * The resource a button's drawable was made from tells the filled variant, whose name ends in
     * 2, from the plain one.
     */
    private static int icon(View row, int button) {
        return shadowOf(((ImageView) row.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Taps a visible category row and launches the screen that the tap started.
     */
    private Activity openCategory(int position) throws Exception {
        ((ListView) main.findViewById(R.id.rvItems)).getChildAt(position).performClick();
        return Launcher.follow(shadowOf(main).getNextStartedActivity());
    }

    private Activity open(Class<?> screen) throws Exception {
        return Launcher.follow(new Intent(main, screen));
    }

    /** Uses the five buttons of the row that shows message id, checking what each one does. */
    private void useEachButton(Activity screen, View row, int id) {
        String text = title(row);
        // Copy puts exactly the row's title on the clipboard.
        row.findViewById(COPY).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.toast_cop), ShadowToast.getTextOfLatestToast());

        // Favourite sets liked to 1 in mysms for this id.
        row.findViewById(FAVOURITE).performClick();
        assertEquals(1, flag("liked", id));
        assertEquals(main.getString(R.string.toast_fav), ShadowToast.getTextOfLatestToast());

        // Share and send each start a chooser around a text intent that carries the row's title,
        // and each sets its own column to 1.
        row.findViewById(SHARE).performClick();
        Intent shared = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, flag("shared", id));

        row.findViewById(SEND).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, flag("sended", id));

        // Delete shows its toast while the row's deleted column stays 0 here.
        row.findViewById(DELETE).performClick();
        assertEquals(main.getString(R.string.toast_del), ShadowToast.getTextOfLatestToast());
        assertEquals(0, flag("deleted", id));

        // buttons and filled pair by index: after use, every button shows its filled icon.
        int[] buttons = {COPY, FAVOURITE, SHARE, SEND, DELETE};
        int[] filled = {R.drawable.bg_copy2, R.drawable.bg_favorite2, R.drawable.bg_share2, R.drawable.bg_send2,
                R.drawable.bg_delete2};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(filled[i], icon(row, buttons[i]));
        }
    }

    @Test
    public void eachButtonOfACategoryRowAListRowAndASearchRowDoesItsWork() throws Exception {
        // The same five checks run on three screens. Row 0 of category 0 is message 0, row 0 of
        // favourites is message 1 once it is liked, and the first hit for spring is message 27.
        Activity category = openCategory(0);
        View row = ((ListView) category.findViewById(R.id.rvItems)).getChildAt(0);
        assertEquals(message(0), title(row));
        useEachButton(category, row, 0);

        AppDatabase.getDatabase().execSQL("UPDATE mysms SET liked = 1 WHERE _id = 1");
        Activity favourites = open(MsmsFavActivity.class);
        useEachButton(favourites, ((ListView) favourites.findViewById(R.id.activity_mylist_listview)).getChildAt(0), 1);

        MsearchActivity search = (MsearchActivity) open(MsearchActivity.class);
        ListView results = search(search, "spring");
        useEachButton(search, results.getChildAt(0), 27);
    }

    @Test
    public void eachIconShowsItsOwnFlagOnReopening() throws Exception {
        // Message 1 joins category 0 as sent, and message 0 is shared and liked. Category 0
        // therefore lists 1 before 0, newest first, and each row's icons reflect only its own
        // flags.
        AppDatabase.getDatabase().execSQL("UPDATE mysms SET cat_id = 0, sended = 1 WHERE _id = 1");
        AppDatabase.getDatabase().execSQL("UPDATE mysms SET shared = 1, liked = 1 WHERE _id = 0");
        ListView category = openCategory(0).findViewById(R.id.rvItems);
        ListView shared = open(MsmsSharedActivity.class).findViewById(R.id.activity_mylist_listview);
        ListView sent = open(MsmsSendedActivity.class).findViewById(R.id.activity_mylist_listview);
        View[] sentRows = {category.getChildAt(0), sent.getChildAt(0)};
        View[] sharedRows = {category.getChildAt(1), shared.getChildAt(0)};
        for (View row : sentRows) {
            assertEquals(R.drawable.bg_send2, icon(row, SEND));
            assertEquals(R.drawable.bg_share, icon(row, SHARE));
            assertEquals(R.drawable.bg_favorite, icon(row, FAVOURITE));
        }
        for (View row : sharedRows) {
            assertEquals(R.drawable.bg_share2, icon(row, SHARE));
            assertEquals(R.drawable.bg_send, icon(row, SEND));
            assertEquals(R.drawable.bg_favorite2, icon(row, FAVOURITE));
            assertEquals(R.drawable.bg_delete, icon(row, DELETE));
        }
    }

    @Test
    public void theFlagListsShowTheirMessagesNewestFirstOrTheirPlaceholder() throws Exception {
        String[] columns = {"liked", "sended", "shared", "deleted"};
        Class<?>[] screens = {MsmsFavActivity.class, MsmsSendedActivity.class, MsmsSharedActivity.class,
                MsmsDeletedActivity.class};
        int[] placeholders = {R.string.noselecetsms, R.string.nosendedsms, R.string.nossharedsms, R.string.nodeletedsms};
        for (int i = 0; i < screens.length; i++) {
            // With no flagged messages, each list shows one placeholder row with its own text.
            ListView list = open(screens[i]).findViewById(R.id.activity_mylist_listview);
            assertEquals(main.getString(placeholders[i]), title(list.getChildAt(0)));
        }
        for (int i = 0; i < 3; i++) {
            // Flagging 4, 9 and 12 gives three message rows plus an extra last row, 4 in all,
            // ordered 12, 9, 4.
            AppDatabase.getDatabase().execSQL("UPDATE mysms SET " + columns[i] + " = 1 WHERE _id IN (4, 9, 12)");
            ListView list = open(screens[i]).findViewById(R.id.activity_mylist_listview);
            assertEquals(4, list.getAdapter().getCount());
            assertEquals(message(12), title(list.getChildAt(0)));
            assertEquals(message(9), title(list.getChildAt(1)));
        }
        // Deleting 9 takes it off the liked, sent and shared lists, which then read 12 then 4,
        // while the deleted list shows 9 first.
        AppDatabase.getDatabase().execSQL("UPDATE mysms SET deleted = 1 WHERE _id = 9");
        for (int i = 0; i < screens.length; i++) {
            ListView list = open(screens[i]).findViewById(R.id.activity_mylist_listview);
            String expected = i < 3 ? message(12) + message(4) : message(9);
            assertEquals(expected, title(list.getChildAt(0)) + (i < 3 ? title(list.getChildAt(1)) : ""));
        }
    }

    private static int highestOwnId() {
        // max over an empty table is NULL, which getInt reads as 0.
        Cursor cursor = AppDatabase.getDatabase().rawQuery("SELECT max(_id) FROM mysmsadd", null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    @Test
    public void myMessagesSavesTypedTextFirstInTheListAndRefusesAnEmptyBox() throws Exception {
        Activity mine = open(MsmsMyAddActivity.class);
        ListView list = mine.findViewById(R.id.activity_mylist_listview);
        EditText box = mine.findViewById(R.id.editText1);
        assertEquals(main.getString(R.string.noaddedsms), title(list.getChildAt(0)));

        // Saving an empty box shows toastnotsavesms and writes no row.
        mine.findViewById(R.id.btn_save).performClick();
        assertEquals(main.getString(R.string.toastnotsavesms), ShadowToast.getTextOfLatestToast());
        assertEquals(0, highestOwnId());

        // The first save gets id 1, clears the box and shows toastsavesms.
        box.setText("See you at six");
        mine.findViewById(R.id.btn_save).performClick();
        assertEquals(main.getString(R.string.toastsavesms), ShadowToast.getTextOfLatestToast());
        assertEquals("", box.getText().toString());
        assertEquals(1, highestOwnId());

        // A row inserted at 60004 shows the next id is the highest plus one. The save below, sent
        // by the keyboard's done action, gets 60005, and the list orders by id, newest first.
        AppDatabase.getDatabase().execSQL("INSERT INTO mysmsadd (_id, matn, cat_id, liked, deleted, sended, shared, ready)"
                + " VALUES (60004, ?, 200, 0, 0, 0, 0, 0)", new Object[]{"Older"});
        box.setText("On my way");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Launcher.idle();
        assertEquals(60005, highestOwnId());
        assertEquals("On my way", title(list.getChildAt(0)));
        assertEquals("Older", title(list.getChildAt(1)));
        assertEquals("See you at six", title(list.getChildAt(2)));
    }

    /** Types the query and presses the search button, then waits for the background search. */
    private static ListView search(MsearchActivity search, String query) throws Exception {
        ListView list = search.findViewById(R.id.activity_mylist_listview);
        // The search sets a new adapter when its background work returns, so a change in the
        // adapter object marks the end of the wait.
        Object before = list.getAdapter();
        ((EditText) search.findViewById(R.id.editText1)).setText(query);
        search.findViewById(R.id.imageView3).performClick();
        Launcher.waitFor(() -> list.getAdapter() != before);
        return list;
    }

    @Test
    public void searchFindsEveryMessageWhoseTitleOrTextHoldsTheQueryIgnoringCaseInItsCategoryOnly() throws Exception {
        main.findViewById(R.id.fabSearch).performClick();
        MsearchActivity search = (MsearchActivity) Launcher.follow(shadowOf(main).getNextStartedActivity());
        // BIRTH matches regardless of case. The adapter holds the single hit plus an extra row,
        // and the toast reports 1.
        ListView list = search(search, "BIRTH");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(message(0), title(list.getChildAt(0)));
        assertEquals(main.getString(R.string.st_countresult) + " 1  .", ShadowToast.getTextOfLatestToast());

        EditText box = search.findViewById(R.id.editText1);
        box.setText("good");
        // The keyboard's search action runs the search like the button does; good yields five
        // hits, so six rows.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Launcher.waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals(main.getString(R.string.st_countresult) + " 5  .", ShadowToast.getTextOfLatestToast());

        Activity category = openCategory(0);
        // Searching from a category shows a toast naming that category and limits the hits to it:
        // happy finds a single message there, message 0.
        category.findViewById(R.id.fabSearch).performClick();
        search = (MsearchActivity) Launcher.follow(shadowOf(category).getNextStartedActivity());
        assertEquals(main.getString(R.string.searchingrop) + "\n" + names[0], ShadowToast.getTextOfLatestToast());
        ListView inCategory = search(search, "happy");
        assertEquals(2, inCategory.getAdapter().getCount());
        assertEquals(message(0), title(inCategory.getChildAt(0)));
    }

    @Test
    public void aQueryUnderTwoCharactersSearchesNothing() throws Exception {
        MsearchActivity search = (MsearchActivity) open(MsearchActivity.class);
        ((EditText) search.findViewById(R.id.editText1)).setText("b");
        search.findViewById(R.id.imageView3).performClick();
        Launcher.idle();
        assertNull(((ListView) search.findViewById(R.id.activity_mylist_listview)).getAdapter());
        assertEquals(main.getString(R.string.st_null), ShadowToast.getTextOfLatestToast());
    }

    private static String face(Typeface typeface) {
        // Family name of the font the typeface was created from, which ends with the chosen face
        // number.
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    @Test
    public void settingsStoreTheFontSizeAndColoursThatTheScreensUse() throws Exception {
        Activity settings = open(MsettingActivity.class);
        SharedPreferences prefs = main.getSharedPreferences(main.getString(R.string.pref_settings), 0);
        int[] radios = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5};
        // Radio i stores sheklefont i + 1 and switches the shared typeface to face f(i + 1).
        for (int i = 0; i < radios.length; i++) {
            settings.findViewById(radios[i]).performClick();
            assertEquals(i + 1, prefs.getInt("sheklefont", 0));
            assertTrue(face(FontManager.getTypeface(main)).endsWith("f" + (i + 1)));
        }
        SeekBar size = settings.findViewById(R.id.seekBar1);
        // A bar progress of 0 is stored as size 1, while 24 is stored as 24.
        size.setProgress(0);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(1, prefs.getInt("fontsize", 0));
        size.setProgress(24);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(24, prefs.getInt("fontsize", 0));
        TextView row = ((ListView) openCategory(0).findViewById(R.id.rvItems)).getChildAt(0).findViewById(R.id.title);
        // Text size is in pixels, so dividing by scaledDensity gives back 24 sp; the row also
        // reuses the same cached typeface object.
        assertEquals(24f, row.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertSame(FontManager.getTypeface(main), row.getTypeface());

        // Defaults restore face 1 and DEFAULT_FONT_SIZE, 18, and show toastpishfarz.
        settings.findViewById(R.id.btnpishfarz).performClick();
        assertEquals(1, prefs.getInt("sheklefont", 0));
        assertEquals(Config.DEFAULT_FONT_SIZE, prefs.getInt("fontsize", 0));
        assertTrue(face(FontManager.getTypeface(main)).endsWith("f1"));
        assertEquals(main.getString(R.string.toastpishfarz), ShadowToast.getTextOfLatestToast());

        // Swatches are found by their colour tags. The two taps set different preferences: the
        // second lands in ColorBar, while the first is the background that the favourites,
        // category and main screens show.
        settings.findViewById(R.id.MainParentView).findViewWithTag("#FFFFF8E1").performClick();
        settings.findViewById(R.id.MainParentView).findViewWithTag("#FFC62828").performClick();
        assertEquals(Color.parseColor("#FFC62828"), prefs.getInt("ColorBar", 0));
        Activity[] screens = {open(MsmsFavActivity.class), openCategory(0), (Activity) Launcher.start()};
        for (Activity screen : screens) {
            View background = screen.findViewById(R.id.MainParentView);
            assertEquals(Color.parseColor("#FFFFF8E1"), ((ColorDrawable) background.getBackground()).getColor());
        }
    }
}
