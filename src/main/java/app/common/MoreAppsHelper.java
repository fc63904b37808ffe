package app.common;

import android.app.Activity;

import c.R;

/**
 * Like RateAppHelper, the constructor does the work: it opens the page of this maker's other apps
 * in the store that the "market" string names.
 */
public class MoreAppsHelper {
    public MoreAppsHelper(final Activity activity) {
        if (activity == null) {
            return;
        }
        String developer = activity.getString(R.string.developer_id);
        RateAppHelper.openStore(activity, "https://cafebazaar.ir/developer/" + developer,
                "https://myket.ir/developer/" + developer,
                "https://play.google.com/store/apps/developer?id=" + developer);
    }
}
