/*
 * Lists the signed-in user's courses in a two-column grid with pull-to-refresh and paged
 * load-more. The adapter is built over cousersListBeanList, which both refresh and paging mutate.
 * The pageNum field records the last page that arrived. The first page is fetched from
 * onLazyInitView, refresh clears the list and refetches page 1, and load-more asks for the next
 * page. Every path goes through getCouserListData, whose callbacks append results and drive the
 * adapter's load-more state.
 */
package com.minotra.violet.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.IError;
import com.jin.rainbow.net.callback.IFailure;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.adapter.CoursesListAdapter;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.model.CousersListBean;
import com.minotra.violet.utils.SPUtils;
import com.minotra.violet.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserKeListFragment extends RainBowDelagate {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private CoursesListAdapter coursesListAdapter;
    /**
     * Shared list handed to the adapter. Refresh clears it and each successful page appends to it,
     * so the adapter shows this one instance's contents.
     */
    private List<CousersListBean> cousersListBeanList = new ArrayList<>();
    /**
     * 1-based number of the last page loaded. Only refresh and the success callback change it.
     */
    private int pageNum = 1;

    public static UserKeListFragment newInstance() {
        Bundle args = new Bundle();
        UserKeListFragment fragment = new UserKeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {

        assignViews(rootView);
        setTopbar(rootView, "我的课程");

        coursesListAdapter = new CoursesListAdapter(cousersListBeanList);
        recyclerView.setAdapter(coursesListAdapter);
        // Two columns, matching the span count of 2 given to GridSpacingItemDecoration below.
        GridLayoutManager mLayoutManager = new GridLayoutManager(_mActivity, 2);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));

        // The empty view shows whenever the list has no items, including before the first page
        // arrives and right after a refresh clears it.
        coursesListAdapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
        coursesListAdapter.bindToRecyclerView(recyclerView);

        coursesListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // Both tags are cast to String: the plain tag is used as the course URL and the
                // R.id.courseTitle tag as the title, and both are passed to the detail fragment.
                String courseUrl = (String) view.getTag();
                String courseTitle = (String) view.getTag(R.id.courseTitle);
                _mActivity.start(VideoCourseDetailFragment.newInstance(courseTitle, courseUrl));
            }
        });
        // These two calls only register the refresh and load-more listeners. No data is requested
        // until onLazyInitView.
        onRefresh();
        onLoadMore();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first page is requested here, once the fragment is lazily initialised, rather than
        // in onBindView.
        getCouserListData(1);
    }

    private void assignViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefresh = rootView.findViewById(R.id.id_swipefresh);
    }


    private void onLoadMore() {
        coursesListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more asks for the page after the last one that arrived; the field moves
                // on only then, so a failed page is asked again.
                getCouserListData(pageNum + 1);
            }
        }, recyclerView);

    }

    /**
     * Refresh resets paging before asking for page 1: pageNum goes back to 1 and the list is
     * emptied and redrawn. If the refresh fails, the list stays empty and the empty view shows.
     */
    private void onRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                cousersListBeanList.clear();
                coursesListAdapter.notifyDataSetChanged();
                getCouserListData(pageNum);
            }
        });
    }


    /**
     * The parameter shadows the field, so the callback checks the page that was requested rather
     * than the field's current value, and the field takes it once the page has arrived.
     */
    private void getCouserListData(final int pageNum) {
        // An empty token is sent when none is saved.
        String token = (String) SPUtils.get(_mActivity, CONFIG_COW.TOKEN, "");
        RestClient.builder()
                .setUrl("user/curriculum")
                .setParams("token", token)
                .setParams("pageNum", pageNum)
                .setParams("pageSize", CONFIG_COW.PAGE_SIZE)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {

                        final CousersListBean cousersListBean = new GSONUtil<CousersListBean>().JsonStrToObject(response, CousersListBean.class);
                        // The spinner stops on every response, whether or not the page succeeded.
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                        if (cousersListBean != null && cousersListBean.code == 200) {
                            // For example, after page 3 arrives pageNum becomes 3, and the next
                            // load-more asks for page 4.
                            UserKeListFragment.this.pageNum = pageNum;
                            cousersListBeanList.addAll(cousersListBean.data);
                            // Page 1 hands the list to setNewData. Later pages have already been
                            // appended to the same list, so notifying the adapter is enough.
                            if (pageNum == 1) {
                                coursesListAdapter.setNewData(cousersListBeanList);
                            } else {
                                coursesListAdapter.notifyDataSetChanged();
                            }
                            // A page shorter than PAGE_SIZE means there is no more data, so
                            // load-more is ended. If PAGE_SIZE were 10, a page of 7 ends it while
                            // a page of 10 keeps it open. A full first page skips loadMoreComplete
                            // because no load-more was in progress.
                            if (cousersListBean.data.size() < CONFIG_COW.PAGE_SIZE) {
                                coursesListAdapter.loadMoreEnd();
                            } else {
                                if (pageNum > 1) {
                                    coursesListAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // A non-200 code shows the server's message when the bean parsed, and
                            // marks load-more failed either way.
                            if (cousersListBean != null) {
                                ToastUtil.showShort(_mActivity, cousersListBean.message);
                            }
                            coursesListAdapter.loadMoreFail();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        loadFailed();
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        loadFailed();
                    }
                })
                .build()
                .get();
    }

    /** A failed request stops the refresh spinner and marks load-more failed, so it can be retried. */
    private void loadFailed() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        coursesListAdapter.loadMoreFail();
    }

}
