/*
 * Shows article categories as tabs over a ViewPager, with one CaseListFragment page per category.
 * onBindView starts getClassifies, then looks up the views. On a 200 reply, the categories are
 * stored in mTabClassify, the tab mode is chosen from their count, and fillPageInfo builds the
 * pages. The more button opens a grid popup over the same category list; a pick there moves both
 * the tab indicator and the pager to that index.
 */
package com.minotra.violet.page.caseView;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.IError;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.adapter.PracticePageAdapter;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.model.ClassifyBean;
import com.minotra.violet.model.TabClassifyBean;
import com.minotra.violet.widget.GridPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class CaseCatgFragment extends RainBowDelagate {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private  PracticePageAdapter practicePageAdapter;
    /**
     * Pages and categories are index-aligned: page i is built from mTabClassify.get(i), and the
     * adapter receives both lists.
     */
    private List<ClassifyBean> mTabClassify = new ArrayList<>();
    private ImageView img_tab_more;
    private RelativeLayout lt_topbar;
    public static CaseCatgFragment newInstance(){
		Bundle args = new Bundle();
        CaseCatgFragment fragment = new CaseCatgFragment();
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    public Object setLayout() {
        return R.layout.fragment_practice;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        // The request is issued before the views below are assigned; its success callback uses
        // tabLayout, viewPager and img_tab_more, so it depends on those assignments being done
        // when it runs.
        getClassifies();
        setTopbar(view, "精彩文章", true);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.id_viewpager);
        img_tab_more = view.findViewById(R.id.img_tab_more);
        img_tab_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GridPopupWindow(_mActivity, img_tab_more, "全部分类", mTabClassify, new GridPopupWindow.GridSelectedListener() {
                    @Override
                    public void Selected(ClassifyBean classifyBean, int p) {
                        // p is an index into mTabClassify, which matches the tab and page index
                        // because all three were built from that list in order.
                        tabLayout.setScrollPosition(p, 0f, false);
                        viewPager.setCurrentItem(p);
                    }
                });
            }
        });
    }
    private void getClassifies() {
        RestClient.builder()
                .setUrl("case/classify")
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyBean topTypeBean = new GSONUtil<TabClassifyBean>().JsonStrToObject(response, TabClassifyBean.class);
                        if (topTypeBean != null && topTypeBean.code == 200) {
                            // addAll appends to whatever the list already holds; nothing clears it
                            // first.
                            mTabClassify.addAll(topTypeBean.data);
                            // More than five categories shows the more button and makes tabs
                            // scroll: 6 categories give scrollable tabs with the button, while 5
                            // give fixed tabs and hide it.
                            if (mTabClassify.size() > 5) {
                                img_tab_more.setVisibility(View.VISIBLE);
                                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            } else {
                                img_tab_more.setVisibility(View.GONE);
                                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                            }
                            fillPageInfo();
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showShort(_mActivity, msg);
            }
        }).build().post();
    }
    private void fillPageInfo() {
        // Each page is created with its category's id, which that list fragment sends as typeId.
        for(int i =0;i<mTabClassify.size();i++){
            fragments.add(CaseListFragment.newInstance(mTabClassify.get(i).id));
        }
        practicePageAdapter = new PracticePageAdapter(getChildFragmentManager(), fragments,mTabClassify);
        viewPager.setAdapter(practicePageAdapter);
        // setupWithViewPager creates one tab per adapter page and takes the tab text from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

}
