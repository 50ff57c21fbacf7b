package com.minotra.violet.model;

/**
 * Reply of which only the status code is kept.
 */
public class LoveProblemTypeBean {
    public int code;
}
