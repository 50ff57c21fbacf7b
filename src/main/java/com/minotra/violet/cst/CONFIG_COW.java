/*
 * Holds shared names and settings. Strings such as TOKEN and WECHAT serve as SPUtils keys. The two
 * non-final URLs are filled at startup, and the two ints are paging and code values.
 */
package com.minotra.violet.cst;

public class CONFIG_COW {
    public static final String TOKEN = "token";
    public static final String USER_NAME = "user_name";
    public static final String USER_HEAD_IMG = "user_head_img";
    public static final String ISVIP = "is_vip";
    public static final String ISFIRST = "is_first";
    public static final String IS_GUIDE_FIRST = "is_guide_first";
    public static final String IS_SHOW_PERMISSION = "is_show_permission";
    public static final String SWITCH_SUSPEND = "switch_suspend";
    public static final String INVITE_CODE = "invite_code";
    public static final String INCOME_CODE_URL = "income_code_url";
    public static final String WECHAT = "wechat";
    public static final String PAY_SUCCESS_MSG = "pay_success_msg";
    public static final String HOMEDATA = "home_data";
    /**
     * This is not a preference key; it is sent as the bannelVersionNum parameter of index/info.
     */
    public static final String BANNELVERSIONNUM = "1";
    /** Set by MainApplication from R.string.api_host, the content server. */
    public static String ARTICLE_URL;
    /**
     * Set once in MainApplication.onCreate, and ARTICLE_URL is derived from it, so both are null
     * before that runs.
     */
    public static String LOVE_TOOLS_BASE_URL;
    /**
     * Sent as pageSize and also compared with each page's row count to detect the last page.
     */
    public static final int PAGE_SIZE = 10;
    public static final int TOKEN_EXPIRED = 401;
}
