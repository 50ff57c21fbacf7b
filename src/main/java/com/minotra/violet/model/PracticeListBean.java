package com.minotra.violet.model;

import java.util.List;

/**
 * Reply envelope whose data is a list of PracticeListItemBean rows.
 */
public class PracticeListBean {
    public int code;
    public String message;
    public List<PracticeListItemBean> data;
}
