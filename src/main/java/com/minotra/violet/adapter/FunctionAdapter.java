/*
 * Binds a home-screen list whose rows are one of three registered layouts, picked by each
 * FunctionItemBean's ViewType: a top image banner, a title bar, or a nested two-column grid of
 * function tiles. The constructor registers the types and measures the screen, so the banner size
 * is known before any bind. For a grid row, convert builds a GridListItemAdapter that tags each
 * tile with its title. A click handler then reads that tag to start a fragment through the hosting
 * SupportActivity, or to show a dialog or a toast. Banner taps go to the BannerItemListener, which
 * has to be set through setBannerItemListener before a banner can be tapped.
 */
package com.minotra.violet.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.banner.GlideImageLoader;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.fragment.BookMijiFragment;
import com.minotra.violet.fragment.PicIndexFragment;
import com.minotra.violet.fragment.ShowGroupIndexFragment;
import com.minotra.violet.fragment.WebViewFragment;
import com.minotra.violet.model.BannerBean;
import com.minotra.violet.model.FunctionBean;
import com.minotra.violet.model.FunctionItemBean;
import com.minotra.violet.page.caseView.CaseCatgFragment;
import com.minotra.violet.utils.CommonUtils;
import com.minotra.violet.utils.DensityUtil;
import com.minotra.violet.utils.SPUtils;
import com.minotra.violet.widget.ConfirmDialog;
import com.minotra.violet.widget.GridSpacingItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class FunctionAdapter extends BaseQuickAdapter<FunctionItemBean, BaseViewHolder> {
    private SupportActivity mContext;
    /**
     * Backgrounds for grid tiles, chosen by the tile's adapter position, so tiles 0 to 7 each get
     * a different drawable.
     */
    private int[] bgRes = new int[]{R.drawable.bt_one, R.drawable.bt_two, R.drawable.bt_three, R.drawable.bt_four, R.drawable.bt_five,R.drawable.bt_six,R.drawable.bt_seven,R.drawable.bt_eight};
    private int screenWidth;
    private int screenHeight;
    /**
     * Banner height is two fifths of the screen width, with integer division; for example, a 1080
     * px wide screen gives 1080 * 2 / 5 = 432 px.
     */
    private int BannerHeight;
    /**
     * Receives banner taps. The banner click handler calls it without checking, so it has to be
     * set before a banner is shown.
     */
    private BannerItemListener mBannerItemListener;

    public FunctionAdapter(SupportActivity context, List<FunctionItemBean> data) {
        super(data);
        mContext = context;
        // Each item's layout comes straight from its ViewType field, so that value has to be one
        // of the types registered below.
        setMultiTypeDelegate(new MultiTypeDelegate<FunctionItemBean>() {
            @Override
            protected int getItemType(FunctionItemBean item) {
                return item.ViewType;
            }

        });

        // 1: top banner, 3: function grid, 2: top bar
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.home_top_banner)
                .registerItemType(3, R.layout.layout_recycler_view)
                .registerItemType(2, R.layout.layout_topbar_trans);

        screenWidth = DensityUtil.getScreenWidth(context);
        screenHeight = DensityUtil.getScreenHeight(context);
        BannerHeight = screenWidth * 2 / 5;
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionItemBean item) {
        // The view type was resolved from ViewType when the holder was created, so this switch
        // matches the layouts registered in the constructor.
        switch (helper.getItemViewType()) {
            case 1:
                // A banner row with a null or empty list is left unbound.
                if (item.bannerList != null && item.bannerList.size() > 0) {
                    bindTopBanner(helper, item);
                }
                break;
            case 2:
                helper.setText(R.id.tv_title, item.TopBar_Title);
                break;
            case 3:
                RecyclerView recyclerView = helper.getView(R.id.recyclerview);
                // A new layout manager and grid adapter are created on every bind of this row; the
                // grid has two vertical columns. The spacing is added only on the first bind.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                // Held views are reused when the list scrolls, so without this check every rebind
                // would add one more decoration and widen the gaps between tiles.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, true));
                }
                // Turning focus off keeps the nested grid from taking focus inside the outer list.
                recyclerView.setFocusable(false);
                recyclerView.setFocusableInTouchMode(false);
                GridListItemAdapter adapter = new GridListItemAdapter(item.functionBeans);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The tag is the tile title set in GridListItemAdapter.convert, so these
                        // labels must match FunctionBean titles exactly; a title with no case does
                        // nothing. The "头像" and "表情包" cases both open PicIndexFragment.
                        switch (view.getTag().toString()) {
                            case "头像":
                                //头像
                                mContext.start(PicIndexFragment.newInstance());
                                break;
                            case "展示面":
                                //展示面
                                mContext.start(ShowGroupIndexFragment.newInstance());
                                //展示面
                                break;
                            case "表情包":
                                //表情包
                                mContext.start(PicIndexFragment.newInstance());
                                //表情包
                                break;
                            case "客服":
                                // Reads the stored contact ID under CONFIG_COW.WECHAT and falls
                                // back to an empty string when nothing is saved, so the dialog
                                // text then ends with no ID.
                                String wechat = (String) SPUtils.get(mContext, CONFIG_COW.WECHAT, "");
                                // Confirming copies the ID to the clipboard through
                                // CommonUtils.copy and shows a toast. Cancelling does nothing.
                                new ConfirmDialog(mContext, "有任何问题请添加导师微信咨询：" + wechat, new ConfirmDialog.OnConfirmClickListener() {
                                    @Override
                                    public void onConfirm(String data) {

                                        CommonUtils.copy(wechat);

                                        ToastUtil.showShort(mContext, "复制成功");

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, "").setBtn_ConfirmText("复制微信号");

                                break;
                            case "表白工具":
                                //表白工具
                                WebViewFragment fragment = WebViewFragment.newInstance(
                                        "",
                                        CONFIG_COW.LOVE_TOOLS_BASE_URL + "api/confession/detailPage",
                                        "表白工具",
                                        1);
                                mContext.start(fragment);
                                fragment.setisHasShare(true);
                                //表白工具
                                break;
                            case "免费领取":
                                //免费领取
                                mContext.start(BookMijiFragment.newInstance());
                                //免费领取
                                break;
                            case "精彩文章":
                                mContext.start(CaseCatgFragment.newInstance());
                                break;
                            case "后续更新":
                                ToastUtil.showShort(mContext, "该模块正在开发");
                                //后续更新
                                break;
                        }

                    }
                });
                break;
        }
    }

    /**
     * Gives the banner a fixed screenWidth by BannerHeight size, then collects picUrl in list
     * order. Because of that order, the position passed to the click callback indexes banners
     * directly, and image 2 maps to banners.get(2).
     */
    private void bindTopBanner(BaseViewHolder helper, FunctionItemBean item) {
        final List<BannerBean> banners = item.bannerList;
        if (banners == null || banners.size() == 0) return;
        Banner banner = helper.getView(R.id.banner);
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(screenWidth, BannerHeight);
        banner.setLayoutParams(bannerParams);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        List<String> images = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            images.add(banners.get(i).picUrl);
        }
        banner.setImages(images);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        banner.setDelayTime(6000);
        //设置点击监听
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position is used as an index into banners, which works because images was
                // filled in the same order.
                mBannerItemListener.onBannerChildClick(position, banners.get(position));
            }
        });
    }

    public void setBannerItemListener(BannerItemListener mBannerItemListener) {
        this.mBannerItemListener = mBannerItemListener;
    }

    /**
     * Inner adapter for one grid row. It reads bgRes from the outer instance, which is why it is a
     * non-static inner class.
     */
    public class GridListItemAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {

        public GridListItemAdapter(List<FunctionBean> data) {
            super(R.layout.layout_function_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FunctionBean item) {

            // The title is stored as a tag on the tile's root view, and the outer click handler
            // switches on that tag to pick the action.
            helper.getView(R.id.lt_function_item).setBackgroundResource(bgRes[helper.getAdapterPosition()]);
            helper.setText(R.id.tv_function, item.title);
            helper.setTag(R.id.lt_function_item, item.title);
        }
    }

    /**
     * Callback for banner taps, giving the tapped index and its BannerBean.
     */
    public interface BannerItemListener {
        void onBannerChildClick(int position, BannerBean bean);
    }
}
