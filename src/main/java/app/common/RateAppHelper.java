package app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import c.R;

/**
 * Like ShareHelper, the constructor does the work: it opens this app's page in the store that the
 * "market" string names.
 */
public class RateAppHelper {
    public RateAppHelper(final Activity activity) {
        if (activity == null) {
            return;
        }
        String packageName = activity.getApplicationContext().getPackageName();
        openStore(activity, "https://cafebazaar.ir/app/" + packageName,
                "https://myket.ir/app/" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * Opens the link of the store that the "market" string starts with; a market matching none of
     * the three opens nothing.
     */
    static void openStore(Activity activity, String bazaar, String myket, String google) {
        String s = activity.getResources().getString(activity.getResources().getIdentifier("market", "string", activity.getPackageName()));
        String link = s.startsWith("BAZAAR") ? bazaar : s.startsWith("MYKET") ? myket : s.startsWith("GOOGLE") ? google : null;
        if (link == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Throwable error) {
            Toast.makeText(activity, activity.getString(R.string.toast_error_str), Toast.LENGTH_LONG).show();
        }
    }
}
