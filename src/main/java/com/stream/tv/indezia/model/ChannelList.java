/*
 * Immutable name and icon-address pair, built by the caller for one CustomListAdapter row; both
 * values are fixed once constructed.
 */
package com.stream.tv.indezia.model;

/**
 * One row of the channel list: the channel's name and the address of its icon.
 */
public class ChannelList {

    private final String nama;
    private final String icon;

    public ChannelList(String nama, String icon) {
        this.nama = nama;
        this.icon = icon;
    }

    public String getNama() {
        return nama;
    }

    public String getIcon() {
        return icon;
    }
}
