package com.minotra.violet.model;

import java.util.List;

/**
 * Reply of youaskianswer/list; data holds one page of MyQuestionBean rows.
 */
public class QuestionCatgListBean {
    public int code;
    public String message;
    public List<MyQuestionBean> data;
}
