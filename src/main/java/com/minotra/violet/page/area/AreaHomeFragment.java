/*
 * Builds a single-column home screen whose rows all live in one list, loveTalkItemBeans, which the
 * adapter shares. On binding, init sets up the RecyclerView and calls getMainData. getMainData
 * posts to index/info and, on a 200 reply, appends top, search, option and star rows in that order
 * before redrawing. Taps on child views inside rows, and the adapter's listener callbacks, each
 * push a different fragment onto the activity's stack. Rows are only ever appended, never cleared,
 * so each successful load adds to what is already shown.
 */
package com.minotra.violet.page.area;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.IError;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.device.DeviceUtils;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.adapter.HomeVerbalTrickAdapter;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.fragment.PicIndexFragment;
import com.minotra.violet.fragment.StarInfoFragment;
import com.minotra.violet.fragment.WebViewFragment;
import com.minotra.violet.model.BannerBean;
import com.minotra.violet.model.HomePageBean;
import com.minotra.violet.model.HomeTitleItemBean;
import com.minotra.violet.model.LoveTalkItemBean;
import com.minotra.violet.model.VerbalTrickPageBean;
import com.minotra.violet.page.home.HotSearchListFragment;
import com.minotra.violet.page.home.TalkContentListFragment;
import com.minotra.violet.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's VerbalTrickItemListener, so category and banner taps arrive at
 * onItemChildClick and onBannerChildClick below.
 */
public class AreaHomeFragment extends RainBowDelagate implements HomeVerbalTrickAdapter.VerbalTrickItemListener {
    private RecyclerView recyclerView;
    private HomeVerbalTrickAdapter verbalTrickAdapter;
    private SwipeRefreshLayout verbal_refresh;
    /**
     * Single backing list, shared by reference with the adapter; the add methods change it
     * directly, and notifyDataSetChanged makes the change visible.
     */
    private List<LoveTalkItemBean> loveTalkItemBeans = new ArrayList<>();
    /**
     * Last parsed index/info reply; getVerbalTrickData reads its banners, so a successful
     * getMainData must have set it first.
     */
    private HomePageBean mHomePageBean;

    public static AreaHomeFragment newInstance(){
		Bundle args = new Bundle();
        AreaHomeFragment fragment = new AreaHomeFragment();
		fragment.setArguments(args);
		return fragment;
	}
    @Override
    public Object setLayout() {
        return R.layout.fragment_home_verbal_trick;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        init(view);
    }

