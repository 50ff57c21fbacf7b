package com.minotra.violet.model;

/**
 * Heading row carrying only its heading text.
 */
public class HomeTitleItemBean {
    public String titleName;
}
