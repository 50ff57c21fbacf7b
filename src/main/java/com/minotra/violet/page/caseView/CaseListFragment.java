/*
 * Lists the cases of one category, the id passed as type, with pull-to-refresh and paged
 * load-more. onBindView finds the views and reads the arguments. onLazyInitView then clears the
 * list, requests page 1, builds the adapter on the shared practiceListItemBeans list, and installs
 * the click, refresh and load-more listeners. Every page goes through getPracticeList, whose
 * success callback appends to the shared list and drives the adapter's load-more state. pageNum
 * tracks the last page that arrived.
 */
package com.minotra.violet.page.caseView;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.IError;
import com.jin.rainbow.net.callback.IFailure;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.adapter.PracticeListAdapter;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.model.PracticeListBean;
import com.minotra.violet.model.PracticeListItemBean;
import com.minotra.violet.utils.CommonUtils;
import com.minotra.violet.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseListFragment extends RainBowDelagate{
	/**
	 * Shared with the adapter by reference; page 1 hands the same list to setNewData, so what is
	 * appended here is what the adapter shows.
	 */
	private List<PracticeListItemBean> practiceListItemBeans = new ArrayList<>();
	private PracticeListAdapter practiceListAdapter;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout video_refresh;
	/**
	 * Category id, sent to the server as typeId for every page.
	 */
	private String ClassifyType;
	private int pageType = 0; //单独页面标志
	public static int SINGLE = 1;
	private LinearLayout lt_top;
	/**
	 * Last page that loaded successfully; starts at 1, and pull-to-refresh resets it to 1.
	 */
	private int pageNum = 1;
	/**
	 * Title argument, handed to the adapter through setType.
	 */
	private String title;

	public static CaseListFragment newInstance(String id) {
		Bundle args = new Bundle();
		args.putString("type", id);
		CaseListFragment fragment = new CaseListFragment();
		fragment.setArguments(args);
		return fragment;
	}
	public static CaseListFragment newInstance(String id,String title){
		Bundle args = new Bundle();
		args.putString("type",id);
		args.putString("title",title);
		CaseListFragment fragment = new CaseListFragment();
		fragment.setArguments(args);
		return fragment;
	}
    /**
     * @param id id号
     * @param pageType 跳转标志位
     */
    public static CaseListFragment newInstance(String id, int pageType,String title) {
        Bundle args = new Bundle();
        args.putString("type", id);
		args.putString("title",title);
        args.putInt("pageType", pageType);
        CaseListFragment fragment = new CaseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public Object setLayout() {
		return R.layout.fragment_artical;
	}

	@Override
	public void onBindView(Bundle savedInstanceState, View view) {
		setTopbar(view, getArguments().getString("title"), true);
		lt_top = view.findViewById(R.id.lt_top);
		recyclerView = view.findViewById(R.id.recycler_view);
		video_refresh = view.findViewById(R.id.video_refresh);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		ClassifyType = getArguments().getString("type");
		String title = getArguments().getString("title");
		// Defaults to 0 when absent, so only the three-argument factory can show lt_top by passing
		// SINGLE.
		pageType = getArguments().getInt("pageType", 0);
		setTopbar(view, title, true);
		if (pageType == SINGLE) {
			lt_top.setVisibility(View.VISIBLE);
			setTopbar(view, title, true);
		}
	}

	private void initData() {
		// Right after the clear in onLazyInitView the list is always empty here, so page 1 is
		// requested.
		if (practiceListItemBeans != null && practiceListItemBeans.size() == 0) {
			getPracticeList(1);
		}
	}

	@Override
	public void onLazyInitView(Bundle savedInstanceState) {
		super.onLazyInitView(savedInstanceState);
		practiceListItemBeans.clear();
		// Starts the first request before practiceListAdapter is assigned below; the success and
		// failure callbacks use the adapter, so they depend on running after this method finishes.
		initData();
		title = getArguments().getString("title");
		practiceListAdapter = new PracticeListAdapter(practiceListItemBeans);
		practiceListAdapter.setType(title);
		practiceListAdapter.bindToRecyclerView(recyclerView);
		recyclerView.setAdapter(practiceListAdapter);
		// Shown while the list has no items, for example before page 1 arrives or when the
		// category is empty.
		practiceListAdapter.setEmptyView(R.layout.layout_empty_view, recyclerView);
		practiceListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Items 0 to 2 open without a login check; from index 3 on, a stored token is
				// required, so a logged-out tap on index 3 only shows the is_login toast.
				if (position >= 3) {
					if (!TextUtils.isEmpty((String) SPUtils.get(_mActivity,CONFIG_COW.TOKEN,""))) {
						PracticeListItemBean itemBean = practiceListItemBeans.get(position);
						String id = itemBean.id;
						String url = CONFIG_COW.ARTICLE_URL + id;
						int showVip = itemBean.showVip;
						// Both branches pass the item id, ARTICLE_URL + id and the item's showVip
						// value; CommonUtils.isMemberCanWatch decides what opens.
						CommonUtils.isMemberCanWatch(_mActivity, id, url, "内容详情", 2, showVip);
					} else {
						ToastUtil.showShort(_mActivity, R.string.is_login);
					}
				} else {
					PracticeListItemBean itemBean = practiceListItemBeans.get(position);
					String id = itemBean.id;
					String url = CONFIG_COW.ARTICLE_URL + id;
					int showVip = itemBean.showVip;
					CommonUtils.isMemberCanWatch(_mActivity, id, url, "内容详情", 2, showVip);
				}
			}
		});
		onRefresh();
		onLoadMore();
	}

	/**
	 * The pageNum parameter shadows the field, so the callback checks the page that was requested;
	 * the field takes it once the page has arrived.
	 */
	private void getPracticeList(int pageNum) {
		RestClient.builder()
				.setUrl("case")
				.setParams("pageNum",pageNum)
				.setParams("pageSize", CONFIG_COW.PAGE_SIZE)
				.setParams("typeId",ClassifyType)
				.setParams("bannelVersionNum",CONFIG_COW.BANNELVERSIONNUM)
				.setLoadingView(_mActivity)
				.success(new ISuccess() {
					@Override
					public void onSuccess(String response) {
						PracticeListBean practiceListBean = new GSONUtil<PracticeListBean>().JsonStrToObject(response, PracticeListBean.class);
						// The spinner stops for any reply that reaches this callback, 200 or not.
						if (video_refresh != null) {
							video_refresh.setRefreshing(false);
						}
						if (practiceListBean != null && practiceListBean.code == 200) {
							CaseListFragment.this.pageNum = pageNum;
							practiceListItemBeans.addAll(practiceListBean.data);
							// Page 1 passes the same list instance to setNewData; later pages only
							// need a redraw, because the list has already been appended to.
							if (pageNum == 1) {
								practiceListAdapter.setNewData(practiceListItemBeans);
							} else {
								practiceListAdapter.notifyDataSetChanged();
							}
							// A page shorter than PAGE_SIZE is taken as the last one. With a size
							// of 10, for example, 7 items end load-more, and 10 items on page 2
							// mark it complete so it stays open. A full first page leaves the
							// state that setNewData set.
							if (practiceListBean.data.size() < CONFIG_COW.PAGE_SIZE) {
								practiceListAdapter.loadMoreEnd();
							} else if (pageNum > 1) {
								practiceListAdapter.loadMoreComplete();
							}

						} else {
							if (practiceListBean != null) {
								ToastUtil.showShort(_mActivity, practiceListBean.message);
							}
							// Non-200 or unparsable replies also mark load-more as failed; the
							// server message is toasted only when the body parsed.
							practiceListAdapter.loadMoreFail();
						}
					}
				}).error(new IError() {
			@Override
			public void onError(int code, String msg) {
				loadFailed();
			}
		}).failure(new IFailure() {
			@Override
			public void onFailure() {
				loadFailed();
			}
		}).build().post();
	}

	/** A failed request stops the refresh spinner and marks load-more failed, so it can be retried. */
	private void loadFailed() {
		if (video_refresh != null) {
			video_refresh.setRefreshing(false);
		}
		practiceListAdapter.loadMoreFail();
	}

	private void onLoadMore() {
		practiceListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// The counter moves on only when the page arrives, so a failed page is asked again.
				getPracticeList(pageNum + 1);
			}
		}, recyclerView);
	}

	private void onRefresh(){
		video_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting the counter and clearing the list before the request makes the page-1
				// reply replace the old contents instead of adding to them.
				pageNum = 1;
				practiceListItemBeans.clear();
				practiceListAdapter.notifyDataSetChanged();
				getPracticeList(pageNum);
			}
		});
	}
	public void testf(){
		Log.e("ssssss--->","testf");
	}

}
