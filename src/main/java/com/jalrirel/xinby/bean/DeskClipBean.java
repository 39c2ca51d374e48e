/*
 * Gson target for the folder and script lists. Gson fills the private fields by name, so they must
 * match the reply's keys. A row with sfolder_id 0 is a folder, and data is null when the reply has
 * no list.
 */
package com.jalrirel.xinby.bean;

import java.util.List;

/** Reply of the folder-list and script-list requests: folders (sfolder_id 0) and scripts. */
public class DeskClipBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        private int sfolder_id;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getSfolder_id() {
            return sfolder_id;
        }
    }
}
