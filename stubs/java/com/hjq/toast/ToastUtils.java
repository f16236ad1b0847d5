// Stand-in for Toaster's com.hjq.toast.ToastUtils (jitpack only): shows a real android.widget.Toast
// whose view comes from the current style, or from the layout set by setView until setStyle is called again.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastStyle;
import com.hjq.toast.style.BlackToastStyle;

public final class ToastUtils {
    private static Application sApplication;
    private static IToastStyle<?> sStyle = new BlackToastStyle();
    private static int sLayoutId;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setStyle(IToastStyle<?> style) {
        sStyle = style;
        sLayoutId = 0;
    }

    public static void setView(int layoutId) {
        sLayoutId = layoutId;
    }

    public static void show(int resId) {
        show(sApplication.getText(resId));
    }

    /**
     * There is no check for init or for empty text here, so a call before init fails with a
     * NullPointerException and empty text still shows; the library throws IllegalStateException
     * before init and skips empty text.
     */
    public static void show(CharSequence text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        View view = sLayoutId != 0 ? LayoutInflater.from(sApplication).inflate(sLayoutId, null)
                : sStyle.createView(sApplication);
        TextView message = view.findViewById(android.R.id.message);
        if (message == null) {
            message = findTextView(view);
        }
        if (message != null) {
            message.setText(text);
        }
        Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
