/*
 * Field names match the JSON keys, since DataListActivity.rows fills each public String field from
 * the key of that name.
 */
package com.apps.criclivtv.dataModel;

/**
 * One entry of the more-apps list.
 */
public class AppData {
    public String app_name, app_icon, app_url;

    public String getApp_name() {
        return app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getApp_url() {
        return app_url;
    }
}
