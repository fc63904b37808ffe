/*
 * Shows interstitial ads while a count of closed ads, kept in the settings preferences, is below
 * Config.MAX_AD_COUNT, and resets that count once more than three minutes have passed since it
 * went from zero to one. loadAd must run first to create the ad object; the show methods then
 * display it if it is loaded, or otherwise finish the activity when asked. The finish choice is a
 * field shared with the close callback, so the latest show call decides whether closing the ad
 * ends the activity. Every path swallows its exceptions.
 */
package app.common;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.Random;

import me.cheshmak.cheshmakplussdk.advertise.CheshmakInterstitialAd;
import me.cheshmak.cheshmakplussdk.advertise.InterstitialCallback;

public class InterstitialManager {

    CheshmakInterstitialAd interstitialAd = null;
    private long lastShownTime = 0;
    private long lastRequestTime = 0;
    /**
     * Read in onAdClosed; each show call overwrites it, so only the most recent request's choice
     * applies when the ad is closed.
     */
    private boolean finishOnClose = false;
    Random random = new Random();

    PrefsHelper prefsHelper = new PrefsHelper();


    public void loadAd(final Activity activity) {
        try {
            // Past the cap no ad object is created; the call only gives the stored count a chance
            // to expire.
            if (this.getShownCount(activity) < Config.MAX_AD_COUNT) {
                interstitialAd = new CheshmakInterstitialAd(activity,
                        new InterstitialCallback() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdFailedToLoad() {

                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdClosed() {
                                // The count grows when an ad is closed, not when it is shown.
                                incrementShownCount(activity);
                                if (finishOnClose) {
                                    finishIf(activity, true);
                                }
                            }
                        });
            } else {
                resetIfExpired(activity);
            }
        } catch (Throwable e) {
        }
    }

    public void showAd(final Activity activity, boolean finishIfFailed) {
        try {
            finishOnClose = finishIfFailed;
            lastRequestTime = new Date().getTime();

            if (this.getShownCount(activity) < Config.MAX_AD_COUNT) {
                // If loadAd never ran or the ad is not loaded yet, control falls through to
                // finishIf, so with finishIfFailed true the activity ends without an ad.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }
            } else {
                // Even when the count is reset here, this call still shows nothing; only a later
                // call can show an ad.
                resetIfExpired(activity);
            }

            finishIf(activity, finishIfFailed);
        } catch (Exception e) {
        }
    }

    public void maybeShowAdOneIn15(final Activity activity, boolean finishIfFailed) {
        try {
            finishOnClose = finishIfFailed;
            int randomNum = 1;
            try {
                // nextInt(15) yields 0 to 14, so randomNum runs from 1 to 15 and equals 7 about
                // once in 15 calls; every other value goes straight to finishIf.
                randomNum = 1 + random.nextInt(16 - 1);
            } catch (Exception e){

            }
            if (randomNum == 7) {
                try {
                    if (this.getShownCount(activity) < Config.MAX_AD_COUNT) {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            return;
                        }
                    } else {
                        resetIfExpired(activity);
                    }

                    finishIf(activity, finishIfFailed);
                } catch (Throwable e) {
                }
            } else {
                finishIf(activity, finishIfFailed);
            }
        } catch (Exception e) {
        }
    }
    public void maybeShowAdOneIn25(final Activity activity, boolean finishIfFailed) {
        try {
            finishOnClose = finishIfFailed;
            int randomNum = 1;
            try {
                // nextInt(25) yields 0 to 24, so randomNum runs from 1 to 25 and equals 12 about
                // once in 25 calls.
                randomNum = 1 + random.nextInt(26 - 1);
            } catch (Exception e){

            }
            if (randomNum == 12) {
                try {
                    if (this.getShownCount(activity) < Config.MAX_AD_COUNT) {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            return;
                        }
                    } else {
                        resetIfExpired(activity);
                    }

                    finishIf(activity, finishIfFailed);
                } catch (Throwable e) {
                }
            } else {
                finishIf(activity, finishIfFailed);
            }
        } catch (Exception e) {
        }
    }

    private void resetIfExpired(Activity activity) {
        try {
            lastRequestTime = new Date().getTime();
            // 1000*60*3 is 180000 ms, or three minutes, measured against the time stored in
            // preferences, so the window survives restarts. With stored time T, a capped call at
            // T+120000 keeps the count, while one at T+180001 sets it to 0.
            if (lastRequestTime - this.getLastShownTime(activity) > (1000 * 60 * 3)) {
                this.resetShownCount(activity);
            }
        } catch (Throwable e) {
        }
    }

    private void finishIf(Activity activity, boolean finishIfFailed) {
        if (finishIfFailed) {
            try {
                activity.finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null preferences object or a failed read counts as 0, which lets ads through.
     */
    private int getShownCount(Activity activity) {
        try {
            SharedPreferences settings = prefsHelper.getSettings(activity);
            return settings.getInt(Keys.AD_SHOWN_COUNT, 0);
        } catch (Throwable e) {
            return 0;
        }
    }

    private Long getLastShownTime(Activity activity) {
        try {
            SharedPreferences settings = prefsHelper.getSettings(activity);
            return settings.getLong(Keys.LAST_AD_TIME, 0);
        } catch (Throwable e) {
            return 0L;
        }
    }

    private void incrementShownCount(Activity activity) {
        try {
            int n = getShownCount(activity) + 1;
            SharedPreferences settings = prefsHelper.getSettings(activity);
            settings.edit().putInt(Keys.AD_SHOWN_COUNT, n).apply();

            // Only the first close after a reset records the time, so the three-minute window runs
            // from the first ad of each batch rather than from the latest one.
            if (n == 1) {
                saveLastShownTime(activity);
            }
        } catch (Throwable e) {
        }
    }

    private void saveLastShownTime(Activity activity) {
        try {
            lastShownTime = new Date().getTime();
            SharedPreferences settings = prefsHelper.getSettings(activity);
            settings.edit().putLong(Keys.LAST_AD_TIME, lastShownTime).apply();
        } catch (Throwable e) {
        }
    }

    private void resetShownCount(Activity activity) {
        try {
            SharedPreferences settings = prefsHelper.getSettings(activity);
            settings.edit().putInt(Keys.AD_SHOWN_COUNT, 0).apply();
        } catch (Throwable e) {
        }
    }
}
