// Stand-in for Toaster's com.hjq.toast.config.IToastStyle (jitpack only): creates a toast's view.
package com.hjq.toast.config;

import android.content.Context;
import android.view.View;

public interface IToastStyle<V extends View> {
    V createView(Context context);
}
