package com.minotra.violet.model;

/**
 * One exhibit in a picture category: the imgUrl and imageUrl fields plus text content.
 */
public class ExhibitionBean {
    public String imgUrl;
    public String imageUrl;
    public String content;
}