    private void init(View view){
        recyclerView = view.findViewById(R.id.recyclerView);
        verbal_refresh = view.findViewById(R.id.verbal_refresh);
        // Pull-to-refresh is disabled and no refresh listener is set, so rows load only through
        // init.
        verbal_refresh.setEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the same list instance that the add methods fill later, so rows
        // arriving from the server need no copying.
        verbalTrickAdapter = new HomeVerbalTrickAdapter(_mActivity, loveTalkItemBeans);
        verbalTrickAdapter.setVerbalTrickItemListener(this);
        recyclerView.setAdapter(verbalTrickAdapter);
        // Loads the rows; the list starts empty, so the screen stays blank until the reply
        // arrives.
        getMainData();
        verbalTrickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            	// Dispatch is by the tapped child's view id, not by position, so the same id in
            	// any row opens the same screen; unknown ids do nothing.
            	switch (view.getId()) {
				case R.id.img_help:
					_mActivity.start(WebViewFragment.newInstance("", "https://help.example/help/one/21.html", "使用帮助", 1));
					break;
                case R.id.img_show:
                   _mActivity.start(PicIndexFragment.newInstance(2));
                    break;
                case R.id.img_emoji:
                    _mActivity.start(PicIndexFragment.newInstance(1));
                    break;
                case R.id.search_item:
                    _mActivity.start(HotSearchListFragment.newInstance());
                    break;
                case R.id.rlt_title:
                    _mActivity.start(StarInfoFragment.newInstance(1));
                    break;
                default:
                    break;
            }
            }
        });


    }
    private void getMainData() {
        // The token is read from shared preferences, falling back to the given default when none
        // is stored.
        String token = (String) SPUtils.get(_mActivity,CONFIG_COW.TOKEN,"");
        RestClient.builder()
                .setUrl("index/info")
                .setParams("version", DeviceUtils.getAppVersionName(_mActivity))
                .setParams("token", token)
                .setParams("equipmentType",2)
                .setParams("bannelVersionNum",CONFIG_COW.BANNELVERSIONNUM)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The raw reply is cached before it is parsed or checked, so even a
                        // non-200 body overwrites the stored home data.
                        SPUtils.put(getActivity(), CONFIG_COW.HOMEDATA,response);
                        mHomePageBean = new GSONUtil<HomePageBean>().JsonStrToObject(response, HomePageBean.class);
                        // A null parse or any code other than 200 leaves the list untouched and
                        // shows no message.
                        if (mHomePageBean != null && mHomePageBean.code == 200) {
                            // Call order is the on-screen order: on a fresh list the rows end up
                            // as types 22, 2, 20, 8, 23.
                            addTop();
                            addSearch();
                            addOption();
                            addStar();
                            verbalTrickAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                // Error callbacks log the server message under index_response and show it as a
                // short toast.
                Log.e("index_response", msg);
                ToastUtil.showShort(_mActivity, msg);
            }
        }).build().post();
    }

    private void addTop(){
        LoveTalkItemBean loveTalkItemBean = new LoveTalkItemBean();
        loveTalkItemBean.ViewType = 22;
        loveTalkItemBeans.add(loveTalkItemBean);
    }

    /**
     * Adds two rows: a type-8 row carrying a HomeTitleItemBean with its heading, then a type-23
     * row that carries no data of its own.
     */
    private void addStar(){
        LoveTalkItemBean loveTalkItemBean = new LoveTalkItemBean();
        loveTalkItemBean.ViewType = 8;
        HomeTitleItemBean homeTitleItemBean = new HomeTitleItemBean();
        homeTitleItemBean.titleName = "星座运势";
        loveTalkItemBean.titleItemBean = homeTitleItemBean;
        loveTalkItemBeans.add(loveTalkItemBean);
        LoveTalkItemBean starListItemBean = new LoveTalkItemBean();
        starListItemBean.ViewType = 23;
        loveTalkItemBeans.add(starListItemBean);
    }

    private void addSearch(){
        LoveTalkItemBean loveTalkItemBean = new LoveTalkItemBean();
        loveTalkItemBean.ViewType = 2;
        loveTalkItemBeans.add(loveTalkItemBean);
    }
    private void getVerbalTrickData() {
        RestClient.builder()
                .setUrl("word")
                .setParams("bannelVersionNum",CONFIG_COW.BANNELVERSIONNUM)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // On a 200 reply, appends a banner row built from mHomePageBean, then an
                        // option row, then one row per category, and redraws.
                        VerbalTrickPageBean verbalTrickPageBean = new GSONUtil<VerbalTrickPageBean>().JsonStrToObject(response, VerbalTrickPageBean.class);
                        if (verbalTrickPageBean != null && verbalTrickPageBean.code == 200) {
                            LoveTalkItemBean bannerItemBean = new LoveTalkItemBean();
                            bannerItemBean.ViewType = 1;
                            // Banners come from the earlier index/info reply, not from this one,
                            // so mHomePageBean and its data must already be set.
                            bannerItemBean.bannerList = mHomePageBean.data.banners;
                            loveTalkItemBeans.add(bannerItemBean);
                            addOption();
                            addTalkSpeech(verbalTrickPageBean);
                            verbalTrickAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showShort(_mActivity, msg);
            }
        }).build().post();
    }
    private void addOption(){
        LoveTalkItemBean loveTalkItemBean = new LoveTalkItemBean();
        loveTalkItemBean.ViewType = 20;
        loveTalkItemBeans.add(loveTalkItemBean);
    }
    /**
     * One type-3 row per category, in server order; for example, three categories add three rows,
     * and an empty list adds none.
     */
    private void addTalkSpeech(VerbalTrickPageBean verbalTrickPageBean) {
        for (int i = 0; i < verbalTrickPageBean.data.categorys.size(); i++) {
            LoveTalkItemBean loveTalkItemBean = new LoveTalkItemBean();
            loveTalkItemBean.ViewType = 3;
            loveTalkItemBean.verbalTrickCategorys = verbalTrickPageBean.data.categorys.get(i);
            loveTalkItemBeans.add(loveTalkItemBean);
        }
    }
    @Override
    public void onItemChildClick(View view, int position, String name, String id) {
        // Opens the talk list for the tapped category, passing its name and id, with null as the
        // first argument.
        _mActivity.start(TalkContentListFragment.newInstance(null, name, id));
    }

    @Override
    public void onBannerChildClick(int position, BannerBean bannerBean) {
        // The banner's value is both the first argument and the suffix of ARTICLE_URL, so a value
        // of 42 opens ARTICLE_URL followed by 42.
        _mActivity.start(WebViewFragment.newInstance(bannerBean.value, CONFIG_COW.ARTICLE_URL + bannerBean.value, "内容详情", 2));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }
}
