package c;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void tearDown() throws Exception {
        Launcher.forgetStatics();
    }

    @Test
    public void firstStartFillsTheDatabaseAndShowsTheFirstPageOfCategories() throws Exception {
        Activity activity = Launcher.start();
        String[] names = activity.getResources().getStringArray(R.array.array_category);
        Cursor count = AppDatabase.getDatabase().rawQuery("SELECT count(*) FROM category", null);
        count.moveToFirst();
        assertEquals(names.length, count.getInt(0));
        count.close();

        RecyclerView list = activity.findViewById(R.id.rvItems);
        assertEquals(25, list.getAdapter().getCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
    }
}
