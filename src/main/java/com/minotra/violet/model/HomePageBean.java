package com.minotra.violet.model;

import java.util.List;

/**
 * Reply of index/info; its data carries the banner list and the wechat value that MainPageFragment
 * stores.
 */
public class HomePageBean {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<BannerBean> banners;
        public String wechat;
    }
}
