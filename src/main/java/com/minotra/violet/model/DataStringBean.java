package com.minotra.violet.model;

/**
 * Reply envelope whose data payload is a single string.
 */
public class DataStringBean {
    public int code;
    public String message;
    public String data;
}
