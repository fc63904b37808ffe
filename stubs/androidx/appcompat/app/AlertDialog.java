// Stand-in for androidx.appcompat's AlertDialog (not served by any registry here): its Builder,
// under the short member names the app calls, builds a framework AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** Title. */
        public Builder h(int title) {
            builder.setTitle(title);
            return this;
        }

        /** Message. */
        public Builder m(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Icon. */
        public Builder f(int icon) {
            builder.setIcon(icon);
            return this;
        }

        /** Positive button. */
        public Builder k(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Negative button. */
        public Builder i(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Cancelable. */
        public Builder d(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Create. */
        public android.app.AlertDialog a() {
            return builder.create();
        }
    }
}
