/*
 * Shows the top-level categories fetched from youaskianswer/time as tabs over a ViewPager, with
 * one LovePeriodSecondFragment page per category. A more button opens a grid popup of every
 * category for a direct jump. The fetched list drives the tabs, the pages and the popup, so all
 * three share its order.
 */
package com.minotra.violet.page.lovePeriod;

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
import com.minotra.violet.model.LoveProblemTypeBean;
import com.minotra.violet.model.TabClassifyBean;
import com.minotra.violet.widget.GridPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class LovePeriodCatgFragment extends RainBowDelagate {
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Its order defines page order, so a position chosen in the popup is also a pager index.
     */
    private List<ClassifyBean> mTabClassify = new ArrayList<>();
    private TabLayout tabLayout;
    private PracticePageAdapter practicePageAdapter;
    private ImageView img_tab_more;
    private RelativeLayout lt_topbar;

    public static LovePeriodCatgFragment newInstance() {
        Bundle args = new Bundle();
        LovePeriodCatgFragment fragment = new LovePeriodCatgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_practice;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        // The request starts before the view fields below are assigned, yet its success callback
        // uses tabLayout, viewPager and img_tab_more.
        getClassifies();
        setTopbar(view, "情感", true);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.id_viewpager);
        img_tab_more = view.findViewById(R.id.img_tab_more);
        img_tab_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup lists mTabClassify, so the selected position moves both the tab
                // indicator and the pager to the same category.
                new GridPopupWindow(_mActivity, img_tab_more, "全部分类", mTabClassify, new GridPopupWindow.GridSelectedListener() {
                    @Override
                    public void Selected(ClassifyBean classifyBean, int position) {
                        tabLayout.setScrollPosition(position, 0f, false);
                        viewPager.setCurrentItem(position);
                    }
                });
            }
        });
    }

    private void getClassifies() {
        RestClient.builder()
                .setUrl("youaskianswer/time")
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        LoveProblemTypeBean classifyObj = new GSONUtil<LoveProblemTypeBean>().JsonStrToObject(response, LoveProblemTypeBean.class);
                        TabClassifyBean tabClassify = new GSONUtil<TabClassifyBean>().JsonStrToObject(response, TabClassifyBean.class);
                        // A failed parse or a code other than 200 leaves the tabs empty without a
                        // message. The data is appended to the existing list rather than replacing
                        // it.
                        if (tabClassify != null && tabClassify.code == 200) {
                            mTabClassify.addAll(tabClassify.data);
                            // Example: 6 categories give scrollable tabs and show the more button;
                            // 5 keep fixed tabs and hide it.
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
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showShort(_mActivity, msg);
                    }
                })
                .build()
                .post();
    }

    private void fillPageInfo() {
        // Pages are built in the same order as mTabClassify, so page i shows category i. The child
        // fragment manager is used because the pages are nested inside this fragment.
        for (int i = 0; i < mTabClassify.size(); i++) {
            fragments.add(LovePeriodSecondFragment.newInstance(mTabClassify.get(i).id));
        }
        practicePageAdapter = new PracticePageAdapter(getChildFragmentManager(), fragments, mTabClassify);
        viewPager.setAdapter(practicePageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
