/*
 * Shows the lines for one word and copies a tapped line to the clipboard. newInstance stores word,
 * id and title in the arguments; onBindView reads them back, sets the title bar and sends a GET to
 * word/content with word and id as parameters. Lines from a reply with code 200 are appended to
 * the list the adapter shares, and a child-view tap copies the line at that position and confirms
 * with a toast.
 */
package com.minotra.violet.page.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.adapter.PoetryListAdapter;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.model.StringListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of one word (by its text or by its id); each line can be copied.
 */
public class TalkContentListFragment extends RainBowDelagate {
    private List<String> lines = new ArrayList<>();
    private PoetryListAdapter adapter;

    /**
     * Either word or id may be null; the null is stored, and onBindView's getString with a default
     * turns it into an empty string, e.g. newInstance("春", null, "春") requests word=春 and an empty
     * id.
     */
    public static TalkContentListFragment newInstance(String word, String id, String title) {
        Bundle args = new Bundle();
        args.putString("word", word);
        args.putString("id", id);
        args.putString("title", title);
        TalkContentListFragment fragment = new TalkContentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_talk_content_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        setTopbar(view, getArguments().getString("title"));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new PoetryListAdapter(lines);
        recyclerView.setAdapter(adapter);
        // BaseQuickAdapter fires this for child views the adapter registered for clicks, not for a
        // tap on the row itself.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View v, int position) {
                ClipboardManager cm = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("text", lines.get(position)));
                ToastUtil.showShort(_mActivity, "复制成功");
            }
        });
        RestClient.builder()
                .setUrl("word/content")
                .setParams("word", getArguments().getString("word", ""))
                .setParams("id", getArguments().getString("id", ""))
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        StringListBean bean = new GSONUtil<StringListBean>().JsonStrToObject(response, StringListBean.class);
                        // Any other code or an unparsable reply leaves the list empty with no
                        // message.
                        if (bean != null && bean.code == 200) {
                            lines.addAll(bean.data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .build()
                .get();
    }
}
