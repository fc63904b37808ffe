package c;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.common.AppDatabase;
import app.common.FontManager;

/**
 * Starts the app as Android does: Robolectric makes the application that the manifest names, then
 * the activity that the manifest's launcher intent resolves to is started and the first-run fill
 * is let finish.
 */
final class Launcher {
    static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = follow(intent);
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.pref_settings), 0);
        waitFor(() -> prefs.getInt("firstdb", 0) != 0);
        return activity;
    }

    /** Lets the main looper run until work the app does in the background has come back, 20 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** Starts the activity that an intent the app started names, as Android would. */
    static Activity follow(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's statics outlive a test while each test gets new files: forget the open database and face. */
    static void forgetStatics() throws Exception {
        Field database = AppDatabase.class.getDeclaredField("database");
        database.setAccessible(true);
        if (database.get(null) != null) {
            ((SQLiteDatabase) database.get(null)).close();
        }
        database.set(null, null);
        Field face = FontManager.class.getDeclaredField("cachedTypeface");
        face.setAccessible(true);
        face.set(null, null);
    }
}
