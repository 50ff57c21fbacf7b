/*
 * Small helpers shared by pages: opening an article behind a membership check, logging out on an
 * expired token, copying text, reading the device IMEI and saving a remote image. The membership
 * check and logout use the same VIP flag and IndexFragment as the login and user pages. The image
 * download runs on its own thread and posts its toast back to the main thread.
 */
package com.minotra.violet.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.MainApplication;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.fragment.WebViewFragment;
import com.minotra.violet.page.index.IndexFragment;
import com.minotra.violet.page.user.OpenVipFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

public class CommonUtils {

    /**
     * Opens the article, or the membership page when it is for members (showVip 1) and the user is not one.
     */
    public static void isMemberCanWatch(SupportActivity activity, String id, String url, String title, int type, int showVip) {
        // Only showVip 1 is gated; any other value opens the article, and a missing VIP flag
        // counts as not a member.
        if (showVip == 1 && !(Boolean) SPUtils.get(activity, CONFIG_COW.ISVIP, false)) {
            ToastUtil.showShort(activity, "开通会员即可查看");
            activity.start(OpenVipFragment.newInstance());
        } else {
            activity.start(WebViewFragment.newInstance(id, url, title, type));
        }
    }

    /**
     * On the server's expired-token code, logs out through IndexFragment and tells the user.
     */
    public static void LogOut(SupportFragment fragment, int code) {
        // Any other code does nothing, so callers can pass every reply code here.
        if (code == CONFIG_COW.TOKEN_EXPIRED) {
            // findFragment searches the activity's fragment stack; when no IndexFragment is found,
            // the toast still shows but no logout happens.
            IndexFragment indexFragment = fragment.findFragment(IndexFragment.class);
            if (indexFragment != null) {
                indexFragment.LogoutSuccess();
            }
            ToastUtil.showShort(fragment.getContext(), "登录已过期，请重新登录");
        }
    }

    public static void copy(String text) {
        // The application context lets this run without an activity.
        ClipboardManager cm = (ClipboardManager) MainApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getIMEI(Context context) {
        // Without READ_PHONE_STATE, or when the call throws SecurityException or yields null, the
        // result is an empty string, never null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Saves the image at url into the app's pictures folder on a background thread and toasts where.
     */
    public static void downLoadImg(final Context context, final String url) {
        // Only the application context is kept by the thread, so a closed activity is not held
        // while the download runs.
        final Context app = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir returns null when shared storage is unavailable, so the
                // internal files folder is used instead.
                File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = new File(app.getFilesDir(), Environment.DIRECTORY_PICTURES);
                }
                dir.mkdirs();
                // Naming by the current millisecond gives each save its own file.
                final File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
                boolean ok;
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    BitmapUtils.copy(in, out);
                    ok = true;
                } catch (Exception e) {
                    // A failed download removes the partly written file.
                    file.delete();
                    ok = false;
                }
                final String msg = ok ? "图片已保存至" + file.getAbsolutePath() : "图片保存失败";
                // Toasts have to be shown on the main thread, so the message is posted through a
                // handler on the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(app, msg);
                    }
                });
            }
        }).start();
    }
}
