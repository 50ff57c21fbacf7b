/*
 * Robolectric tests for three pages reached from the user tab (feedback, my courses, income code),
 * run against the local node server that the rule starts fresh for each test, plus binding checks
 * for four list adapters. Each page test logs in through TestApp.startMain, opens an entry with
 * open(), then drives the page and waits on the app with TestApp.waitFor. Server answers come back
 * on other threads, so waitFor idles the main looper until the condition holds. The income-code
 * tests feed permission and activity results in by hand through the activity's shadow. The adapter
 * test binds each adapter in a bare list with shown() and compares the visible texts.
 */
package com.minotra.violet;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minotra.violet.activity.AddIncomeInfoActivity;
import com.minotra.violet.adapter.MyCollectionAdapter;
import com.minotra.violet.adapter.MyQuestionListAdapter;
import com.minotra.violet.adapter.PicTypeAdapter;
import com.minotra.violet.adapter.PreferEverydayAdapter;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.fragment.VideoCourseDetailFragment;
import com.minotra.violet.model.ClassifyBean;
import com.minotra.violet.model.HomeListItemBean;
import com.minotra.violet.model.MyQuestionListBean;
import com.minotra.violet.page.index.IndexFragment;
import com.minotra.violet.page.user.UserFragment;
import com.minotra.violet.utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Feedback, my courses, the income code, and the adapters no screen uses. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {
    /**
     * Before each test this starts a new server process, reads its port and points RestClient at
     * it; after the test it stops the process, so data changed in one test never carries into the
     * next.
     */
    @Rule
    public final ExternalResource server = TestApp.server();

    @Test
    public void feedbackReachesTheServer() throws Exception {
        // open() returns the view of the fragment pushed by the entry, so the form fields are
        // looked up on that page, not on the user tab.
        View page = open(TestApp.startMain("zhangsan", "123456"), R.id.tv_suggestion);
        ((TextView) page.findViewById(R.id.et_title)).setText("建议");
        ((TextView) page.findViewById(R.id.et_content)).setText("希望多些课程");
        page.findViewById(R.id.btn_confirm).performClick();
        // The toast only appears once the server's answer has arrived; waitFor polls up to 500
        // times with 10 ms sleeps before failing with "timed out".
        TestApp.waitFor(() -> "意见反馈成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myCoursesLoadToTheShortLastPageAndOpen() throws Exception {
        IndexFragment index = TestApp.startMain("zhangsan", "123456");
        RecyclerView list = open(index, R.id.tv_my_course).findViewById(R.id.recycler_view);
        // rows() counts the adapter's loaded data, not the laid-out views, so 10 means the first
        // page has arrived.
        TestApp.waitFor(() -> rows(list) == 10);
        // Scrolling to the last loaded row triggers load-more for the next page.
        list.scrollToPosition(9);
        // 12 rather than 20 means the second page held only 2 rows, which this list treats as the
        // end of the data.
        TestApp.waitFor(() -> rows(list) == 12);
        list.scrollToPosition(11);
        // Idling lets RecyclerView lay out row 11; without it findViewHolderForAdapterPosition can
        // return null.
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        Fragment top = (Fragment) ((MainFiveActivity) index.getActivity()).getTopFragment();
        assertTrue(top instanceof VideoCourseDetailFragment);
        assertEquals("见家长全攻略", ((TextView) top.getView().findViewById(R.id.topbar_title)).getText().toString());
        // Still 12 after scrolling to the end shows that the short page ended paging and no third
        // page was loaded.
        assertEquals(12, rows(list));
        ((MainFiveActivity) index.getActivity()).pop();
        // With the server gone the refresh below must fail; the following lines check that the
        // spinner stops and the 12 rows give way to BaseQuickAdapter's empty view at position 0.
        TestApp.stopServer();
        TestApp.refresh(list);
        TestApp.waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) list.getParent()).isRefreshing());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, list.findViewHolderForAdapterPosition(0).getItemViewType());
    }

    @Test
    public void incomeCodeFromTheAlbumIsShrunkUploadedAndKept() throws Exception {
        IndexFragment index = TestApp.startMain("zhangsan", "123456");
        open(index, R.id.tv_income_code);
        // This entry starts an Activity instead of pushing a fragment, so its intent is taken from
        // the shadow and the activity is built from it by hand.
        Intent start = shadowOf(index.getActivity()).getNextStartedActivity();
        AddIncomeInfoActivity code = Robolectric.buildActivity(AddIncomeInfoActivity.class, start).setup().get();
        choose(code, R.id.tv_choose_photo);
        // Choosing the album first asks for storage permission with request code 2.
        assertEquals(2, shadowOf(code).getLastRequestedPermission().requestCode);
        // Robolectric does not answer permission requests, so the test grants the permission and
        // then delivers the result itself; 0 is PERMISSION_GRANTED.
        shadowOf(code.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        code.onRequestPermissionsResult(2, new String[]{READ_EXTERNAL_STORAGE}, new int[]{0});
        ShadowActivity.IntentForResult pick = shadowOf(code).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File big = new File(code.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(big)) {
            // A 2400 x 1600 PNG gives the app an image far wider than the 600 pixels it is
            // expected to keep.
            Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file's Uri as the pick result starts the shrink and upload path.
        shadowOf(code).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        TestApp.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        BitmapFactory.Options kept = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size, enough to check the width of the kept
        // file.
        kept.inJustDecodeBounds = true;
        // INCOME_CODE_URL holds the file path of the kept image after a successful upload; 2400
        // in, 600 kept.
        BitmapFactory.decodeFile((String) SPUtils.get(code, CONFIG_COW.INCOME_CODE_URL, ""), kept);
        assertEquals(600, kept.outWidth);
        // A fresh activity with no intent must load the stored image by itself, which shows the
        // path was kept.
        ImageView shown = Robolectric.setupActivity(AddIncomeInfoActivity.class).findViewById(R.id.img_code);
        TestApp.waitFor(() -> shown.getDrawable() != null);
    }

    @Test
    public void photoChoiceAsksPermissionsAndIgnoresEmptyResults() throws Exception {
        // Set up without the entry's intent, the activity still offers both photo choices.
        AddIncomeInfoActivity code = Robolectric.setupActivity(AddIncomeInfoActivity.class);
        ShadowActivity shadow = shadowOf(code);
        choose(code, R.id.tv_take_photo);
        // The camera choice asks for permission with request code 1.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED, which makes the activity toast "Permission Denied" and start
        // nothing.
        code.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{-1});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        shadowOf(code.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE);
        // Once both permissions are held, each choice starts its activity straight away instead of
        // asking.
        choose(code, R.id.tv_take_photo);
        ShadowActivity.IntentForResult shot = shadow.getNextStartedActivityForResult();
        choose(code, R.id.tv_choose_photo);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The capture intent carries an output Uri for the camera to write the photo into.
        assertNotNull(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The activity request codes match the permission codes: 1 for camera, 2 for album.
        assertEquals(asList(1, 2), asList(shot.requestCode, pick.requestCode));
        // Clearing toasts first means a null toast below proves none of the three results produced
        // one.
        ShadowToast.reset();
        shadow.receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // RESULT_OK with no data Uri must be ignored just like the cancels.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        // The sleep and idle give any background work started by these results time to post back
        // before the checks.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.get(code, CONFIG_COW.INCOME_CODE_URL, ""));
    }

    /**
     * Each adapter is bound in a bare RecyclerView, and the visible non-empty texts are compared
     * in layout order.
     */
    @Test
    public void unusedAdaptersInflateAndBindAnItem() {
        HomeListItemBean saved = new HomeListItemBean();
        saved.title = "收藏的文章";
        saved.type = "聊天技巧";
        MyQuestionListBean asked = new MyQuestionListBean();
        asked.problem = "怎么开场";
        // An empty answer makes the adapter show its waiting message instead, as the expected list
        // at 157 shows.
        asked.answer = "";
        MyQuestionListBean answered = new MyQuestionListBean();
        answered.problem = "怎么约会";
        // The tags are not shown: "<b>先聊兴趣</b>" appears as "先聊兴趣", so the answer is rendered as
        // HTML.
        answered.answer = "<b>先聊兴趣</b>";
        ClassifyBean type = new ClassifyBean();
        type.value = "情侣头像";
        assertEquals(asList("收藏的文章"), shown(new MyCollectionAdapter(asList(saved))));
        assertEquals(asList("收藏的文章", "聊天技巧"), shown(new PreferEverydayAdapter(asList(saved))));
        assertEquals(asList("怎么开场", "您描述的问题已经收到，我们将尽快为您解答哦", "怎么约会", "先聊兴趣"),
                shown(new MyQuestionListAdapter(asList(asked, answered))));
        assertEquals(asList("情侣头像"), shown(new PicTypeAdapter(asList(type))));
    }

    private static View open(IndexFragment index, int entry) {
        // Entries are found on the UserFragment child of IndexFragment, so the user tab must have
        // been shown at least once (startMain with a user does that).
        index.findChildFragment(UserFragment.class).getView().findViewById(entry).performClick();
        // Idling commits the fragment transaction the click started before the top fragment is
        // read.
        shadowOf(getMainLooper()).idle();
        return ((Fragment) ((MainFiveActivity) index.getActivity()).getTopFragment()).getView();
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static void choose(Activity code, int choice) {
        // The upload button opens a choice dialog; the latest dialog is the one just shown,
        // holding both photo options.
        code.findViewById(R.id.btn_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    private static List<String> shown(RecyclerView.Adapter<?> adapter) {
        // A plain Activity hosts the list, so no screen code can change what the adapter binds.
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(host);
        // Without a layout manager RecyclerView lays out no rows and the texts would come back
        // empty.
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Attaching the list to a window and idling runs layout, so the rows are inflated and
        // bound before their texts are read.
        host.setContentView(list);
        shadowOf(getMainLooper()).idle();
        return TestApp.texts(list);
    }
}
