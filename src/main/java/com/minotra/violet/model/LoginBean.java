package com.minotra.violet.model;

/**
 * Login reply; unlike the other envelopes, its text is in msg, and data holds the token, nickName,
 * headImg and isVip.
 */
public class LoginBean {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String token;
        public String nickName;
        public String headImg;
        public boolean isVip;
    }
}
