/*
 * Shows short Android toasts from a string resource or text; showToast swaps the toast's own view
 * for a TextView that carries the text with an icon drawn to its left.
 */
package app.common;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts: plain text, or text with an icon beside it.
 */
public class ToastHelper {
    public static void showToast(Context context, int text, int icon) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        TextView view = new TextView(context);
        view.setText(text);
        // The zeros leave the top, right and bottom drawables empty.
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        toast.setView(view);
        toast.show();
    }

    public static void show(Context context, int text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
