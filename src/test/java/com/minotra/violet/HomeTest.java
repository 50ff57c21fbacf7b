/*
 * Robolectric tests for the home tab of the main activity, run against the stub server rule. setUp
 * starts the main screen and waits for the home fragment's view and its three-row list. Tiles are
 * found by tag and clicked, and each test waits for the expected fragment to reach the top. The
 * tests cover the tile grid, the banner and the support dialog, picture lists that open the detail
 * activity, saving an image from it, free books, and web pages shown both in a fragment and in
 * WebFiveActivity.
 */
package com.minotra.violet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.minotra.violet.activity.ShowGroupInfoActivity;
import com.minotra.violet.activity.WebFiveActivity;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.fragment.BookMijiFragment;
import com.minotra.violet.fragment.MainPageFragment;
import com.minotra.violet.fragment.PicIndexFragment;
import com.minotra.violet.fragment.ShowGroupIndexFragment;
import com.minotra.violet.fragment.WebViewFragment;
import com.minotra.violet.page.caseView.CaseCatgFragment;
import com.minotra.violet.page.index.IndexFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The home tab, pictures, picture detail, free books and web pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainFiveActivity main;
    private View home;

    @Rule
    public final ExternalResource server = TestApp.server();

    @Before
    public void setUp() throws Exception {
        IndexFragment index = TestApp.startMain(null, null);
        main = (MainFiveActivity) index.getActivity();
        // home is assigned inside the waited condition, so the field is set as soon as the child
        // fragment has a view.
        TestApp.waitFor(() -> (home = index.findChildFragment(MainPageFragment.class).getView()) != null);
        list(home, 3);
    }

    private static RecyclerView list(View page, int rows) throws Exception {
        RecyclerView rv = page.findViewById(R.id.recyclerView);
        // Waiting for the last row's view holder as well as the count makes sure every row is laid
        // out before the tests look inside the rows.
        TestApp.waitFor(() -> rv.getAdapter().getItemCount() == rows && rv.findViewHolderForAdapterPosition(rows - 1) != null);
        return rv;
    }

    private View open(String tile, Class<?> type) throws Exception {
        // Tiles are looked up by a tag equal to their label text.
        home.findViewWithTag(tile).performClick();
        TestApp.waitFor(() -> type == main.getTopFragment().getClass() && ((Fragment) main.getTopFragment()).getView() != null);
        return ((Fragment) main.getTopFragment()).getView();
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.topbar_title)).getText().toString();
    }

    /**
     * Opens a tile, waits for two rows and taps the first picture of the first row. It returns the
     * intent that the tap started, taken from Robolectric's activity shadow.
     */
    private Intent picture(String tile, Class<?> type) throws Exception {
        RecyclerView rows = list(open(tile, type), 2);
        RecyclerView pics = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        pics.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeGridBannerServiceAndArticles() throws Exception {
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("头像", "展示面", "表情包", "客服", "表白工具", "免费领取", "精彩文章", "后续更新"), TestApp.texts(grid));
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the outer list rebinds and the looper idles, the inner grid must still carry
        // exactly one spacing decoration, so rebinding must not add another one.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recyclerview)).getItemDecorationCount());
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());

        home.findViewWithTag("客服").performClick();
        // The support tile opens a ConfirmDialog whose message ends with the id to copy.
        // Confirming puts that id on the clipboard and shows a toast.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertTrue(message.getText().toString().endsWith("violet_help"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("violet_help", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        pager.getChildAt(0).performClick();
        TestApp.waitFor(() -> main.getTopFragment() instanceof WebViewFragment);
        // The first banner page opens a WebViewFragment whose url argument is ARTICLE_URL followed
        // by 101.
        assertEquals(CONFIG_COW.ARTICLE_URL + "101", ((Fragment) main.getTopFragment()).getArguments().getString("url"));
        open("精彩文章", CaseCatgFragment.class);
    }

    @Test
    public void avatarsAndShowListTheServersPicturesAndOpenOne() throws Exception {
        Intent detail = picture("头像", PicIndexFragment.class);
        View avatars = ((Fragment) main.getTopFragment()).getView();
        assertTrue(TestApp.texts(avatars).containsAll(Arrays.asList("头像", "情侣头像", "可爱头像")));
        assertEquals(ShowGroupInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("picPath").endsWith("/img/avatar_couple_1.png"));
        assertEquals("甜甜的情侣头像", detail.getStringExtra("content"));

        picture("展示面", ShowGroupIndexFragment.class);
        View show = ((Fragment) main.getTopFragment()).getView();
        assertTrue(TestApp.texts(show).containsAll(Arrays.asList("展示面", "生活展示", "才艺展示")));
    }

    /**
     * Launches the detail activity with picPath replaced, taps download, checks the prompt and
     * confirms it. The save finishes asynchronously, so callers wait for a toast.
     */
    private ShowGroupInfoActivity detail(Intent intent, String picPath) {
        intent.putExtra("picPath", picPath);
        ShowGroupInfoActivity a = Robolectric.buildActivity(ShowGroupInfoActivity.class, intent).setup().get();
        a.findViewById(R.id.img_download).performClick();
        assertEquals("是否保存图片", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        return a;
    }

    @Test
    public void detailDownloadAsksThenSavesTheImage() throws Exception {
        Intent intent = picture("展示面", ShowGroupIndexFragment.class);
        ShowGroupInfoActivity a = detail(intent, intent.getStringExtra("picPath"));
        assertEquals("周末的咖啡时光", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存至"));
        // The toast text after its six-character prefix is taken as the saved file's path, and
        // that file must not be empty.
        assertTrue(new File(toast.substring(6)).length() > 0);
    }

    @Test
    public void saveSkipsAnEmptyUrlAndReportsAFailedOne() throws Exception {
        Intent intent = picture("展示面", ShowGroupIndexFragment.class);
        String good = intent.getStringExtra("picPath");
        detail(intent, "");
        // An empty picPath gives nothing to wait for, so a fixed pause and a looper idle give any
        // stray work time to post a toast before the check that none was shown.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        // Replacing /img/ with /none/ points at a missing stub image. That must give the failure
        // toast and leave the pictures directory absent or empty.
        detail(intent, good.replace("/img/", "/none/"));
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        File dir = main.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        assertTrue(dir == null || dir.list() == null || dir.list().length == 0);
    }

    @Test
    public void freeBooksListTheServersBooks() throws Exception {
        View books = open("免费领取", BookMijiFragment.class);
        list(books, 3);
        assertEquals("免费领取", title(books));
        assertTrue(TestApp.texts(books).containsAll(Arrays.asList("恋爱沟通三十讲", "脱单实用手册", "亲密关系的秘密")));
    }

    @Test
    public void confessionToolSharesItsUrlAndWebActivityLoadsItsUrl() throws Exception {
        // The tool page is LOVE_TOOLS_BASE_URL plus this path, and both the fragment's WebView and
        // the shared text must carry it.
        String url = CONFIG_COW.LOVE_TOOLS_BASE_URL + "api/confession/detailPage";
        View web = open("表白工具", WebViewFragment.class);
        assertEquals("表白工具", title(web));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wb_content)).getLastLoadedUrl());
        web.findViewById(R.id.tv_share).performClick();
        // The intent started by the share click wraps, in EXTRA_INTENT, an ACTION_SEND intent
        // whose text is the url.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));

        // Launch only records a started intent. The test builds the activity from that recorded
        // intent and then checks its title and the url it loaded.
        WebFiveActivity.Launch(main, url, "页面");
        WebFiveActivity page = Robolectric.buildActivity(WebFiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("页面", ((TextView) page.findViewById(R.id.tv_topbar_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wb_content)).getLastLoadedUrl());
    }
}
