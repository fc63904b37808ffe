/*
 * Opens the private preferences file named Keys.PREFS_NAME for an activity; a null activity yields
 * null, so callers check for it first.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public SharedPreferences getSettings(Activity activity) {
        SharedPreferences settings = null;
        if (activity != null) {
            settings = activity.getSharedPreferences(Keys.PREFS_NAME, Context.MODE_PRIVATE);
        }
        return settings;
    }
}
