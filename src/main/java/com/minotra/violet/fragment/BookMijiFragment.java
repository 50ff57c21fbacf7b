/*
 * Shows a top-bar list of free items fetched by one GET of book/list when the view is bound. The
 * adapter starts empty and gets the reply's data only when it parses with code 200. Request errors
 * show their message as a toast.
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
import com.minotra.violet.adapter.LoveValuableAdapter;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.model.LoveMijiBean;

import java.util.ArrayList;

/**
 * 免费领取: the free books from book/list.
 */
public class BookMijiFragment extends RainBowDelagate {
    private LoveValuableAdapter adapter;

    /**
     * The arguments bundle is empty; the screen takes no parameters.
     */
    public static BookMijiFragment newInstance() {
        Bundle args = new Bundle();
        BookMijiFragment fragment = new BookMijiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_topbar_recycler;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        setTopbar(view, "免费领取");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter is attached before the request starts, so the list exists while loading;
        // setNewData later replaces its rows in one step.
        adapter = new LoveValuableAdapter(new ArrayList<LoveMijiBean.LoveValuableItem>());
        recyclerView.setAdapter(adapter);
        RestClient.builder()
                .setUrl("book/list")
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        LoveMijiBean bean = new GSONUtil<LoveMijiBean>().JsonStrToObject(response, LoveMijiBean.class);
                        // A null parse result or a non-200 code is dropped silently and leaves the
                        // list empty; only transport errors reach onError and produce a toast.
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
