/*
 * Builds styled toasts: each public method picks a background colour and an optional icon and
 * hands them to custom, which replaces the toast's view with a padded horizontal row of icon and
 * text. The returned Toast is not yet shown; callers call show(). gravty is shared static state
 * that applies to every toast built after it is set.
 */
package com.fenravo.labour.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravo.labour.R;

/**
 * Toasts by kind: each kind has its own background colour and, when asked, an icon.
 */
public class Toasty {
    /**
     * Gravity of every toast; 0 keeps the system's position.
     */
    public static int gravty = 0;

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, null, R.color.toastNormal, duration);
    }

    /**
     * The caller's icon is used as given, with the short duration.
     */
    public static Toast normal(Context context, CharSequence message, Drawable icon) {
        return custom(context, message, icon, R.color.toastNormal, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, icon(context, withIcon), R.color.toastSuccess, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, icon(context, withIcon), R.color.toastError, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, icon(context, withIcon), R.color.toastInfo, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, icon(context, withIcon), R.color.toastWarning, duration);
    }

    /**
     * withIcon false gives null, which custom reads as no icon.
     */
    private static Drawable icon(Context context, boolean withIcon) {
        return withIcon ? ContextCompat.getDrawable(context, R.drawable.toasty_icon) : null;
    }

    private static Toast custom(Context context, CharSequence message, Drawable icon, int colorRes, int duration) {
        // makeText supplies the duration; its default view is replaced below by the styled one.
        Toast toast = Toast.makeText(context, message, duration);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Padding and icon spacing are raw pixels, not dp, so they look smaller on denser screens.
        layout.setPadding(32, 20, 32, 20);
        layout.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            iconView.setPadding(0, 0, 16, 0);
            layout.addView(iconView);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(ContextCompat.getColor(context, R.color.toastText));
        layout.addView(text);
        toast.setView(layout);
        // Any non-zero gravity is applied with zero x and y offsets.
        if (gravty != 0) {
            toast.setGravity(gravty, 0, 0);
        }
        return toast;
    }
}
