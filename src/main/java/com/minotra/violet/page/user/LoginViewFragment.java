/*
 * Logs the user in with a name and password and keeps the session in shared preferences. The login
 * button runs login, which checks that both fields are filled before posting to user/login. On
 * code 200 the token, nickname, head image and VIP flag are stored through SPUtils, where
 * UserFragment and CommonUtils read them back. The parent IndexFragment is then told of the login;
 * when there is no such parent, this fragment pops itself.
 */
package com.minotra.violet.page.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.model.LoginBean;
import com.minotra.violet.page.index.IndexFragment;
import com.minotra.violet.utils.SPUtils;

/**
 * 登录：在首页"我的"标签里登录成功切到用户页，单独打开时登录成功后返回
 */
public class LoginViewFragment extends RainBowDelagate {

    /**
     * Found in onBindView; login reads them, so it can only run after the view is bound.
     */
    private EditText et_user_name, et_password;

    public static LoginViewFragment newInstance() {
        Bundle args = new Bundle();
        LoginViewFragment fragment = new LoginViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        et_user_name = rootView.findViewById(R.id.et_user_name);
        et_password = rootView.findViewById(R.id.et_password);
        rootView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The user name is trimmed but the password is taken as typed, so spaces in a password are
        // sent.
        String userName = et_user_name.getText().toString().trim();
        String password = et_password.getText().toString();
        // Each empty field stops the request with its own toast, the user name being checked
        // first.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showShort(_mActivity, "请输入手机号/用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(_mActivity, "请输入密码");
            return;
        }
        RestClient.builder()
                .setUrl("user/login")
                .setParams("userName", userName)
                .setParams("password", password)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        LoginBean loginBean = new GSONUtil<LoginBean>().JsonStrToObject(response, LoginBean.class);
                        if (loginBean != null && loginBean.code == 200) {
                            // All four values are written before the parent is notified, so a page
                            // that reads them when it becomes visible sees the new session.
                            SPUtils.put(_mActivity, CONFIG_COW.TOKEN, loginBean.data.token);
                            SPUtils.put(_mActivity, CONFIG_COW.USER_NAME, loginBean.data.nickName);
                            SPUtils.put(_mActivity, CONFIG_COW.USER_HEAD_IMG, loginBean.data.headImg);
                            SPUtils.put(_mActivity, CONFIG_COW.ISVIP, loginBean.data.isVip);
                            if (getParentFragment() instanceof IndexFragment) {
                                ((IndexFragment) getParentFragment()).LoginSuccess();
                            } else {
                                pop();
                            }
                        } else if (loginBean != null) {
                            ToastUtil.showShort(_mActivity, loginBean.msg);
                        }
                    }
                })
                .build()
                .post();
    }
}
