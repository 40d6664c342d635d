/*
 * Static helpers that show short styled toasts through Toasty, using the application Context from
 * Zeus. Every method does nothing while Zeus.getApp() returns null, so calls made before the app
 * is set are silently dropped. The int overloads resolve a string resource through that Context
 * first.
 */
package com.fenravo.labour.toast;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import com.fenravo.labour.Zeus;

/**
 * 自定义的 Toast
 */

public class SmartToast {
    /**
     * Sets the shared Toasty.gravty to center for later toasts. Passing false leaves the
     * previously set gravity in place rather than resetting it.
     */
    public static void showInCenter(boolean flag) {
        if (flag) {
            Toasty.gravty = Gravity.CENTER;
        }
    }

    /**
     * The success, error, info and warn variants pass true as the last argument, which the plain
     * show calls leave out.
     */
    public static void success(CharSequence message) {
        if (Zeus.getApp() != null) {
            Toasty.success(Zeus.getApp(), message, Toast.LENGTH_SHORT, true).show();
        }
    }

    public static void success(@StringRes int message) {
        if (Zeus.getApp() != null) {
            Toasty.success(Zeus.getApp(), Zeus.getApp().getString(message), Toast.LENGTH_SHORT, true).show();
        }
    }

    public static void error(CharSequence message) {
        if (Zeus.getApp() != null) {
            Toasty.error(Zeus.getApp(), message, Toast.LENGTH_SHORT, true).show();
        }
    }

    public static void error(@StringRes int message) {
        if (Zeus.getApp() != null) {
            Toasty.error(Zeus.getApp(), Zeus.getApp().getString(message), Toast.LENGTH_SHORT, true).show();
        }
    }

    public static void info(CharSequence message) {
        if (Zeus.getApp() != null) {
            Toasty.info(Zeus.getApp(), message, Toast.LENGTH_SHORT, true).show();
        }
    }

    public static void warn(CharSequence message) {
        if (Zeus.getApp() != null) {
            Toasty.warning(Zeus.getApp(), message, Toast.LENGTH_SHORT, true).show();
        }
    }

    public static void show(CharSequence message) {
        if (Zeus.getApp() != null) {
            Toasty.normal(Zeus.getApp(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(@StringRes int message) {
        if (Zeus.getApp() != null) {
            Toasty.normal(Zeus.getApp(), Zeus.getApp().getString(message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Icon variant of show: the drawable is loaded from the app's resources and passed to
     * Toasty.normal in place of a duration.
     */
    public static void show(CharSequence message, @DrawableRes int iconRes) {
        if (Zeus.getApp() != null) {
            Toasty.normal(Zeus.getApp(), message, Zeus.getApp().getResources().getDrawable(iconRes)).show();
        }
    }
}
