/*
 * Gson reads only status; a reply without it leaves 0, which is not success.
 */
package com.jalrirel.xinby.bean;

/** Reply of a change request; status 1 is success. */
public class UserEdit {
    private int status;

    public int getStatus() {
        return status;
    }
}
