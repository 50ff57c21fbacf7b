// Stand-in for the com.jin.rainbow kit, which is not served: only the members this app calls.
package com.jin.rainbow.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showShort(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
