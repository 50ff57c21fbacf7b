package com.minotra.violet.model;

import java.util.List;

/**
 * Serves as both the reply envelope (code, message, data) and one course row (title, picUrl, url).
 */
public class CousersListBean {
    public int code;
    public String message;
    public List<CousersListBean> data;
    public String title;
    public String picUrl;
    public String url;
}
