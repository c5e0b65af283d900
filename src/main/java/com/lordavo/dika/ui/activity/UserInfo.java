package com.lordavo.dika.ui.activity;

import com.baidu.mapapi.model.LatLng;

/**
 * Plain holder for a name, an inviter name and a Baidu map coordinate, with getters and setters
 * that do no checking.
 */
public class UserInfo {
    private String name;
    private String inviterName;
    private LatLng data;

    public String getName() {
        return name;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LatLng getData() {
        return data;
    }

    public void setData(LatLng data) {
        this.data = data;
    }
}
