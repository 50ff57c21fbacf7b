/*
 * Shows a list of hot search words fetched from the server and opens the lines of a tapped word.
 * onBindView builds the list around the words field, which the adapter shares, so the GET of
 * hot/list only has to append to that list and notify the adapter when the reply parses with code
 * 200. A tap reads the word at that position from the same list and pushes TalkContentListFragment
 * with the word as both search word and title and no id.
 */
package com.minotra.violet.page.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.minotra.violet.R;
import com.minotra.violet.adapter.RankingListAdapter;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.model.RankingItemBean;
import com.minotra.violet.model.RankingListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot search words from the server; a word opens its lines.
 */
public class HotSearchListFragment extends RainBowDelagate {
    /**
     * Backing list handed to the adapter and filled only by the success callback, so a tap indexes
     * the same data the rows show.
     */
    private List<RankingItemBean> words = new ArrayList<>();
    private RankingListAdapter adapter;

    public static HotSearchListFragment newInstance() {
        return new HotSearchListFragment();
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_hot_search_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        setTopbar(view, "热门搜索");
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new RankingListAdapter(words);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                String word = words.get(position).name;
                // The id argument is null, so TalkContentListFragment sends an empty id and
                // searches by the word text.
                start(TalkContentListFragment.newInstance(word, null, word));
            }
        });
        RestClient.builder()
                .setUrl("hot/list")
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        RankingListBean bean = new GSONUtil<RankingListBean>().JsonStrToObject(response, RankingListBean.class);
                        // A reply that does not parse or carries another code leaves the list
                        // empty, with no message to the user.
                        if (bean != null && bean.code == 200) {
                            words.addAll(bean.data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .build()
                .get();
    }
}
