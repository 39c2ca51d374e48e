/*
 * Gson target for the plan list. money and avg stay text, day_time and user_num are ints, and
 * day_time is what a purchase sends back.
 */
package com.jalrirel.xinby.bean;

import java.util.List;

/** Reply of the VIP plan list. */
public class VipListResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String money;
        private int day_time;
        private String avg;
        private int user_num;

        public String getMoney() {
            return money;
        }

        public int getDay_time() {
            return day_time;
        }

        public String getAvg() {
            return avg;
        }

        public int getUser_num() {
            return user_num;
        }
    }
}
