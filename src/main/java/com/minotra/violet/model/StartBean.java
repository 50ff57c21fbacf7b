package com.minotra.violet.model;

/**
 * Reply whose showapi_res_body holds a star name and one Fortune each for day, tomorrow, week,
 * month and year. Each Fortune has four int star values (summary, work, love, money) and text
 * fields such as lucky_color, lucky_num, love_txt and general_txt.
 */
public class StartBean {
    public Body showapi_res_body;

    public static class Body {
        public String star;
        public Fortune day;
        public Fortune tomorrow;
        public Fortune week;
        public Fortune month;
        public Fortune year;
    }

    public static class Fortune {
        public int summary_star;
        public int work_star;
        public int love_star;
        public int money_star;
        public String lucky_color;
        public String grxz;
        public String lucky_direction;
        public String lucky_num;
        public String love_txt;
        public String general_txt;
    }
}
