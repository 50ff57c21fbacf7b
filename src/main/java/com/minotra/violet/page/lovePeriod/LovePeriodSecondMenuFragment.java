/*
 * Lists the subcategories passed in its arguments in a vertical RecyclerView. When a row is
 * tapped, it marks that row checked and asks the parent LovePeriodSecondFragment to show a
 * question list for that subcategory with the same time id. The parent must be a
 * LovePeriodSecondFragment, since showContent casts it to that type.
 */
package com.minotra.violet.page.lovePeriod;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minotra.violet.R;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.fragment.QuestionCatgListFragment;
import com.minotra.violet.model.ClassifyBean;
import com.minotra.violet.model.TabClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class LovePeriodSecondMenuFragment extends RainBowDelagate {
    private RecyclerView recyclerView;
    private List<ClassifyBean> menuList = new ArrayList<>();
    private LovePeriodMenuAdapter lovePeriodMenuAdapter;

    private String timeId = "";

    /**
     * The whole TabClassifyBean travels in the arguments under the key avatarsType, so it must be
     * Serializable.
     */
    public static LovePeriodSecondMenuFragment newInstance(String timeId, TabClassifyBean tabClassify) {
        Bundle args = new Bundle();
        args.putSerializable("avatarsType", tabClassify);
        args.putString("timeId",timeId);
        LovePeriodSecondMenuFragment fragment = new LovePeriodSecondMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_avatars_menu_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        timeId = getArguments().getString("timeId");
        TabClassifyBean tabClassify = (TabClassifyBean) getArguments().getSerializable("avatarsType");
        // Clearing first keeps a rebind with the same arguments from duplicating rows; menuList is
        // the adapter's data, so click positions index it directly.
        menuList.clear();
        menuList.addAll(tabClassify.data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        lovePeriodMenuAdapter = new LovePeriodMenuAdapter(menuList);
        recyclerView.setAdapter(lovePeriodMenuAdapter);
        lovePeriodMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                lovePeriodMenuAdapter.setItemChecked(position);
                showContent(position);
            }
        });
    }

    private void showContent(int position) {
        lovePeriodMenuAdapter.setItemChecked(position);
        // Example: tapping row 2 builds a list for menuList.get(2).id under this page's timeId,
        // and the parent swaps it into the content container.
        QuestionCatgListFragment fragment = QuestionCatgListFragment.newInstance(timeId, menuList.get(position).id);
        LovePeriodSecondFragment parentFragment = (LovePeriodSecondFragment) getParentDelegate();
        parentFragment.switchContentFragment(fragment);
    }
}
