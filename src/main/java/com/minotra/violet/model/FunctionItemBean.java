package com.minotra.violet.model;

import java.util.List;

/**
 * One home-list row; ViewType picks the fields used: 1 uses bannerList, 2 uses TopBar_Title, 3
 * uses functionBeans.
 */
public class FunctionItemBean {
    public int ViewType;
    public String TopBar_Title;
    public List<BannerBean> bannerList;
    public List<FunctionBean> functionBeans;
}
