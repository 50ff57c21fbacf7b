/*
 * Shows a paged list of questions for one timeId and categoryId; each page is POSTed to
 * youaskianswer/list with the stored token. The adapter owns the same questions list the fragment
 * appends to. Load-more asks for pageNum + 1, and pageNum advances only after a page arrives.
 * Tapping a row's img_goods icon likes that question through youaskianswer/like; this needs a
 * stored token and is skipped for rows already liked.
 */
package com.minotra.violet.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.adapter.QuestionClassifyListAdapter;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.model.BaseBean;
import com.minotra.violet.model.MyQuestionBean;
import com.minotra.violet.model.QuestionCatgListBean;
import com.minotra.violet.utils.CommonUtils;
import com.minotra.violet.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged questions of one time and category; the like icon likes a question on the server.
 */
public class QuestionCatgListFragment extends RainBowDelagate {
    /**
     * Backing list handed to the adapter; each page is appended here rather than replacing it.
     */
    private List<MyQuestionBean> questions = new ArrayList<>();
    private QuestionClassifyListAdapter adapter;
    private RecyclerView recyclerView;
    private String timeId, categoryId;
    /**
     * The last page that loaded successfully, starting at 1.
     */
    private int pageNum = 1;

    public static QuestionCatgListFragment newInstance(String timeId, String categoryId) {
        Bundle args = new Bundle();
        args.putString("timeId", timeId);
        args.putString("categoryId", categoryId);
        QuestionCatgListFragment fragment = new QuestionCatgListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_question_catg_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        timeId = getArguments().getString("timeId");
        categoryId = getArguments().getString("categoryId");
        // Paging is reset here because these fields outlive a destroyed view; without the reset, a
        // recreated view would append page 1 again after the old rows.
        questions.clear();
        pageNum = 1;
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new QuestionClassifyListAdapter(questions);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View v, int position) {
                if (v.getId() == R.id.img_goods) {
                    like(position);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page after the last successful one; after a failure pageNum is
                // unchanged, so the next attempt asks for the same page again.
                getQuestions(pageNum + 1);
            }
        }, recyclerView);
        getQuestions(1);
    }

    private void getQuestions(final int page) {
        RestClient.builder()
                .setUrl("youaskianswer/list")
                .setParams("timeId", timeId)
                .setParams("categoryId", categoryId)
                .setParams("pageNum", page)
                .setParams("pageSize", CONFIG_COW.PAGE_SIZE)
                .setParams("token", SPUtils.get(_mActivity, CONFIG_COW.TOKEN, ""))
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        QuestionCatgListBean bean = new GSONUtil<QuestionCatgListBean>().JsonStrToObject(response, QuestionCatgListBean.class);
                        if (bean != null && bean.code == 200) {
                            // The page number is committed only on success, so a failed page is
                            // retried rather than skipped.
                            pageNum = page;
                            questions.addAll(bean.data);
                            adapter.notifyDataSetChanged();
                            // A short page ends paging. With PAGE_SIZE 10, a page of 7 rows calls
                            // loadMoreEnd. A full page of 10 allows another request, which may
                            // return 0 rows and then end.
                            if (bean.data.size() < CONFIG_COW.PAGE_SIZE) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // A null or non-200 reply marks the load-more as failed instead of
                            // ending it, so paging can be attempted again.
                            adapter.loadMoreFail();
                        }
                    }
                })
                .build()
                .post();
    }

    private void like(final int position) {
        // An empty token means no login is stored, so the is_login message is shown and nothing is
        // sent.
        String token = (String) SPUtils.get(_mActivity, CONFIG_COW.TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            ToastUtil.showShort(_mActivity, R.string.is_login);
            return;
        }
        final MyQuestionBean item = questions.get(position);
        // Rows with likeStatus 1 are skipped, so a repeat tap sends no request and the count
        // cannot be raised twice.
        if (item.likeStatus == 1) {
            return;
        }
        RestClient.builder()
                .setUrl("youaskianswer/like")
                .setParams("id", item.id)
                .setParams("token", token)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseBean bean = new GSONUtil<BaseBean>().JsonStrToObject(response, BaseBean.class);
                        if (bean != null && bean.code == 200) {
                            // Mirrors the server locally: the status becomes 1 and the count rises
                            // by one (for example, 4 becomes 5); then only that row is redrawn.
                            item.likeStatus = 1;
                            item.likeCount++;
                            adapter.notifyItemChanged(position);
                        } else if (bean != null) {
                            // The code is handed to CommonUtils.LogOut before the server message
                            // is shown; a null parse result does nothing.
                            CommonUtils.LogOut(QuestionCatgListFragment.this, bean.code);
                            ToastUtil.showShort(_mActivity, bean.message);
                        }
                    }
                })
                .build()
                .post();
    }
}
