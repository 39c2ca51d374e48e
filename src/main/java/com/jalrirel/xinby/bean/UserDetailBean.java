/*
 * Gson target for the user-info reply, read by the member check and the information screen.
 * member_time is an Integer, so a missing value stays null rather than 0.
 */
package com.jalrirel.xinby.bean;

/** Reply of the user-info request; member_time is in seconds, null for a non-member. */
public class UserDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String avatar;
        private Integer member_time;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public Integer getMember_time() {
            return member_time;
        }
    }
}
