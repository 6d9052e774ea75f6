/*
 * Field names match the keys of each venuesData item, filled by name in DataListActivity.rows.
 */
package com.apps.criclivtv.dataModel;

/**
 * One ground of the venues list.
 */
public class VenuesData {
    public String name, address, image;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }
}
