package com.minotra.violet.model;

import java.util.List;

/**
 * Reply of book/list; when code is 200, BookMijiFragment passes data, a list of items with title,
 * date and thumbnail, to its adapter.
 */
public class LoveMijiBean {
    public int code;
    public String message;
    public List<LoveValuableItem> data;

    public static class LoveValuableItem {
        public String title;
        public String date;
        public String thumbnail;
    }
}
