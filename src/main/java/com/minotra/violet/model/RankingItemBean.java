package com.minotra.violet.model;

/**
 * One ranking row with a name and a subName.
 */
public class RankingItemBean {
    public String name;
    public String subName;
}
