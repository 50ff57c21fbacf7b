/*
 * Runs once at process start, before any screen, and fills static state the rest of the app reads:
 * the application itself as a Context, a cache directory path, the lowercase device manufacturer,
 * and the API host handed to RestClient and CONFIG_COW.
 */
package com.minotra.violet;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.jin.rainbow.net.RestClient;
import com.minotra.violet.cst.CONFIG_COW;

import java.io.File;

public class MainApplication extends Application {
    public static String CACHE_PATH;
    public static String mobileName;
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        File cache = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        CACHE_PATH = cache.getAbsolutePath();
        mobileName = Build.MANUFACTURER.toLowerCase();
        RestClient.setApiHost(getString(R.string.api_host));
        // Has to be set before the next line, because ARTICLE_URL is built as this host plus
        // "article/".
        CONFIG_COW.LOVE_TOOLS_BASE_URL = getString(R.string.api_host);
        CONFIG_COW.ARTICLE_URL = CONFIG_COW.LOVE_TOOLS_BASE_URL + "article/";
    }
}
