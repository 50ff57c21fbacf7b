package com.minotra.violet.model;

/**
 * List item with a title, a type string and a picture address.
 */
public class HomeListItemBean {
    public String title;
    public String type;
    public String picUrl;
}
