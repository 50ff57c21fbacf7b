package com.minotra.violet.model;

import java.util.List;

/**
 * Reply of pic/index; on code 200, data goes to ShowPicIndexContentAdapter.
 */
public class PicIndexBean {
    public int code;
    public String message;
    public List<PicIndexContentBean> data;
}
