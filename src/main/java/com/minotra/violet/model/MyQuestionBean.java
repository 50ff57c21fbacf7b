package com.minotra.violet.model;

/**
 * One question row; like() treats likeStatus 1 as already liked and raises likeCount.
 */
public class MyQuestionBean {
    public String id;
    public String problem;
    public int likeCount;
    public int likeStatus;
}
