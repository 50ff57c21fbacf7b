/*
 * Lists picture categories for one type. The type argument picks the top-bar title and is sent as
 * the type parameter of a GET to pic/index, and a reply with code 200 fills the adapter.
 * ShowGroupIndexFragment reuses this screen with type 2.
 */
package com.minotra.violet.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.IError;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.adapter.ShowPicIndexContentAdapter;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.model.PicIndexBean;
import com.minotra.violet.model.PicIndexContentBean;

import java.util.ArrayList;

/**
 * Picture categories of one type from pic/index: 0 avatars, 1 emoji, 2 show.
 */
public class PicIndexFragment extends RainBowDelagate {
    /**
     * Indexed directly by type, so a type outside 0 to 2 throws ArrayIndexOutOfBoundsException in
     * onBindView.
     */
    private static final String[] TITLES = {"头像", "表情包", "展示面"};
    private ShowPicIndexContentAdapter adapter;

    /**
     * With no type given, the screen uses type 0.
     */
    public static PicIndexFragment newInstance() {
        return newInstance(0);
    }

    public static PicIndexFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        PicIndexFragment fragment = new PicIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_topbar_recycler;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        // Bundle.getInt returns 0 when the key is absent, so a missing type means type 0.
        int type = getArguments().getInt("type");
        setTopbar(view, TITLES[type]);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new ShowPicIndexContentAdapter(new ArrayList<PicIndexContentBean>());
        recyclerView.setAdapter(adapter);
        RestClient.builder()
                .setUrl("pic/index")
                .setParams("type", type)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        PicIndexBean bean = new GSONUtil<PicIndexBean>().JsonStrToObject(response, PicIndexBean.class);
                        // Replies that are unparsable or not code 200 leave the list empty with no
                        // message; only request errors produce a toast.
                        if (bean != null && bean.code == 200) {
                            adapter.setNewData(bean.data);
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showShort(_mActivity, msg);
            }
        }).build().get();
    }
}
