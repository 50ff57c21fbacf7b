package com.minotra.violet.model;

import java.util.List;

/**
 * Reply whose data holds categorys, a two-level tree: each Category has a name, a remark and
 * childs, and each child has an id and a name.
 */
public class VerbalTrickPageBean {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public List<Category> categorys;
    }

    public static class Category {
        public String name;
        public String remark;
        public List<CategoryChild> childs;
    }

    public static class CategoryChild {
        public String id;
        public String name;
    }
}
