/*
 * Robolectric tests for the second main tab, run against the stub server rule. The tab is a pager
 * of three period tabs, and each page holds a category menu and a question list. Pages are reached
 * through the pager's PracticePageAdapter, and the helpers wait until the first question row is
 * bound. Likes use a token stored with SPUtils, which one test gets from a real login request.
 * Results are checked through row texts, the like icon's source drawable and the server's
 * likeStatus.
 */
package com.minotra.violet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jin.rainbow.net.RestClient;
import com.minotra.violet.adapter.PracticePageAdapter;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.page.lovePeriod.LovePeriodCatgFragment;
import com.minotra.violet.utils.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The emotion tab's time tabs, category menu, question list and likes. */
@RunWith(RobolectricTestRunner.class)
public class EmotionTest {
    /**
     * The first question of the first tab's default menu entry; it is also used to check that the
     * question goes away when another entry is chosen.
     */
    private static final String Q1 = "暧昧对象总是秒回又突然不回，是什么意思？";
    private MainFiveActivity main;
    private ViewPager pager;

    @Rule
    public final ExternalResource server = TestApp.server();

    @Before
    public void setUp() throws Exception {
        LovePeriodCatgFragment catg = TestApp.tab(1, LovePeriodCatgFragment.class);
        main = (MainFiveActivity) catg.getActivity();
        pager = catg.getView().findViewById(R.id.id_viewpager);
        TestApp.waitFor(() -> pager.getAdapter() != null);
    }

    /**
     * getItem gives the fragment behind tab i; its view exists only after the pager has created
     * that page.
     */
    private View page(int i) throws Exception {
        View page = ((PracticePageAdapter) pager.getAdapter()).getItem(i).getView();
        TestApp.waitFor(() -> row(page, R.id.fl_content_container, 0) != null);
        return page;
    }

    /**
     * Returns null rather than throwing while the page's list is missing or row i is not yet
     * bound, so waitFor can keep polling it.
     */
    private static View row(View page, int container, int i) {
        RecyclerView rv = page.findViewById(container).findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder h = rv == null ? null : rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    private static boolean red(View page) {
        ImageView like = row(page, R.id.fl_content_container, 0).findViewById(R.id.img_goods);
        // Robolectric's drawable shadow records the resource a drawable was loaded from, and that
        // is how the red icon is recognised.
        return shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.icon_like_red;
    }

    private static String fetch(String url) throws Exception {
        String[] out = new String[1];
        RestClient.builder().setUrl(url).success(body -> out[0] = body).build().get();
        TestApp.waitFor(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void timeTabsMenuQuestionsAndLikeTurnsRed() throws Exception {
        TabLayout tabs = ((View) pager.getParent()).findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("暧昧期热恋期挽回期", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText());
        View page = page(0);
        assertEquals(Arrays.asList("聊天", "邀约"), TestApp.texts(page.findViewById(R.id.fl_list_container)));
        assertTrue(TestApp.texts(page.findViewById(R.id.fl_content_container)).containsAll(Arrays.asList(Q1, "12人觉得有用")));

        // A real token is needed. The count moving from 12 to 13 and likeStatus 1 in the server's
        // list show that the like was stored by the server and not only drawn.
        String token = JsonParser.parseString(fetch("user/login?userName=zhangsan&password=123456"))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        SPUtils.put(main, CONFIG_COW.TOKEN, token);
        row(page, R.id.fl_content_container, 0).findViewById(R.id.img_goods).performClick();
        TestApp.waitFor(() -> red(page));
        assertTrue(TestApp.texts(page.findViewById(R.id.fl_content_container)).contains("13人觉得有用"));
        assertTrue(fetch("youaskianswer/list?timeId=1&categoryId=11&token=" + token).contains("\"likeStatus\":1"));

        tabs.getTabAt(2).select();
        View third = page(2);
        assertEquals(Arrays.asList("复合", "放下"), TestApp.texts(third.findViewById(R.id.fl_list_container)));
        assertTrue(TestApp.texts(third.findViewById(R.id.fl_content_container)).contains("前任拉黑了我怎么办？"));
        // Going through tabs 1 and 2 and back to 0 without animation checks that the first tab
        // still shows its own menu after other pages were visited.
        for (int settled : new int[]{1, 2, 0}) pager.setCurrentItem(settled, false);
        assertEquals(Arrays.asList("聊天", "邀约"), TestApp.texts(page(0).findViewById(R.id.fl_list_container)));
    }

    @Test
    public void choosingMenuEntryHighlightsItAndSwapsTheList() throws Exception {
        View page = page(0);
        int purple = main.getResources().getColor(R.color.text_purple);
        int grey = main.getResources().getColor(R.color.hint_text);
        // Entry 1 is picked first and entry 0 second, so the second round checks that going back
        // to the default entry restores Q1 and moves the purple highlight back.
        for (int pick : new int[]{1, 0}) {
            row(page, R.id.fl_list_container, pick).performClick();
            String first = pick == 1 ? "第一次约她出来被拒绝了怎么办？" : Q1;
            TestApp.waitFor(() -> TestApp.texts(page.findViewById(R.id.fl_content_container)).contains(first));
            assertFalse(TestApp.texts(page.findViewById(R.id.fl_content_container)).contains(pick == 1 ? Q1 : "约会地点选哪里比较好？"));
            for (int i = 0; i < 2; i++) {
                TextView name = row(page, R.id.fl_list_container, i).findViewById(R.id.tv_name);
                assertEquals(i == pick ? purple : grey, name.getCurrentTextColor());
            }
        }
    }

    @Test
    public void likeWithoutTokenOrWithStaleTokenIsRefused() throws Exception {
        View page = page(0);
        // With no token stored, the click is refused with the is_login toast.
        row(page, R.id.fl_content_container, 0).findViewById(R.id.img_goods).performClick();
        assertEquals(main.getString(R.string.is_login), ShadowToast.getTextOfLatestToast());

        // A token the server rejects must be cleared from SPUtils and must leave the like icon and
        // the count of 12 unchanged.
        SPUtils.put(main, CONFIG_COW.TOKEN, "stale");
        row(page, R.id.fl_content_container, 0).findViewById(R.id.img_goods).performClick();
        TestApp.waitFor(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPUtils.get(main, CONFIG_COW.TOKEN, ""));
        assertFalse(red(page));
        assertEquals("12人觉得有用", ((TextView) row(page, R.id.fl_content_container, 0).findViewById(R.id.tv_readcount)).getText().toString());
    }
}
