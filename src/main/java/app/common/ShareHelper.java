/*
 * Opens the system share chooser with text that names the app and links to its store page. The
 * store is picked from the prefix of the string resource "market", where BAZAAR, MYKET or GOOGLE
 * each select their own link. All the work happens in the constructor, so creating the object is
 * the call.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import c.R;

public class ShareHelper {
    public ShareHelper(final Activity activity) {
        if (activity == null) {
            return;
        }
        // The resource is looked up by name at runtime; if it is missing, the lookup throws here,
        // outside the try blocks, and the exception reaches the caller. A value that matches none
        // of the three prefixes does nothing.
        String s = activity.getResources().getString(activity.getResources().getIdentifier("market", "string", activity.getPackageName()));
        if (s.startsWith("BAZAAR")) {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The text has three lines: the app name, the store link with the application
                // package name appended, and then the share1 string.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        activity.getString(R.string.app_name) + System.getProperty("line.separator") +
                                "https://cafebazaar.ir/app/" +
                                activity.getApplicationContext().getPackageName() +
                                System.getProperty("line.separator") +
                                activity.getString(R.string.share1)
                );
                activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_pop_title_str)));
            } catch (Throwable error) {
                // Any failure while building or launching the chooser shows a long error toast
                // instead of propagating.
                Toast.makeText(activity, activity.getString(R.string.toast_error_str), Toast.LENGTH_LONG).show();
            }
        } else if (s.startsWith("MYKET")) {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        activity.getString(R.string.app_name) + System.getProperty("line.separator") +
                                "https://myket.ir/app/" +
                                activity.getApplicationContext().getPackageName() +
                                System.getProperty("line.separator") +
                                activity.getString(R.string.share1)
                );
                activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_pop_title_str)));
            } catch (Throwable error) {
                Toast.makeText(activity, activity.getString(R.string.toast_error_str), Toast.LENGTH_LONG).show();
            }
        } else if (s.startsWith("GOOGLE")) {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        activity.getString(R.string.app_name) + System.getProperty("line.separator") +
                                "https://play.google.com/store/apps/details?id=" +
                                activity.getApplicationContext().getPackageName() +
                                System.getProperty("line.separator") +
                                activity.getString(R.string.share1)
                );
                activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_pop_title_str)));
            } catch (Throwable error) {
                Toast.makeText(activity, activity.getString(R.string.toast_error_str), Toast.LENGTH_LONG).show();
            }
        }
    }
}
