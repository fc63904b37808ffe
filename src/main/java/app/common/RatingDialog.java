/*
 * Asks for a store rating through two non-cancelable dialogs driven by the settings preferences.
 * showRatingPrompt increments a call counter stored under "get_5_star_from_user_dialog" and shows
 * the star dialog when that counter equals Config.RATE_DIALOG_SHOW_COUNT. onExitRequested shows
 * the exit dialog while "get_5_star_exit" is true and otherwise finishes the activity. Accepting
 * either dialog constructs a RateAppHelper and writes values that stop both prompts.
 */
package app.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import c.R;

public class RatingDialog {
    PrefsHelper prefsHelper;

    public RatingDialog() {
        prefsHelper = new PrefsHelper();
    }

    public void showRatingPrompt(final Activity activity) {
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = prefsHelper.getSettings(activity);
        // The counter starts at 1 when absent and is compared for equality, so the dialog appears
        // only on the call where it equals the show count exactly.
        if (prefs.getInt("get_5_star_from_user_dialog", 1) == Config.RATE_DIALOG_SHOW_COUNT) {
            showStarRatingDialog(activity);
        }
        try {
            // This runs as soon as show() returns, before any button is tapped, so a button's
            // later write replaces this value. With show count N, the call that reads N shows the
            // dialog and stores N+1, and a tap then overwrites that.
            prefs.edit().putInt("get_5_star_from_user_dialog", prefs.getInt("get_5_star_from_user_dialog", 1) + 1).apply();
        } catch (Exception e) {
        }
    }

    public void onExitRequested(final Activity activity) {
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = prefsHelper.getSettings(activity);
        // Defaults to true, so the exit dialog keeps appearing until a positive button in either
        // dialog stores false.
        if (prefs.getBoolean("get_5_star_exit", true)) {
            showExitRatingDialog(activity);
        } else {
            activity.finish();
        }
    }

    void showExitRatingDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        final SharedPreferences prefs = prefsHelper.getSettings(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_star_app_str)
                .setMessage(activity.getString(R.string.dialog_exit_from_app))
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(activity.getString(R.string.dialog_str_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new RateAppHelper(activity);
                        try {
                            prefs.edit().putBoolean("get_5_star_exit", false).apply();
                            // N+3 is above the show count and showRatingPrompt only increments
                            // from there, so the equality test no longer matches and the star
                            // dialog stops.
                            prefs.edit().putInt("get_5_star_from_user_dialog", Config.RATE_DIALOG_SHOW_COUNT + 3).apply();
                        } catch (Exception e) {
                        }
                        // The positive button dismisses without finishing, so the user stays in
                        // the activity after choosing to rate from the exit dialog.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(activity.getString(R.string.dialog_exit_from_app), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.finish();
                        } catch (Throwable e) {
                        }
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).create().show();
    }

    void showStarRatingDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        final SharedPreferences prefs = prefsHelper.getSettings(activity);
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_star_app_str)
                .setMessage(activity.getString(R.string.dialog_str_title))
                .setIcon(R.drawable.baseline_star_24)
                .setPositiveButton(activity.getString(R.string.dialog_str_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new RateAppHelper(activity);
                        try {
                            prefs.edit().putBoolean("get_5_star_exit", false).apply();
                            prefs.edit().putInt("get_5_star_from_user_dialog", Config.RATE_DIALOG_SHOW_COUNT + 3).apply();
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(activity.getString(R.string.dialog_star_later), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Storing N-3 reschedules the prompt: later calls read N-3, N-2, N-1
                            // and then N, so the dialog returns on the fourth call after this tap.
                            prefs.edit().putInt("get_5_star_from_user_dialog", Config.RATE_DIALOG_SHOW_COUNT - 3).apply();
                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).create().show();
    }
}
