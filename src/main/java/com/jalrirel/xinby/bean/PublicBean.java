/*
 * Immutable pair of a resource id and its text; both are set once in the constructor and only read
 * afterwards.
 */
package com.jalrirel.xinby.bean;

/** A row of an icon or image id and a label. */
public class PublicBean {
    private final int id;
    private final String content;

    public PublicBean(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
