package com.minotra.violet.utils;

public class StarUtils {
    private static final String[] CODES = {"baiyang", "jinniu", "shuangzi", "juxie", "shizi", "chunv",
            "tiancheng", "tianxie", "sheshou", "mojie", "shuiping", "shuangyu"};

    /**
     * code 1..12 (白羊座..双鱼座) to the star code the horoscope service takes.
     */
    public static String getStarCode(int code) {
        return CODES[code - 1];
    }
}
