package com.minotra.violet.model;

/**
 * A question paired with its answer text.
 */
public class MyQuestionListBean {
    public String problem;
    public String answer;
}
