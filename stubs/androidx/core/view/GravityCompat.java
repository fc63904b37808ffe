// Stand-in for androidx.core's GravityCompat (not served by any registry here).
package androidx.core.view;

import android.view.Gravity;

public final class GravityCompat {
    public static final int END = Gravity.END;
}
