package com.minotra.violet.model;

import java.util.List;

/**
 * One picture category: a value string and its list of ExhibitionBean entries.
 */
public class PicIndexContentBean {
    public String value;
    public List<ExhibitionBean> exhibitionBeanList;
}
