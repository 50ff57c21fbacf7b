package com.minotra.violet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jin.rainbow.net.RestClient;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.page.index.IndexFragment;
import com.minotra.violet.page.user.LoginViewFragment;
import com.minotra.violet.page.user.UserFragment;
import com.minotra.violet.utils.SPUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.yokeyword.fragmentation.SupportFragment;

/** Test helper: the content server stand-in on a free port of this machine, and waiting on the app. */
public final class TestApp {
    private static Process server;

    /** A fresh stubs/server/server.js for each test, with RestClient pointed at it. */
    public static ExternalResource server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                startServer();
            }

            @Override
            protected void after() {
                try {
                    stopServer();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    public static void startServer() throws Exception {
        stopServer();
        server = new ProcessBuilder("node", "stubs/server/server.js", "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        RestClient.setApiHost("http://127.0.0.1:" + line.split(" ")[1] + "/");
    }

    public static void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** A pull to refresh on the list's SwipeRefreshLayout: the spinner shows and its listener runs. */
    public static void refresh(View list) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Starts MainFiveActivity past the first run; with a user, logs in through the 我的 tab. */
    public static IndexFragment startMain(String user, String password) throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), CONFIG_COW.ISFIRST, false);
        MainFiveActivity main = Robolectric.setupActivity(MainFiveActivity.class);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        IndexFragment index = (IndexFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (user != null) {
            ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
            waitFor(() -> index.findChildFragment(LoginViewFragment.class).isVisible());
            View login = index.findChildFragment(LoginViewFragment.class).getView();
            ((TextView) login.findViewById(R.id.et_user_name)).setText(user);
            ((TextView) login.findViewById(R.id.et_password)).setText(password);
            login.findViewById(R.id.btn_login).performClick();
            waitFor(() -> index.findChildFragment(UserFragment.class).isVisible());
        }
        return index;
    }

    /** The main screen past the first run, on bottom tab `tab`, and that tab's fragment once shown. */
    public static <T extends SupportFragment> T tab(int tab, Class<T> type) throws Exception {
        IndexFragment index = startMain(null, null);
        ((ViewGroup) index.getView().findViewById(R.id.bottom_bar)).getChildAt(tab).performClick();
        waitFor(() -> index.findChildFragment(type) != null && index.findChildFragment(type).isVisible());
        return index.findChildFragment(type);
    }
}
