package com.minotra.violet.model;

/**
 * Reply holding only a status code and message; code 200 is read as success.
 */
public class BaseBean {
    public int code;
    public String message;
}
