package com.minotra.violet.model;

import java.io.Serializable;

/**
 * Serializable category; PracticePageAdapter shows its title as the tab title.
 */
public class ClassifyBean implements Serializable {
    public String id;
    public String title;
    public String value;
}
