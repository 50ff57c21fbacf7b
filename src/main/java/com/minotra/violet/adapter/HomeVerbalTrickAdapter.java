/*
 * Binds the home list of talk categories, where each LoveTalkItemBean's ViewType selects one of
 * eight registered layouts. Rows include a banner, a category card with a nested three-column
 * grid, option icons, two top rows, section titles, a horizontal zodiac strip and a search bar.
 * convert fills each row. Option, title and search rows only register child click IDs, so the
 * outer adapter's child-click listener handles them. Category-grid and banner taps are reported to
 * a VerbalTrickItemListener. Zodiac taps open StarInfoFragment directly through the
 * SupportActivity. One category row also shows a count that is kept for each day in SPUtils.
 */
package com.minotra.violet.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.jin.rainbow.utils.timer.DateUtils;
import com.minotra.violet.R;
import com.minotra.violet.banner.GlideImageLoader;
import com.minotra.violet.fragment.StarInfoFragment;
import com.minotra.violet.model.BannerBean;
import com.minotra.violet.model.LoveTalkItemBean;
import com.minotra.violet.model.VerbalTrickPageBean;
import com.minotra.violet.utils.DensityUtil;
import com.minotra.violet.utils.SPUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class HomeVerbalTrickAdapter extends BaseQuickAdapter<LoveTalkItemBean, BaseViewHolder> {

    private SupportActivity mContext;
    private RequestOptions options;
    /**
     * Twenty entries that repeat the ten header drawables twice. A category row at position i and
     * one at position i + 10 therefore share a header image.
     */
    private int[] bgSpeech = new int[]{R.drawable.bg_speech_head_1, R.drawable.bg_speech_head_2, R.drawable.bg_speech_head_3, R.drawable.bg_speech_head_4, R.drawable.bg_speech_head_5, R.drawable.bg_speech_head_6, R.drawable.bg_speech_head_7, R.drawable.bg_speech_head_8, R.drawable.bg_speech_head_9, R.drawable.bg_speech_head_10,
            R.drawable.bg_speech_head_1, R.drawable.bg_speech_head_2, R.drawable.bg_speech_head_3, R.drawable.bg_speech_head_4, R.drawable.bg_speech_head_5, R.drawable.bg_speech_head_6, R.drawable.bg_speech_head_7, R.drawable.bg_speech_head_8, R.drawable.bg_speech_head_9, R.drawable.bg_speech_head_10,
    };
    /**
     * starStr and imgStar are parallel arrays: index i gives both the name and the small icon of
     * the same sign, and both hold twelve entries.
     */
    private String[] starStr = new String[]{"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    private int[] imgStar = new int[]{R.drawable.ic_star_small_baiyang, R.drawable.ic_star_small_jinniu, R.drawable.ic_star_small_shuangzi, R.drawable.ic_star_small_juxie, R.drawable.ic_star_small_shizi, R.drawable.ic_star_small_chunv, R.drawable.ic_star_small_tianchen, R.drawable.ic_star_small_tianxie, R.drawable.ic_star_small_sheshou, R.drawable.ic_star_small_mojie, R.drawable.ic_star_small_shuipin, R.drawable.ic_star_small_shuangyu};
    private VerbalTrickItemListener mVerbalTrickItemListener;
    private int screenWidth;
    private int BannerHeight;

    public HomeVerbalTrickAdapter(SupportActivity context,
                                  List<LoveTalkItemBean> data) {
        super(data);
        mContext = context;
        setMultiTypeDelegate(new MultiTypeDelegate<LoveTalkItemBean>() {
            @Override
            protected int getItemType(LoveTalkItemBean item) {
                return item.ViewType;
            }

        });
        // One rounded-corner request option (radius 20, transparent placeholder), built once and
        // reused for every category header image.
        options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .placeholder(R.color.transparent);

        screenWidth = DensityUtil.getScreenWidth(context);
        BannerHeight = screenWidth * 2 / 5;

        // 1: banner, 3: category, 20: options, 21: school top, 22: area top,
        // 8: section title, 23: star list, 2: search bar
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.banner_item)
                .registerItemType(3, R.layout.adapter_verbal_trick_item)
                .registerItemType(20, R.layout.adapter_home_option_item)
                .registerItemType(21, R.layout.adapter_home_school_top)
                .registerItemType(22, R.layout.adapter_home_area_top)

                .registerItemType(8, R.layout.home_sort_title)
                .registerItemType(23, R.layout.layout_recycler_view_grey)
                .registerItemType(2, R.layout.adapter_verbal_trick_search_textview_item);

    }

    /**
     * Fills a horizontal strip with the twelve names from starStr, in array order. A new layout
     * manager and adapter are created on each bind.
     */
    private void bindStarList(BaseViewHolder helper) {

        List<String> bindData = new ArrayList<>();
        for (int i = 0; i < starStr.length; i++) {
            bindData.add(starStr[i]);
        }
        RecyclerView gridList = helper.getView(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridList.setLayoutManager(layoutManager);
        StarItemAdapter adapter = new StarItemAdapter(bindData);
        gridList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Star IDs start at 1, so the strip position is shifted by one; for example, the
                // third item (position 2) opens StarInfoFragment with 3.
                mContext.start(StarInfoFragment.newInstance(position + 1));
            }
        });


    }

    @Override
    protected void convert(BaseViewHolder helper, LoveTalkItemBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                if (item.bannerList != null && item.bannerList.size() > 0) {
                    bindTopBanner(helper, item);
                }
                break;
            case 3:
                // The header drawable is picked by this holder's position in the outer list, so
                // rows of other types above it also shift which image a category gets.
                Glide.with(mContext).load(mContext.getResources().getDrawable(bgSpeech[helper.getPosition()])).apply(options).into((ImageView) helper.getView(R.id.img_title));
                helper.setText(R.id.tv_title, item.verbalTrickCategorys.name);
                helper.setText(R.id.tv_remark, item.verbalTrickCategorys.remark);
                // Only the row at adapter position 2 shows a daily count, stored under today's
                // "yyyy-MM-dd" key. A stored 0 means no value yet, so a new key each day gets a
                // fresh count.
                if (helper.getAdapterPosition() == 2) {
                    int tag = (int) SPUtils.get(mContext, DateUtils.getCurDateStr("yyyy-MM-dd"), 0);
                    if (tag == 0) {
                        // Math.random() is in [0, 1), so the count ranges from 500 to 999, and the
                        // cast truncates it; for example, 0.25 gives 625. A stored value is never
                        // 0, so later binds on the same day reuse it.
                        double random = Math.random() * 500 + 500;
                        int count = (int) random;
                        SPUtils.put(mContext, DateUtils.getCurDateStr("yyyy-MM-dd"), count);
                        tag = count;
                    }
                    helper.setText(R.id.tv_tip, String.valueOf(tag));
                } else {
                    helper.setText(R.id.tv_tip, "");
                }
                RecyclerView recyclerView = helper.getView(R.id.recycler_view);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                // The list is captured as final so the click listener can look up the tapped child
                // by its position.
                final List<VerbalTrickPageBean.CategoryChild> categoryChildList = item.verbalTrickCategorys.childs;
                VerbalTrickItemAdapter adapter = new VerbalTrickItemAdapter(categoryChildList);
                recyclerView.setAdapter(adapter);
                // Only the child view registered in VerbalTrickItemAdapter.convert fires this. The
                // tapped child's id and name are passed on, and nothing happens while no listener
                // is set.
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View itemView, int position) {
                        if (mVerbalTrickItemListener != null) {
                            VerbalTrickPageBean.CategoryChild bean = categoryChildList.get(position);
                            mVerbalTrickItemListener.onItemChildClick(itemView, position, bean.id, bean.name);
                        }
                    }
                });

                break;

            case 8:
                helper.setText(R.id.tv_title, item.titleItemBean.titleName);
                // The title is also stored as a tag on the clickable header, so whoever handles
                // the rlt_title child click can tell sections apart.
                helper.setTag(R.id.rlt_title, item.titleItemBean.titleName);
                // With this library, setGone(id, true) makes the view visible. So "精彩文章", "恋爱现场"
                // and "推荐FM" show the tv_more link, and every other title hides it.
                if (item.titleItemBean.titleName.equals("精彩文章") || item.titleItemBean.titleName.equals("恋爱现场") || item.titleItemBean.titleName.equals("推荐FM")) {
                    helper.setGone(R.id.tv_more, true);
                } else {
                    helper.setGone(R.id.tv_more, false);
                }
                helper.addOnClickListener(R.id.rlt_title);
                break;
            case 20:
                // The three option icons only register as child clicks here, so the outer
                // adapter's OnItemChildClickListener decides what each one does.
                helper.addOnClickListener(R.id.img_emoji);
                helper.addOnClickListener(R.id.img_show);
                helper.addOnClickListener(R.id.img_help);
                break;

            case 23:
                bindStarList(helper);
                break;

            case 2:
                helper.addOnClickListener(R.id.search_item);
                TextView et_search = helper.getView(R.id.et_search);
                et_search.setHint("搜索话术");
                break;

        }
    }

    /**
     * Collects picUrl in list order, so the index given to OnBannerClick maps straight back to the
     * banners list.
     */
    private void bindTopBanner(BaseViewHolder helper, LoveTalkItemBean item) {
        final List<BannerBean> banners = item.bannerList;
        if (banners == null || banners.size() == 0) return;
        Banner banner = helper.getView(R.id.banner);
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
            public void OnBannerClick(int i) {
                // Calls the listener without a null check, so setVerbalTrickItemListener has to
                // run before a banner can be tapped.
                mVerbalTrickItemListener.onBannerChildClick(i, banners.get(i));
            }
        });
    }

    public void setVerbalTrickItemListener(VerbalTrickItemListener mVerbalTrickItemListener) {
        this.mVerbalTrickItemListener = mVerbalTrickItemListener;
    }

    /**
     * Alternates each sign between the top and bottom blocks of the item layout to form a zigzag.
     * Even positions (0, 2, …) show the top block, and odd positions show the bottom block. The
     * icon comes from imgStar at the same index as the name.
     */
    public class StarItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public StarItemAdapter(List<String> data) {
            super(R.layout.adapter_star_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if (helper.getAdapterPosition() % 2 == 0) {
                helper.setGone(R.id.lt_star_top, true);
                helper.setGone(R.id.lt_star_bottom, false);
                helper.setText(R.id.tv_star_top, item);
                helper.setImageResource(R.id.img_star_top, imgStar[helper.getAdapterPosition()]);
            } else {
                helper.setGone(R.id.lt_star_top, false);
                helper.setGone(R.id.lt_star_bottom, true);
                helper.setText(R.id.tv_star_bottom, item);
                helper.setImageResource(R.id.img_star_bottom, imgStar[helper.getAdapterPosition()]);
            }
        }
    }

    /**
     * Grid adapter for one category's children. Each cell's border colour cycles pink, yellow,
     * blue by position: position 4 gives 4 % 3 = 1, which is yellow.
     */
    public class VerbalTrickItemAdapter extends BaseQuickAdapter<VerbalTrickPageBean.CategoryChild, BaseViewHolder> {

        public VerbalTrickItemAdapter(List<VerbalTrickPageBean.CategoryChild> data) {
            super(R.layout.adapter_grid_text_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VerbalTrickPageBean.CategoryChild item) {

            helper.setText(R.id.tv_verbal_trick_child, item.name);
            helper.setBackgroundRes(R.id.lt_speech, bgBorder()[helper.getAdapterPosition()]);
            // Registering this child click is what lets the outer OnItemChildClickListener report
            // the tapped category child.
            helper.addOnClickListener(R.id.tv_verbal_trick_child);
        }

        /**
         * A new twelve-entry array is built on each call, and one is made for every cell bind.
         */
        private int[] bgBorder() {
            return new int[]{R.drawable.bg_pink_conner, R.drawable.bg_yellow_conner, R.drawable.bg_blue_conner, R.drawable.bg_pink_conner, R.drawable.bg_yellow_conner, R.drawable.bg_blue_conner, R.drawable.bg_pink_conner, R.drawable.bg_yellow_conner, R.drawable.bg_blue_conner, R.drawable.bg_pink_conner, R.drawable.bg_yellow_conner, R.drawable.bg_blue_conner};
        }
    }

    /**
     * Callbacks from the home list: a category-child tap gives the child's id and name, and a
     * banner tap gives its index and BannerBean.
     */
    public interface VerbalTrickItemListener {
        void onItemChildClick(View view, int position, String mId, String mName);

        void onBannerChildClick(int position, BannerBean bannerBean);
    }
}
