/*
 * Builds the home list from FunctionItemBean rows. A top bar and a fixed grid of function titles
 * are added right away, and a banner row is inserted between them after index/info answers. The
 * fragment is the adapter's banner listener, so a banner click opens that banner's article in
 * WebViewFragment. A successful reply also stores the wechat value in SPUtils.
 */
package com.minotra.violet.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.IError;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.device.DeviceUtils;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.adapter.FunctionAdapter;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.model.BannerBean;
import com.minotra.violet.model.FunctionBean;
import com.minotra.violet.model.FunctionItemBean;
import com.minotra.violet.model.HomePageBean;
import com.minotra.violet.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab: top bar, the index/info banners and the function grid, all rows of FunctionAdapter.
 */
public class MainPageFragment extends RainBowDelagate implements FunctionAdapter.BannerItemListener {
    /**
     * These are the grid titles in display order; each one becomes one FunctionBean, so adding a
     * title here adds a cell.
     */
    private static final String[] FUNCTIONS = {"头像", "展示面", "表情包", "客服", "表白工具", "免费领取", "精彩文章", "后续更新"};
    /**
     * Row list shared with the adapter: index 0 is the top bar, and the banner row is inserted at
     * index 1 once it arrives.
     */
    private List<FunctionItemBean> items = new ArrayList<>();
    private FunctionAdapter adapter;

    public static MainPageFragment newInstance() {
        Bundle args = new Bundle();
        MainPageFragment fragment = new MainPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_main_page;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        FunctionItemBean topBar = new FunctionItemBean();
        // ViewType selects the row layout: 2 is the top bar, 1 a banner row and 3 the function
        // grid.
        topBar.ViewType = 2;
        topBar.TopBar_Title = "首页";
        items.add(topBar);
        FunctionItemBean grid = new FunctionItemBean();
        grid.ViewType = 3;
        grid.functionBeans = new ArrayList<>();
        for (String title : FUNCTIONS) {
            FunctionBean bean = new FunctionBean();
            bean.title = title;
            grid.functionBeans.add(bean);
        }
        items.add(grid);
        adapter = new FunctionAdapter(_mActivity, items);
        adapter.setBannerItemListener(this);
        recyclerView.setAdapter(adapter);
        // Called after the adapter is attached, because the reply inserts into items and then
        // notifies that adapter.
        getMainData();
    }

    private void getMainData() {
        // POSTs the app version name, the stored token (empty when nothing is stored),
        // equipmentType 2 and the banner version constant.
        RestClient.builder()
                .setUrl("index/info")
                .setParams("version", DeviceUtils.getAppVersionName(_mActivity))
                .setParams("token", SPUtils.get(_mActivity, CONFIG_COW.TOKEN, ""))
                .setParams("equipmentType", 2)
                .setParams("bannelVersionNum", CONFIG_COW.BANNELVERSIONNUM)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        HomePageBean bean = new GSONUtil<HomePageBean>().JsonStrToObject(response, HomePageBean.class);
                        if (bean != null && bean.code == 200) {
                            // wechat may be absent from the reply; when it is null, the stored
                            // value is left unchanged.
                            if (bean.data.wechat != null) {
                                SPUtils.put(_mActivity, CONFIG_COW.WECHAT, bean.data.wechat);
                            }
                            // The banner row goes between the top bar and the grid.
                            FunctionItemBean banner = new FunctionItemBean();
                            banner.ViewType = 1;
                            banner.bannerList = bean.data.banners;
                            // Index 1 places the banner after the top bar, so rows [top, grid]
                            // become [top, banner, grid].
                            items.add(1, banner);
                            // A full refresh is used because the insertion shifts the grid row
                            // from position 1 to 2.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showShort(_mActivity, msg);
            }
        }).build().post();
    }

    @Override
    public void onBannerChildClick(int position, BannerBean bannerBean) {
        // Passes the banner value both as the id and appended to ARTICLE_URL; for example, value
        // "12" loads ARTICLE_URL + "12" with type 2.
        _mActivity.start(WebViewFragment.newInstance(bannerBean.value, CONFIG_COW.ARTICLE_URL + bannerBean.value, "内容详情", 2));
    }
}
