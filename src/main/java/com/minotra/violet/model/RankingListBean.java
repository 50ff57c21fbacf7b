package com.minotra.violet.model;

import java.util.List;

/**
 * Reply envelope whose data is a list of RankingItemBean rows.
 */
public class RankingListBean {
    public int code;
    public String message;
    public List<RankingItemBean> data;
}
