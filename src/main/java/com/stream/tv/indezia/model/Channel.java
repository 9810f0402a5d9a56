/*
 * Holds a channel's name, icon address and main and backup stream addresses as strings, with
 * getters only. A key absent from the record leaves its field null.
 */
package com.stream.tv.indezia.model;

/**
 * One record under "channel" in the database. The no-arg constructor lets the database fill the
 * fields from the record's keys.
 */
public class Channel {

    private String nama;
    private String icon;
    private String url;
    private String url2;

    public Channel() {
    }

    public String getNama() {
        return nama;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }
}
