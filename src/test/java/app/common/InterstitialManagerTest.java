/*
 * Checks which draws make the two chance-based ad calls show an ad, counted in AD_SHOWN_COUNT in
 * the shared preferences, and that showing one does not finish the activity. It uses a Random
 * whose draws the test fixes.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
    /**
     * Every nextInt call returns value whatever its bound, so the test chooses each draw.
     */
    private static Random drawing(final int value) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    @Test
    public void theOneInFifteenAndOneInTwentyFiveAdsShowOnlyOnTheirDrawAndFinishNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = new PrefsHelper().getSettings(activity);
        InterstitialManager ads = new InterstitialManager();
        ads.loadAd(activity);

        // A draw of 5 shows neither ad, so the count stays 0; 6 then counts for the one-in-15 call
        // and 11 for the one-in-25 call.
        ads.random = drawing(5);
        ads.maybeShowAdOneIn15(activity, false);
        ads.maybeShowAdOneIn25(activity, false);
        assertEquals(0, prefs.getInt(Keys.AD_SHOWN_COUNT, 0));

        ads.random = drawing(6);
        ads.maybeShowAdOneIn15(activity, false);
        assertEquals(1, prefs.getInt(Keys.AD_SHOWN_COUNT, 0));
        ads.random = drawing(11);
        ads.maybeShowAdOneIn25(activity, false);
        assertEquals(2, prefs.getInt(Keys.AD_SHOWN_COUNT, 0));
        assertFalse(activity.isFinishing());
    }
}
