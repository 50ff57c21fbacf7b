package com.minotra.violet.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable reply whose data is a list of ClassifyBean categories.
 */
public class TabClassifyBean implements Serializable {
    public int code;
    public String message;
    public List<ClassifyBean> data;
}
