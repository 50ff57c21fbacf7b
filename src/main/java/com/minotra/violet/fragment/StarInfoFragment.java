/*
 * Shows one zodiac sign's horoscope and lets the user switch between today, tomorrow, week, month
 * and year readings. The sign comes from a 1-based code passed in the arguments. onBindView stores
 * the code, binds the views, and sets the sign's name and icon from two parallel arrays. It then
 * calls getStarData, whose single GET asks for all five periods at once. A successful response is
 * parsed into starBean, the shared state every tab setter reads, and today's reading is shown with
 * its tab underlined; tapping a tab only redraws from starBean and makes no request.
 */
package com.minotra.violet.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.IFailure;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.gson.GSONUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.R;
import com.minotra.violet.base.RainBowDelagate;
import com.minotra.violet.model.StartBean;
import com.minotra.violet.utils.StarUtils;
import com.minotra.violet.widget.centerviewpager.GalleryAdapter;

public class StarInfoFragment extends RainBowDelagate {


    /**
     * Last parsed response. It is null until the first successful request, and each later success
     * replaces it whole, so the tabs always show the most recently loaded sign.
     */
    private StartBean starBean;
    /**
     * Holds the 1-based sign code (1 to 12). Every array lookup and request subtracts 1 from it to
     * get a zero-based index.
     */
    private int positon = 0;
    /**
     * Twelve sign names in the same order as imgStar. The two arrays are indexed together, so
     * reordering one without the other pairs a name with the wrong icon.
     */
    private String[] starStr = {"白羊座  ", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    /**
     * Icons matching starStr entry for entry.
     */
    private int[] imgStar = {R.drawable.ic_star_small_baiyang, R.drawable.ic_star_small_jinniu, R.drawable.ic_star_small_shuangzi
            , R.drawable.ic_star_small_juxie, R.drawable.ic_star_small_shizi, R.drawable.ic_star_small_chunv
            , R.drawable.ic_star_small_tianchen, R.drawable.ic_star_small_tianxie, R.drawable.ic_star_small_sheshou
            , R.drawable.ic_star_small_mojie, R.drawable.ic_star_small_shuipin, R.drawable.ic_star_small_shuangyu};


    GalleryAdapter adapter;
    private RatingBar ratingBar1, ratingBar2, ratingBar3, ratingBar4;
    private TextView tv_star_today, tv_star_tom, tv_star_week, tv_star_month, tv_star_year
            , tv_star_color, tv_star_grxz, tv_star_luckyhour, tv_star_num, tv_star_love_yunshi, tv_star_all_yunshi, tv_star;
    private ImageView img_star;

    ViewPager viewPager;
    private int code;

    /**
     * Stores the sign code in the arguments under "code", the key onBindView reads back, so the
     * two must stay in step.
     */
    public static StarInfoFragment newInstance(int code) {
        Bundle args = new Bundle();
        args.putInt("code", code);
        StarInfoFragment fragment = new StarInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_star_info;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        setTopbar(rootView, "", true);
        // A missing argument falls back to 1, the first sign. The value must be 1 to 12 because
        // initView indexes starStr and imgStar with code - 1, so 0 or 13 would throw
        // ArrayIndexOutOfBoundsException.
        code = getArguments().getInt("code", 1);
        // Set before initView, which reads it to pick the name and icon.
        positon = code;
        initView(rootView);
        // Passes the zero-based index, and getStarData adds 1 back before converting it. For
        // example, code 3 gives index 2, and StarUtils is asked for sign 3.
        getStarData(positon - 1);

    }

    /**
     * Binds every view the setters write to and hooks all five tabs to the shared listener.
     * onBindView calls it before getStarData, so the fields exist when a response callback writes
     * to them.
     */
    private void initView(View rootView) {
        ratingBar1 = rootView.findViewById(R.id.ratingbar1);
        ratingBar2 = rootView.findViewById(R.id.ratingbar2);
        ratingBar3 = rootView.findViewById(R.id.ratingbar3);
        ratingBar4 = rootView.findViewById(R.id.ratingbar4);
        tv_star_num = rootView.findViewById(R.id.tv_star_num);
        tv_star_luckyhour = rootView.findViewById(R.id.tv_star_luckyhour);
        tv_star_grxz = rootView.findViewById(R.id.tv_star_grxz);
        tv_star_color = rootView.findViewById(R.id.tv_star_color);
        tv_star_all_yunshi = rootView.findViewById(R.id.tv_star_all_yunshi);
        tv_star_love_yunshi = rootView.findViewById(R.id.tv_star_love_yunshi);
        tv_star_today = rootView.findViewById(R.id.tv_star_today);
        tv_star_tom = rootView.findViewById(R.id.tv_star_tom);
        tv_star_week = rootView.findViewById(R.id.tv_star_week);
        tv_star_month = rootView.findViewById(R.id.tv_star_month);
        tv_star_year = rootView.findViewById(R.id.tv_star_year);
        tv_star = rootView.findViewById(R.id.tv_star);
        img_star = rootView.findViewById(R.id.img_star);

        tv_star_today.setOnClickListener(onClickListener);
        tv_star_tom.setOnClickListener(onClickListener);
        tv_star_week.setOnClickListener(onClickListener);
        tv_star_month.setOnClickListener(onClickListener);
        tv_star_year.setOnClickListener(onClickListener);
        tv_star.setText(starStr[positon - 1]);
        // Loads the icon through the activity's Resources at the same index as the name above, so
        // code 1 picks the first entry of both arrays.
        img_star.setImageDrawable(_mActivity.getResources().getDrawable(imgStar[positon - 1]));
    }

    /**
     * One listener serves all five tabs. It clears every tab background first so only the tapped
     * tab keeps the underline. The setters read starBean, which is only non-null once a response
     * has succeeded, so a tap before that does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (starBean == null) return;
            tv_star_today.setBackgroundResource(R.color.transparent);
            tv_star_tom.setBackgroundResource(R.color.transparent);
            tv_star_week.setBackgroundResource(R.color.transparent);
            tv_star_month.setBackgroundResource(R.color.transparent);
            tv_star_year.setBackgroundResource(R.color.transparent);
            switch (view.getId()) {
                case R.id.tv_star_today: // 今日
                    tv_star_today.setBackgroundResource(R.drawable.ic_star_line);
                    setTodayData();
                    break;
                case R.id.tv_star_tom: // 明日
                    tv_star_tom.setBackgroundResource(R.drawable.ic_star_line);
                    setTomorrowData();
                    break;
                case R.id.tv_star_week: // 周
                    tv_star_week.setBackgroundResource(R.drawable.ic_star_line);
                    setWeekData();
                    break;
                case R.id.tv_star_month: // 月
                    tv_star_month.setBackgroundResource(R.drawable.ic_star_line);
                    setMonthData();
                    break;
                case R.id.tv_star_year: // 年
                    tv_star_year.setBackgroundResource(R.drawable.ic_star_line);
                    setYearData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets up the gallery ViewPager with a GalleryAdapter, keeps three pages alive on each side of
     * the current one, spaces pages 40 pixels apart and jumps to the current sign before
     * requesting its data.
     */
    private void initPager(View contentView) {
        viewPager = contentView.findViewById(R.id.vp_star);
        adapter = new GalleryAdapter(getContext());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(40);
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Shrinks height and fades pages by their offset from the centre. A page half off
                // to the left (position -0.5) gets scaleY 0.9 and alpha 0.75, and a page half off
                // to the right (0.5) gets the same values. Pages at position 1 or beyond are fixed
                // at alpha 0.3 and scaleY 0.8.
                if (position < 0) {
                    view.setScaleY(position * 0.2f + 1);
                    view.setAlpha(position * 0.5f + 1);
                } else if (position < 1) {
                    view.setAlpha(1 - position * 0.5f);
                    view.setScaleY(1 + position * -0.2f);
                } else {
                    view.setAlpha(0.3f);
                    view.setScaleY(0.8f);
                }
            }
        });
        // Page indexes are zero-based, so code 5 selects page 4, the same index getStarData
        // receives.
        viewPager.setCurrentItem(positon - 1, true);
        getStarData(positon - 1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.e("star", "" + i);
                getStarData(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Requests the horoscope for one zero-based sign index; position + 1 turns it back into the
     * 1-based code that StarUtils converts into the sign parameter. The four "need" flags ask for
     * tomorrow, week, month and year alongside today, so a single response fills every tab. The
     * call is asynchronous, and its result lands in the success or failure callback.
     */
    private void getStarData(int position) {

        RestClient.builder()
                .setUrl("https://route.showapi.com/872-1")
                .setParams("showapi_appid", "YOUR_SHOWAPI_APPID")
                .setParams("star", StarUtils.getStarCode(position + 1))
                .setParams("needTomorrow", 1)
                .setParams("needWeek", 1)
                .setParams("needMonth", 1)
                .setParams("needYear", 1)
                .setParams("showapi_sign", "YOUR_SHOWAPI_SIGN")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Once starBean is set here, the tab listener starts responding, since it
                        // ignores taps while starBean is null.
                        starBean = new GSONUtil<StartBean>().JsonStrToObject(response, StartBean.class);
                        // Any tab chosen before the reload is reset: the underline moves back to
                        // today, matching the today data shown next.
                        tv_star_today.setBackgroundResource(R.drawable.ic_star_line);
                        tv_star_tom.setBackgroundResource(R.color.transparent);
                        tv_star_week.setBackgroundResource(R.color.transparent);
                        tv_star_month.setBackgroundResource(R.color.transparent);
                        tv_star_year.setBackgroundResource(R.color.transparent);
                        setTodayData();
                        Log.e("star", starBean.showapi_res_body.star);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // On failure starBean keeps its previous value. The tabs then still show
                        // the last successful response, or stay inert if none has arrived, and the
                        // user sees a short toast.
                        Log.e("w", "dddddd");
                        ToastUtil.showShort(_mActivity, "加载失败");
                    }
                })
                .build()
                .get();
    }

    /**
     * Copies the day section into the views. ratingBar1 to ratingBar4 take the summary, work, love
     * and money scores. The text views take lucky colour, grxz, lucky direction, lucky number,
     * love text and general text. The other four setters use the same mapping for their own
     * section, so a new field must be added to all five. Requires starBean and its body to be
     * non-null.
     */
    private void setTodayData() {
        ratingBar1.setStar(starBean.showapi_res_body.day.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.day.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.day.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.day.money_star);
        tv_star_color.setText(starBean.showapi_res_body.day.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.day.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.day.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.day.lucky_num);
        tv_star_love_yunshi.setText(starBean.showapi_res_body.day.love_txt);
        tv_star_all_yunshi.setText(starBean.showapi_res_body.day.general_txt);
    }

    /**
     * Same mapping as setTodayData, reading the tomorrow section.
     */
    private void setTomorrowData() {
        ratingBar1.setStar(starBean.showapi_res_body.tomorrow.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.tomorrow.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.tomorrow.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.tomorrow.money_star);
        tv_star_color.setText(starBean.showapi_res_body.tomorrow.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.tomorrow.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.tomorrow.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.tomorrow.lucky_num);
        tv_star_love_yunshi.setText(starBean.showapi_res_body.tomorrow.love_txt);
        tv_star_all_yunshi.setText(starBean.showapi_res_body.tomorrow.general_txt);
    }

    /**
     * Same mapping as setTodayData, reading the week section.
     */
    private void setWeekData() {
        ratingBar1.setStar(starBean.showapi_res_body.week.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.week.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.week.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.week.money_star);
        tv_star_color.setText(starBean.showapi_res_body.week.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.week.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.week.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.week.lucky_num);
        tv_star_love_yunshi.setText(starBean.showapi_res_body.week.love_txt);
        tv_star_all_yunshi.setText(starBean.showapi_res_body.week.general_txt);
    }

    /**
     * Same mapping as setTodayData, reading the month section.
     */
    private void setMonthData() {
        ratingBar1.setStar(starBean.showapi_res_body.month.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.month.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.month.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.month.money_star);
        tv_star_color.setText(starBean.showapi_res_body.month.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.month.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.month.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.month.lucky_num);
        tv_star_love_yunshi.setText(starBean.showapi_res_body.month.love_txt);
        tv_star_all_yunshi.setText(starBean.showapi_res_body.month.general_txt);
    }

    /**
     * Same mapping as setTodayData, reading the year section.
     */
    private void setYearData() {
        ratingBar1.setStar(starBean.showapi_res_body.year.summary_star);
        ratingBar2.setStar(starBean.showapi_res_body.year.work_star);
        ratingBar3.setStar(starBean.showapi_res_body.year.love_star);
        ratingBar4.setStar(starBean.showapi_res_body.year.money_star);
        tv_star_color.setText(starBean.showapi_res_body.year.lucky_color);
        tv_star_grxz.setText(starBean.showapi_res_body.year.grxz);
        tv_star_luckyhour.setText(starBean.showapi_res_body.year.lucky_direction);
        tv_star_num.setText(starBean.showapi_res_body.year.lucky_num);
        tv_star_love_yunshi.setText(starBean.showapi_res_body.year.love_txt);
        tv_star_all_yunshi.setText(starBean.showapi_res_body.year.general_txt);
    }

}
