package com.minotra.violet.model;

import java.util.List;

/**
 * Serves as both the reply envelope and one membership plan, with id, title, price, remark, indate
 * and indateUnit.
 */
public class MemberListBean {
    public int code;
    public String message;
    public List<MemberListBean> data;
    public String id;
    public String title;
    public double price;
    public String remark;
    public int indate;
    public int indateUnit;
}
