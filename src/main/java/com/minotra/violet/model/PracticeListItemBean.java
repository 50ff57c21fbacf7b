package com.minotra.violet.model;

/**
 * One practice entry with id, title, type and picUrl, plus the ints like, read, likeStatus and
 * showVip.
 */
public class PracticeListItemBean {
    public String id;
    public String title;
    public String type;
    public String picUrl;
    public int like;
    public int read;
    public int likeStatus;
    public int showVip;
}
