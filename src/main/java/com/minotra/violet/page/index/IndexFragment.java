/*
 * Works as the home screen: a bottom bar of four tabs switches among five child pages that share
 * one container. The fifth page is a login view, and it replaces the fourth tab whenever no token
 * is stored. init creates or recovers the pages, wires up the tab listener, adds the tab items and
 * then requests permissions once. The mTabFragments array is shared by the tab listener,
 * LogoutSuccess and LoginSuccess, and each of them swaps pages with showHideFragment.
 */
package com.minotra.violet.page.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jin.rainbow.ui.bottombar.BottomBar;
import com.jin.rainbow.ui.bottombar.BottomBarTab;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.fragment.MainPageFragment;
import com.minotra.violet.page.area.AreaHomeFragment;
import com.minotra.violet.page.lovePeriod.LovePeriodCatgFragment;
import com.minotra.violet.page.user.LoginViewFragment;
import com.minotra.violet.page.user.UserFragment;
import com.minotra.violet.utils.CommonUtils;
import com.minotra.violet.utils.SPUtils;

import kr.co.namee.permissiongen.PermissionGen;

import me.yokeyword.fragmentation.SupportFragment;

public class IndexFragment extends RainBowDelagate {
    private BottomBar bottomBar;
    /**
     * Slots 0 to 3 match the four tab positions, and slot 4 holds the login page; the listener
     * indexes this array with the tab position, so tab order and slot order must stay aligned.
     */
    private SupportFragment[] mTabFragments = new SupportFragment[5];

    @Override
    public Object setLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        init(view,savedInstanceState);
    }

    private void init(View view, Bundle savedInstanceState) {
        bottomBar = view.findViewById(R.id.bottom_bar);
        // A null bundle means first creation: all five pages are added to fl_tab_container with
        // slot 0 shown. After a restore the pages already exist as children, so they are looked up
        // by class rather than added a second time.
        if (savedInstanceState == null) {
            mTabFragments[0] = MainPageFragment.newInstance();
            mTabFragments[1] = LovePeriodCatgFragment.newInstance();
            mTabFragments[2] = AreaHomeFragment.newInstance();
            mTabFragments[3] = UserFragment.newInstance();
            mTabFragments[4] = LoginViewFragment.newInstance();
            getSupportDelegate().loadMultipleRootFragment(R.id.fl_tab_container, 0, mTabFragments);
        } else {
            mTabFragments[0] = findChildFragment(MainPageFragment.class);
            mTabFragments[1] = findChildFragment(LovePeriodCatgFragment.class);
            mTabFragments[2] = findChildFragment(AreaHomeFragment.class);
            mTabFragments[3] = findChildFragment(UserFragment.class);
            mTabFragments[4] = findChildFragment(LoginViewFragment.class);
        }
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Without a token the "my" tab shows the login page instead
                if (position == 3) {
                    // The token is read on every selection, so a login or logout changes what this
                    // tab shows on its next tap; a missing key gives the empty default, which
                    // counts as logged out.
                    if (TextUtils.isEmpty((String) SPUtils.get(_mActivity, CONFIG_COW.TOKEN, ""))) {
                        getSupportDelegate().showHideFragment(mTabFragments[position + 1]);
                    } else {
                        getSupportDelegate().showHideFragment(mTabFragments[position]);
                    }
                } else {
                    getSupportDelegate().showHideFragment(mTabFragments[position]);
                }

            }

            @Override
            public void onTabUnselected(int position) {
                Log.e("position1-->", position + "");

            }

            @Override
            public void onTabReselected(int position) {
                Log.e("position2-->", position + "");
            }
        });
        // Tabs are added in slot order 0 to 3. Slot 4 has no tab item and is reached only through
        // position 3 or LogoutSuccess.
        bottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.ic_tab_home, R.drawable.ic_tab_home_no, "首页", 17));
        bottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.ic_tab_circle, R.drawable.ic_tab_circle_no, "情感", 17));
        bottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.ic_tab_discover, R.drawable.ic_tab_discover_no, "社区", 17));
        bottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.icon_bottom_my, R.drawable.icon_bottom_my_no, "我的", 17));
        getPermission();
        CommonUtils.getIMEI(_mActivity);
    }

    private void getPermission() {
        // The flag is saved as true before the request is made, so the request runs only while the
        // stored flag is absent or false, whatever the user answers.
        if (!(Boolean) SPUtils.get(_mActivity, CONFIG_COW.IS_SHOW_PERMISSION, false)) {
            SPUtils.put(_mActivity, CONFIG_COW.IS_SHOW_PERMISSION, true);
            PermissionGen.with(this)
                    .addRequestCode(100)
                    .permissions(
                            android.Manifest.permission.ACCESS_NETWORK_STATE,
                            android.Manifest.permission.ACCESS_WIFI_STATE,
                            android.Manifest.permission.WRITE_SETTINGS,
                            "android.permission.WRITE_APN_SETTINGS"
                    )
                    .request();
        }
    }

    /**
     * Starts at 0, so the first back press always takes the toast branch.
     */
    private long exitTime;

    @Override
    public boolean onBackPressedSupport() {
        // Nothing happens until IS_GUIDE_FIRST is stored as false. Example: a press at 10000 ms
        // shows the toast; a press at 11500 ms is 1500 ms later, within 2000, so the app exits; a
        // press at 12500 ms would show the toast again. Returning true consumes the back press in
        // every case.
        if (!(Boolean) SPUtils.get(getActivity(), CONFIG_COW.IS_GUIDE_FIRST, true)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShort(_mActivity,"再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                pop();
                System.exit(0);
            }
        }
        return true;
    }

    /**
     * Clears the stored user fields, including the token that the tab listener checks. It then
     * pops everything above this fragment while keeping it, and shows the login page under the
     * fourth tab.
     */
    public void LogoutSuccess() {
        SPUtils.remove(_mActivity, CONFIG_COW.TOKEN);
        SPUtils.remove(_mActivity, CONFIG_COW.USER_HEAD_IMG);
        SPUtils.remove(_mActivity, CONFIG_COW.USER_NAME);
        SPUtils.remove(_mActivity, CONFIG_COW.ISVIP);
        getSupportDelegate().popTo(IndexFragment.class, false);
        bottomBar.setCurrentItem(3);
        getSupportDelegate().showHideFragment(mTabFragments[4]);

    }

    /**
     * Shows the user page in slot 3; if no token is stored, the next tap on that tab shows the
     * login page again.
     */
    public void LoginSuccess() {
        bottomBar.setCurrentItem(3);
        getSupportDelegate().showHideFragment(mTabFragments[3]);
        IndexFragment indexFragment = findChildFragment(IndexFragment.class);
    }
}
