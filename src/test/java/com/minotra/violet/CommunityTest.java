/*
 * Robolectric tests for the third main tab, run against the stub server that TestApp's rule
 * provides. setUp opens tab index 2 and waits for its list to hold five rows. The helpers scroll a
 * row into view, click it and wait for the expected fragment to be on top. Row 1 leads to hot
 * words and their copyable lines, and row 2 to picture and help pages. Row 3's heading and row 4's
 * nested list open the star fortune page, whose fields are checked against a direct request to the
 * same fortune endpoint.
 */
package com.minotra.violet;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jin.rainbow.net.RestClient;
import com.minotra.violet.fragment.PicIndexFragment;
import com.minotra.violet.fragment.StarInfoFragment;
import com.minotra.violet.fragment.WebViewFragment;
import com.minotra.violet.page.area.AreaHomeFragment;
import com.minotra.violet.page.home.HotSearchListFragment;
import com.minotra.violet.page.home.TalkContentListFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileReader;
import java.util.Arrays;

/** The community tab, hot words and their lines, and the star fortune. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * FIELDS and KEYS are parallel arrays: the view FIELDS[f] must show the fortune block's value
     * under KEYS[f], so both need the same length and order.
     */
    private static final int[] FIELDS = {R.id.tv_star_color, R.id.tv_star_grxz, R.id.tv_star_luckyhour, R.id.tv_star_num, R.id.tv_star_love_yunshi, R.id.tv_star_all_yunshi};
    private static final String[] KEYS = {"lucky_color", "grxz", "lucky_direction", "lucky_num", "love_txt", "general_txt"};
    private MainFiveActivity main;
    private RecyclerView rows;

    @Rule
    public final ExternalResource server = TestApp.server();

    @Before
    public void setUp() throws Exception {
        AreaHomeFragment area = TestApp.tab(2, AreaHomeFragment.class);
        main = (MainFiveActivity) area.getActivity();
        rows = area.getView().findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 5);
    }

    /**
     * Scrolling first makes the RecyclerView bind position i, because a view holder exists only
     * for rows that are laid out; the wait covers that layout pass.
     */
    private static View row(RecyclerView rv, int i) throws Exception {
        rv.scrollToPosition(i);
        TestApp.waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private View open(View view, Class<?> type) throws Exception {
        view.performClick();
        // Both checks are needed, because the top fragment can already have the right class before
        // its view has been created.
        TestApp.waitFor(() -> type == main.getTopFragment().getClass() && ((Fragment) main.getTopFragment()).getView() != null);
        return ((Fragment) main.getTopFragment()).getView();
    }

    private View sign(int i) throws Exception {
        // Row 4 holds its own RecyclerView; entry i of it is scrolled to and clicked, and the view
        // of the StarInfoFragment it opens is returned.
        return open(row((RecyclerView) row(rows, 4).findViewById(R.id.recyclerview), i), StarInfoFragment.class);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static JsonObject fortune(String code) throws Exception {
        String[] out = new String[1];
        // Asks for sign code with the tomorrow, week, month and year blocks. The one-element array
        // carries the body out of the success lambda, which cannot assign to a local variable.
        RestClient.builder().setUrl("872-1?needTomorrow=1&needWeek=1&needMonth=1&needYear=1&star=" + code).success(b -> out[0] = b).build().get();
        TestApp.waitFor(() -> out[0] != null);
        return JsonParser.parseString(out[0]).getAsJsonObject().getAsJsonObject("showapi_res_body");
    }

    @Test
    public void searchOpensHotWordsAndAWordsLinesCopy() throws Exception {
        View hot = open(row(rows, 1).findViewById(R.id.search_item), HotSearchListFragment.class);
        RecyclerView words = hot.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("1", "晚安情话", "| 日常"), TestApp.texts(row(words, 0)));
        View talk = open(row(words, 0), TalkContentListFragment.class);
        RecyclerView lines = talk.findViewById(R.id.recycler_view);
        assertEquals("晚安\n愿你梦里有我\n", text(row(lines, 0), R.id.tv_poetry));
        assertEquals("晚安情话", text(talk, R.id.topbar_title));
        row(lines, 1).findViewById(R.id.btn_copy).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今天也辛苦了，早点睡，明天见。", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void optionsOpenPicturesAndHelp() throws Exception {
        View emoji = open(row(rows, 2).findViewById(R.id.img_emoji), PicIndexFragment.class);
        TestApp.waitFor(() -> TestApp.texts(emoji).contains("撒娇表情"));
        main.pop();
        View show = open(row(rows, 2).findViewById(R.id.img_show), PicIndexFragment.class);
        TestApp.waitFor(() -> TestApp.texts(show).contains("生活展示"));
        main.pop();
        assertEquals("使用帮助", text(open(row(rows, 2).findViewById(R.id.img_help), WebViewFragment.class), R.id.topbar_title));
    }

    @Test
    public void everySignAsksOnceForItsCodeAndShowsToday() throws Exception {
        JsonObject names = JsonParser.parseReader(new FileReader("stubs/server/data.json")).getAsJsonObject()
                .getAsJsonObject("horoscope").getAsJsonObject("signs");
        for (int i = 0; i < 12; i++) {
            View star = sign(i);
            int n = i + 1;
            // The test expects one log entry under tag star for each sign opened, so after sign i
            // exactly i+1 entries must exist; an extra request would push the count past that.
            TestApp.waitFor(() -> ShadowLog.getLogsForTag("star").size() == n);
            String code = ShadowLog.getLogsForTag("star").get(i).msg;
            // The logged code is looked up among the stub data's horoscope.signs names, which ties
            // the page heading to the code that was requested.
            assertEquals(names.get(code).getAsString(), text(star, R.id.tv_star).trim());
            JsonObject day = fortune(code).getAsJsonObject("day");
            for (int f = 0; f < FIELDS.length; f++) assertEquals(day.get(KEYS[f]).getAsString(), text(star, FIELDS[f]));
            main.pop();
        }
    }

    @Test
    public void starHeadingOpensFirstSignAndFiveTabsSwitchTheBlock() throws Exception {
        View star = open(row(rows, 3).findViewById(R.id.rlt_title), StarInfoFragment.class);
        TestApp.waitFor(() -> text(star, R.id.tv_star_color).length() > 0);
        JsonObject body = fortune("baiyang");
        int[] tabs = {R.id.tv_star_tom, R.id.tv_star_week, R.id.tv_star_month, R.id.tv_star_year, R.id.tv_star_today};
        String[] blocks = {"tomorrow", "week", "month", "year", "day"};
        for (int t = 0; t < tabs.length; t++) {
            // Each tab click must replace all six fields with the matching block of a single
            // fetched body. Today comes last, so the day block is also checked after switching
            // back to it.
            star.findViewById(tabs[t]).performClick();
            for (int f = 0; f < FIELDS.length; f++) assertEquals(body.getAsJsonObject(blocks[t]).get(KEYS[f]).getAsString(), text(star, FIELDS[f]));
        }
    }

    @Test
    public void tabTapWithoutAFortuneDoesNothing() throws Exception {
        // With the server stopped no fortune arrives, so clicking the week tab must leave
        // tv_star_color empty.
        TestApp.stopServer();
        View star = sign(0);
        star.findViewById(R.id.tv_star_week).performClick();
        assertEquals("", text(star, R.id.tv_star_color));
    }
}
