package com.minotra.violet.model;

import java.util.List;

/**
 * Reply envelope whose data is a plain list of strings.
 */
public class StringListBean {
    public int code;
    public String message;
    public List<String> data;
}
