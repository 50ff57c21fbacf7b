/*
 * Shows the logged-in user's profile from shared preferences and routes the entries on the page.
 * onBindView only finds the views and points every entry at onClick. The name, VIP state and head
 * image are filled in onSupportVisible, so they are read again each time this page becomes
 * visible, for instance after LoginViewFragment has stored a new session. Logout goes through the
 * parent IndexFragment.
 */
package com.minotra.violet.page.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.minotra.violet.R;
import com.minotra.violet.activity.AddIncomeInfoActivity;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.fragment.SuggestionsFragment;
import com.minotra.violet.fragment.UserKeListFragment;
import com.minotra.violet.page.index.IndexFragment;
import com.minotra.violet.utils.SPUtils;

/**
 * 我的：用户信息、会员状态、各入口和退出登录
 */
public class UserFragment extends RainBowDelagate implements View.OnClickListener {

    private ImageView img_head;
    private TextView tv_user_name, tv_vip_state;

    public static UserFragment newInstance() {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_user;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        img_head = rootView.findViewById(R.id.img_head);
        tv_user_name = rootView.findViewById(R.id.tv_user_name);
        tv_vip_state = rootView.findViewById(R.id.tv_vip_state);
        rootView.findViewById(R.id.tv_open_vip).setOnClickListener(this);
        rootView.findViewById(R.id.tv_my_course).setOnClickListener(this);
        rootView.findViewById(R.id.tv_income_code).setOnClickListener(this);
        rootView.findViewById(R.id.tv_suggestion).setOnClickListener(this);
        rootView.findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Missing values fall back to an empty name, the ordinary-user label and an empty image
        // address.
        tv_user_name.setText((String) SPUtils.get(_mActivity, CONFIG_COW.USER_NAME, ""));
        // The Boolean default makes SPUtils read a boolean, so ISVIP has to have been stored as a
        // Boolean.
        tv_vip_state.setText((Boolean) SPUtils.get(_mActivity, CONFIG_COW.ISVIP, false) ? "VIP会员" : "普通用户");
        Glide.with(this).load((String) SPUtils.get(_mActivity, CONFIG_COW.USER_HEAD_IMG, "")).into(img_head);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These pages are started on the activity's stack rather than as children of this
            // fragment.
            case R.id.tv_open_vip:
                _mActivity.start(OpenVipFragment.newInstance());
                break;
            case R.id.tv_my_course:
                _mActivity.start(UserKeListFragment.newInstance());
                break;
            case R.id.tv_income_code:
                // The income entry opens an Activity instead of a fragment.
                AddIncomeInfoActivity.Launcher(_mActivity);
                break;
            case R.id.tv_suggestion:
                _mActivity.start(SuggestionsFragment.newInstance());
                break;
            // The cast requires the parent fragment to be an IndexFragment.
            case R.id.btn_logout:
                ((IndexFragment) getParentFragment()).LogoutSuccess();
                break;
        }
    }
}
