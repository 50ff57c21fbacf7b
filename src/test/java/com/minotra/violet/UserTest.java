/*
 * Tests login and logout, the home grid's article list with its token and VIP gates, article
 * paging and refresh including server failures, and the membership purchase flow. Each test uses
 * the fresh server from TestApp.server and reaches screens through TestApp.startMain or
 * MainFiveActivity.start. Session state lives in SPUtils (TOKEN, ISVIP, USER_HEAD_IMG), and
 * several tests write it directly to switch a gate without logging in. Helpers wait for the first
 * 10 rows or the 3 plans, and open() pops whatever a row pushed so the next row can be tried.
 */
package com.minotra.violet;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.fragment.MainPageFragment;
import com.minotra.violet.fragment.WebViewFragment;
import com.minotra.violet.page.caseView.CaseCatgFragment;
import com.minotra.violet.page.index.IndexFragment;
import com.minotra.violet.page.user.LoginViewFragment;
import com.minotra.violet.page.user.OpenVipFragment;
import com.minotra.violet.page.user.UserFragment;
import com.minotra.violet.utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in and out, the article lists, membership. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    @Rule
    public final ExternalResource server = TestApp.server();

    @Test
    public void loginStoresSessionAndLogoutClearsIt() throws Exception {
        IndexFragment index = TestApp.startMain("zhangsan", "123456");
        // A successful login stores a non-empty token and the user's head image address.
        assertFalse(sp(index, CONFIG_COW.TOKEN).isEmpty());
        assertTrue(sp(index, CONFIG_COW.USER_HEAD_IMG).endsWith(".png"));
        View user = index.findChildFragment(UserFragment.class).getView();
        assertTrue(TestApp.texts(user).containsAll(asList("小张", "普通用户")));
        user.findViewById(R.id.btn_logout).performClick();
        TestApp.waitFor(() -> index.findChildFragment(LoginViewFragment.class).isVisible());
        // After logout the token reads as ""; sp() also returns "" when the key is gone.
        assertEquals("", sp(index, CONFIG_COW.TOKEN));
    }

    @Test
    public void loginNeedsFieldsAndRightPassword() throws Exception {
        IndexFragment index = TestApp.startMain(null, null);
        View login = index.findChildFragment(LoginViewFragment.class).getView();
        // The dialog count is saved so the check at 597 shows that neither missing-field case
        // showed a dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        // A name of only a space counts as missing.
        logIn(login, " ", "123456");
        assertEquals("请输入手机号/用户名", toast());
        logIn(login, "zhangsan", "");
        assertEquals("请输入密码", toast());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        logIn(login, "zhangsan", "654321");
        // A wrong password is rejected by the server, so the toast arrives later and is waited
        // for.
        TestApp.waitFor(() -> "用户名或密码错误".equals(toast()));
    }

    @Test
    public void articlesFromHomeGridOpenByTokenAndVip() throws Exception {
        IndexFragment index = TestApp.startMain(null, null);
        View home = index.findChildFragment(MainPageFragment.class).getView();
        // The grid item is found by its tag once the home page has loaded from the server.
        TestApp.waitFor(() -> home.findViewWithTag("精彩文章") != null);
        home.findViewWithTag("精彩文章").performClick();
        MainFiveActivity main = (MainFiveActivity) index.getActivity();
        RecyclerView list = firstPage(main);
        assertTrue(TestApp.texts(top(main)).containsAll(asList("聊天技巧", "脱单攻略", "情感挽回", "第一次聊天怎么开场不尴尬")));
        // Rows differ by gate: row 0 opens with no login, row 3 needs a token, row 2 needs VIP; a
        // gated row either stays on the list with a toast or opens OpenVipFragment.
        assertEquals(WebViewFragment.class, open(main, list, 0));
        assertEquals(CaseCatgFragment.class, open(main, list, 3));
        assertEquals("请先登录", toast());
        assertEquals(OpenVipFragment.class, open(main, list, 2));
        // Writing the token straight into SPUtils is enough to pass the login gate; no login call
        // is made.
        SPUtils.put(main, CONFIG_COW.TOKEN, "t");
        assertEquals(WebViewFragment.class, open(main, list, 3));
        SPUtils.put(main, CONFIG_COW.ISVIP, true);
        assertEquals(WebViewFragment.class, open(main, list, 2));
    }

    @Test
    public void articleListPagesToItsEndAndRefreshes() throws Exception {
        MainFiveActivity main = (MainFiveActivity) TestApp.startMain(null, null).getActivity();
        main.start(CaseCatgFragment.newInstance());
        RecyclerView list = firstPage(main);
        // Each scroll to the last row loads one more page: 10 to 20, then 20 to 25, so the third
        // page holds only 5 rows.
        for (int rows : new int[]{20, 25}) {
            list.scrollToPosition(rows(list) - 1);
            TestApp.waitFor(() -> rows(list) == rows);
        }
        int shown = ShadowDialog.getShownDialogs().size();
        list.scrollToPosition(24);
        idle();
        // Scrolling to the end after the short page shows no dialog, so no further page is asked
        // for.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // A refresh drops back to the first 10 rows, and paging then resumes from the second page.
        TestApp.refresh(list);
        TestApp.waitFor(() -> rows(list) == 10);
        list.scrollToPosition(9);
        TestApp.waitFor(() -> rows(list) == 20);
    }

    @Test
    public void failedArticlePageIsAskedAgainAndFailedRefreshStops() throws Exception {
        MainFiveActivity main = (MainFiveActivity) TestApp.startMain(null, null).getActivity();
        main.start(CaseCatgFragment.newInstance());
        RecyclerView list = firstPage(main);
        // With the server stopped, the load-more for the second page fails.
        TestApp.stopServer();
        list.scrollToPosition(9);
        Thread.sleep(300);
        idle();
        TestApp.startServer();
        // Rebinding after the server is back makes the list ask for the failed page again,
        // reaching 20 rows.
        list.getAdapter().notifyDataSetChanged();
        TestApp.waitFor(() -> rows(list) == 20);
        TestApp.stopServer();
        TestApp.refresh(list);
        TestApp.waitFor(() -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        // A failed refresh stops the spinner and leaves BaseQuickAdapter's empty view at position
        // 0.
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, list.findViewHolderForAdapterPosition(0).getItemViewType());
    }

    @Test
    public void membershipFromUserTabEndsUnpaid() throws Exception {
        IndexFragment index = TestApp.startMain("zhangsan", "123456");
        index.findChildFragment(UserFragment.class).getView().findViewById(R.id.tv_open_vip).performClick();
        MainFiveActivity main = (MainFiveActivity) index.getActivity();
        View vip = plans(main);
        assertTrue(TestApp.texts(vip).containsAll(asList("月度会员", "年度会员", "永久会员")));
        assertTrue(((TextView) vip.findViewById(R.id.tv_open_member_num)).getText().toString().contains("人开通"));
        ((CheckBox) vip.findViewById(R.id.cb)).setChecked(true);
        for (int way : new int[]{R.id.tv_wx_pay, R.id.tv_ali_pay}) {
            ShadowToast.reset();
            pay(vip, way);
            TestApp.waitFor(() -> "支付失败".equals(toast()));
        }
        // After both failures the membership page is still on top.
        assertSame(vip, top(main));
    }

    @Test
    public void membershipNeedsPlanAgreementAndToken() throws Exception {
        // With no server the plans never load, so the button reports that no plan is chosen.
        TestApp.stopServer();
        IndexFragment index = TestApp.startMain(null, null);
        MainFiveActivity main = (MainFiveActivity) index.getActivity();
        main.start(OpenVipFragment.newInstance());
        idle();
        top(main).findViewById(R.id.bt_activation_code).performClick();
        assertEquals("请选择会员权益", toast());
        TestApp.startServer();
        main.start(OpenVipFragment.newInstance());
        // Once the plans have loaded, the button moves on to the agreement check, so a loaded plan
        // counts as chosen.
        View vip = plans(main);
        vip.findViewById(R.id.bt_activation_code).performClick();
        assertEquals("请同意会员协议", toast());
        ((CheckBox) vip.findViewById(R.id.cb)).setChecked(true);
        pay(vip, R.id.tv_wx_pay);
        // Paying with no token is refused before any request, and the login fields become the top
        // page used below.
        assertEquals("尚未登录，请登录后购买", toast());
        idle();
        logIn(top(main), "lisi", "654321");
        TestApp.waitFor(() -> main.getTopFragment() instanceof OpenVipFragment);
        // A stale token reaches the server, which rejects it: the app pops back to the index,
        // shows the login tab and toasts that the login expired.
        SPUtils.put(main, CONFIG_COW.TOKEN, "stale");
        pay(vip, R.id.tv_wx_pay);
        TestApp.waitFor(() -> index.findChildFragment(LoginViewFragment.class).isVisible());
        assertSame(index, main.getTopFragment());
        // showedToast checks every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View top(MainFiveActivity main) {
        return ((Fragment) main.getTopFragment()).getView();
    }

    private static String sp(Fragment f, String key) {
        return (String) SPUtils.get(f.getContext(), key, "");
    }

    private static void logIn(View login, String user, String pw) {
        ((TextView) login.findViewById(R.id.et_user_name)).setText(user);
        ((TextView) login.findViewById(R.id.et_password)).setText(pw);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Returns -1 while the list or its adapter is missing, so waitFor keeps polling instead of
     * throwing before the page has inflated.
     */
    private static int rows(View list) {
        Object a = list == null ? null : ((RecyclerView) list).getAdapter();
        return a == null ? -1 : ((BaseQuickAdapter<?, ?>) a).getData().size();
    }

    /**
     * Idles so the pushed page is on top, then waits for its first 10 rows.
     */
    private static RecyclerView firstPage(MainFiveActivity main) throws Exception {
        idle();
        View page = top(main);
        TestApp.waitFor(() -> rows(page.findViewById(R.id.recycler_view)) == 10);
        return page.findViewById(R.id.recycler_view);
    }

    /**
     * Returns the class that was on top after the click; CaseCatgFragment means nothing opened,
     * otherwise the opened page is popped so the next row starts from the list.
     */
    private static Class<?> open(MainFiveActivity main, RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
        Object top = main.getTopFragment();
        if (!(top instanceof CaseCatgFragment)) {
            main.pop();
            idle();
        }
        return top.getClass();
    }

    /**
     * Waits until the plan list holds its 3 items from the server.
     */
    private static View plans(MainFiveActivity main) throws Exception {
        idle();
        View vip = top(main);
        RecyclerView plans = vip.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> plans.getAdapter().getItemCount() == 3);
        return vip;
    }

    /**
     * The button opens the payment dialog, and the chosen way is clicked in it.
     */
    private static void pay(View vip, int way) {
        vip.findViewById(R.id.bt_activation_code).performClick();
        ShadowDialog.getLatestDialog().findViewById(way).performClick();
    }
}
