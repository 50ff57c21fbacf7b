/*
 * Shows one top-level category. It fetches that category's subcategories with a GET to
 * youaskianswer/category using the time id, then loads a menu of them into fl_list_container. The
 * first subcategory's question list goes into fl_content_container. Later, the menu calls
 * switchContentFragment to replace that list when another subcategory is picked.
 */
package com.minotra.violet.page.lovePeriod;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.IError;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.fragment.QuestionCatgListFragment;
import com.minotra.violet.model.TabClassifyBean;

import me.yokeyword.fragmentation.SupportFragment;

public class LovePeriodSecondFragment extends RainBowDelagate {
    private LinearLayout lt_guide_four_step, lt_avatar_top, lt_avatar_mid;

    private String timeId = "";

    /**
     * Returning false leaves back presses unhandled here, so they pass on to enclosing fragments
     * or the activity.
     */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public static LovePeriodSecondFragment newInstance(String timeId) {
        Bundle args = new Bundle();
        LovePeriodSecondFragment fragment = new LovePeriodSecondFragment();
        args.putString("timeId", timeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_love_period_second;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        timeId = getArguments().getString("timeId");
        // After a restore the menu already exists as a child, so the request is skipped and the
        // children are not loaded twice.
        if (findChildFragment(LovePeriodSecondMenuFragment.class) == null) {
            getTypes();
        }
    }

    public void getTypes() {
        RestClient.builder()
                .setUrl("youaskianswer/category")
                .setParams("time", timeId)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        TabClassifyBean tabClassify = new GSONUtil<TabClassifyBean>().JsonStrToObject(response, TabClassifyBean.class);
                        // A failed parse shows nothing; a code other than 200 shows the server's
                        // message as a toast.
                        if (tabClassify != null && tabClassify.code == 200) {
                            LovePeriodSecondMenuFragment menuFragment = LovePeriodSecondMenuFragment.newInstance(timeId, tabClassify);
                            // The menu and the first category's list are loaded together. An empty
                            // category list loads the menu alone, as there is no first category.
                            loadRootFragment(R.id.fl_list_container, menuFragment);
                            if (!tabClassify.data.isEmpty()) {
                                // Loaded without a back-stack entry or animation.
                                loadRootFragment(R.id.fl_content_container, QuestionCatgListFragment.newInstance(timeId, tabClassify.data.get(0).id), false, false);
                            }
                        } else if (tabClassify != null) {
                            ToastUtil.showShort(_mActivity, tabClassify.message);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .get();
    }

    public void switchContentFragment(QuestionCatgListFragment contentFragment) {
        SupportFragment fragment = findChildFragment(QuestionCatgListFragment.class);
        // The question list is found by class and replaced in place without a back-stack entry.
        // When none was loaded, because the category list was empty, nothing happens.
        if (fragment != null) {
            fragment.replaceFragment(contentFragment, false);
        }
    }
}
