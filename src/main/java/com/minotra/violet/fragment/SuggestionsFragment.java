/*
 * Collects a feedback title and text and posts them, with the saved login token, to the feedback
 * endpoint, reporting the outcome in a toast. onBindView binds the two fields and the confirm
 * button, and every tap on the button calls send, which makes a fresh request.
 */
package com.minotra.violet.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.model.BaseBean;
import com.minotra.violet.utils.SPUtils;

public class SuggestionsFragment extends RainBowDelagate {

    private EditText et_title, et_content;
    private Button btn_confirm;


    public static SuggestionsFragment newInstance() {
        Bundle args = new Bundle();
        SuggestionsFragment fragment = new SuggestionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_reply;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        setTopbar(rootView, "意见反馈", true);
        et_title = rootView.findViewById(R.id.et_title);
        et_content = rootView.findViewById(R.id.et_content);
        btn_confirm = rootView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
    }

    private void send() {

        // Falls back to an empty string when no token is stored under CONFIG_COW.TOKEN.
        String token = (String) SPUtils.get(getActivity(), CONFIG_COW.TOKEN, "");

        // Appending " " to each Editable turns it into a String with a trailing space, so an empty
        // field is sent as a single space.
        RestClient.builder().setUrl("feedback/save")
                .setParams("title", et_title.getText() + " ")
                .setParams("content", et_content.getText() + " ")
                .setParams("token", token)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseBean baseBean = new GSONUtil<BaseBean>().JsonStrToObject(response, BaseBean.class);
                        // A 200 code confirms the save, and any other code shows the server's
                        // message. If the parsed bean is null, nothing is shown. The fields are
                        // not cleared after success.
                        if (baseBean != null && baseBean.code == 200) {
                            ToastUtil.showShort(_mActivity, "意见反馈成功");
                        } else if (baseBean != null) {
                            ToastUtil.showShort(_mActivity, baseBean.message);
                        }
                    }
                })
                .build()
                .post();
    }
}
