/*
 * Tests the splash screen's countdown and first-run privacy dialog, then the main screen's bottom
 * tabs and double back to exit. The first-run flag ISFIRST in SPUtils decides whether the splash
 * shows the dialog or goes straight to MainFiveActivity, and it is checked across two splash
 * launches within one test. Splash tests advance the paused main looper's clock to finish the
 * countdown. Tab tests go through TestApp.startMain and check which child fragment of
 * IndexFragment is hidden. The exit test swaps in a SecurityManager so System.exit becomes a
 * catchable exception.
 */
package com.minotra.violet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.jin.rainbow.ui.bottombar.BottomBar;
import com.minotra.violet.activity.SplashFiveActivity;
import com.minotra.violet.activity.WebFiveActivity;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.page.index.IndexFragment;
import com.minotra.violet.page.user.LoginViewFragment;
import com.minotra.violet.page.user.UserFragment;
import com.minotra.violet.utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The splash with its privacy dialog, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Starts a fresh server before each test and points RestClient at it, so the main screen's
     * requests have an answer.
     */
    @Rule
    public final ExternalResource server = TestApp.server();

    private SplashFiveActivity splashAfterCountdown() {
        SplashFiveActivity splash = Robolectric.setupActivity(SplashFiveActivity.class);
        // Advancing the main looper's clock by three seconds runs the splash's delayed countdown
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void firstRunAsksPrivacyThenAgreeOpensMainAndIsRemembered() {
        SplashFiveActivity splash = splashAfterCountdown();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // While the dialog is open nothing has been started yet; only agreeing moves on.
        assertNull(shadowOf(splash).getNextStartedActivity());
        privacy.findViewById(R.id.btn_confirm).performClick();
        assertEquals(MainFiveActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Clearing the latest dialog means a null below proves the second splash showed no dialog,
        // since agreeing was stored.
        ShadowDialog.reset();
        SplashFiveActivity again = splashAfterCountdown();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainFiveActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapSkipsCountdownAndCancelCloses() {
        SplashFiveActivity splash = Robolectric.setupActivity(SplashFiveActivity.class);
        // Tapping the count view skips the wait and reaches the privacy dialog at once.
        splash.findViewById(R.id.tv_count).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The default true also covers an unset flag, so this shows that cancelling did not store
        // false.
        assertTrue((Boolean) SPUtils.get(splash, CONFIG_COW.ISFIRST, true));
    }

    @Test
    public void splashClosedBeforeItsCountdownEndsOpensNothing() {
        // With the first run marked done, the countdown's end would start MainFiveActivity
        // directly.
        SPUtils.put(RuntimeEnvironment.getApplication(), CONFIG_COW.ISFIRST, false);
        // The activity is destroyed before any time passes, so the countdown's end must not start
        // anything afterwards.
        SplashFiveActivity splash = Robolectric.buildActivity(SplashFiveActivity.class).create().start().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void privacyLinkOpensWebPage() {
        SplashFiveActivity splash = splashAfterCountdown();
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) message.getText())
                .getSpans(0, message.getText().length(), android.text.style.ClickableSpan.class);
        // The first clickable span in the dialog message is the privacy link.
        links[0].onClick(message);
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebFiveActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void tabsSwitchAndMyTabFollowsTheToken() throws Exception {
        IndexFragment index = TestApp.startMain(null, null);
        BottomBar bar = index.getView().findViewById(R.id.bottom_bar);
        assertEquals(4, bar.getChildCount());
        assertTrue(TestApp.texts(bar).containsAll(java.util.Arrays.asList("首页", "情感", "社区", "我的")));
        // Masking to the low 16 bits keeps the request code the fragment asked with (100),
        // dropping any higher bits the support fragment host adds.
        assertEquals(100, shadowOf(index.getActivity()).getLastRequestedPermission().requestCode & 0xffff);
        // A second MainFiveActivity started in the same test asks for no permission.
        assertNull(shadowOf(Robolectric.setupActivity(MainFiveActivity.class)).getLastRequestedPermission());

        // Child 3 is the fourth tab; with no token stored it shows the login page, not the user
        // page.
        bar.getChildAt(3).performClick();
        TestApp.waitFor(() -> visible(index, LoginViewFragment.class));
        assertFalse(visible(index, UserFragment.class));

        // Calling the login and logout callbacks directly swaps which of the two child fragments
        // is visible.
        index.LoginSuccess();
        TestApp.waitFor(() -> visible(index, UserFragment.class));
        index.LogoutSuccess();
        TestApp.waitFor(() -> visible(index, LoginViewFragment.class));

        // Once a token is stored, leaving the tab and coming back shows the user page, so the tab
        // checks the token each time it is selected.
        SPUtils.put(index.getActivity(), CONFIG_COW.TOKEN, "some-token");
        bar.getChildAt(0).performClick();
        bar.getChildAt(3).performClick();
        TestApp.waitFor(() -> visible(index, UserFragment.class));
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        // Skipping the guide lets the main screen settle before back is pressed.
        SPUtils.put(RuntimeEnvironment.getApplication(), CONFIG_COW.IS_GUIDE_FIRST, false);
        MainFiveActivity main = Robolectric.setupActivity(MainFiveActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        // The first back only toasts and leaves the activity running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // checkPermission allows everything, so setting and clearing the manager still works,
        // while checkExit turns System.exit into an exception carrying its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("the second back did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Clearing the manager in finally lets later code in the JVM exit normally.
            System.setSecurityManager(null);
        }
    }

    /**
     * Returns whether the first child fragment of the given type is not hidden; false when none
     * exists yet.
     */
    private static boolean visible(IndexFragment index, Class<? extends Fragment> type) {
        for (Fragment f : index.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return !f.isHidden();
            }
        }
        return false;
    }
}
