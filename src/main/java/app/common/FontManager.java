/*
 * Builds the text typeface from an asset chosen by the integer "sheklefont" in the settings
 * preferences and caches it in a static field. getTypeface reuses that cache, while reloadTypeface
 * rebuilds and replaces it. Both fall back to the default asset on any exception.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import c.R;

public final class FontManager {
    private static Typeface cachedTypeface = null;
    static String defaultFontFile = "f1";

    public static final Typeface getTypeface(Context context) {
        try {

            SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_settings), Context.MODE_PRIVATE);

            // Preferences are read before this check, so a cached typeface is returned even if the
            // stored number has changed since; reloadTypeface is what picks up a new choice.
            if (cachedTypeface != null) {
                return cachedTypeface;
            }
            String fontFile = getFontFileName(prefs.getInt("sheklefont", 1));
            cachedTypeface = Typeface.createFromAsset(context.getAssets(), fontFile);
            return cachedTypeface;
        } catch (Exception e) {
            // The fallback typeface is not cached, so the next call tries the preference again.
            return Typeface.createFromAsset(context.getAssets(), defaultFontFile);
        }
    }

    public static final Typeface reloadTypeface(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_settings), Context.MODE_PRIVATE);
            String fontFile = getFontFileName(prefs.getInt("sheklefont", 1));
            cachedTypeface = Typeface.createFromAsset(context.getAssets(), fontFile);
            return cachedTypeface;
        } catch (Exception e) {
            return Typeface.createFromAsset(context.getAssets(), defaultFontFile);
        }
    }

    /**
     * Maps 2 to "f2" and so on up to 6; 1 and every other value, such as 0 or 9, give the default
     * file.
     */
    public static String getFontFileName(int fontNumber) {
        switch (fontNumber) {
            case 1: return defaultFontFile;
            case 2: return "f2";
            case 3: return "f3";
            case 4: return "f4";
            case 5: return "f5";
            case 6: return "f6";
            default: return defaultFontFile;
        }
    }
}
