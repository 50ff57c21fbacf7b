package com.minotra.violet.model;

/**
 * Holds a banner picture and a value that MainPageFragment appends to ARTICLE_URL on click.
 */
public class BannerBean {
    public String picUrl;
    public String value;
}
