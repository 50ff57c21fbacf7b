package com.minotra.violet.model;

import java.util.List;

/**
 * One row of a mixed list: ViewType plus either a banner list, a VerbalTrickPageBean category or a
 * heading.
 */
public class LoveTalkItemBean {
    public int ViewType;
    public List<BannerBean> bannerList;
    public VerbalTrickPageBean.Category verbalTrickCategorys;
    public HomeTitleItemBean titleItemBean;
}
