/*
 * Holds one channel's text values, set either through its public fields or through the accessors
 * below; nothing is validated or converted, so each value stays null until assigned.
 */
package com.apps.criclivtv.dataModel;

public class ChannelData {
    /**
     * Several accessor pairs use other names for these fields: the channel_id pair uses id,
     * channel_name uses name, view_type uses type and channel_youtube_id uses url.
     */
    public String id,name,type,url;
    public String channel_logo,is_live,logo_scale_type;

    public String getChannel_id() {
        return id;
    }

    public void setChannel_id(String channel_id) {
        this.id = channel_id;
    }

    public String getChannel_name() {
        return name;
    }

    public void setChannel_name(String channel_name) {
        this.name = channel_name;
    }

    public String getView_type() {
        return type;
    }

    public void setView_type(String view_type) {
        this.type = view_type;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    /**
     * Returns url unchanged; the field and this accessor pair share one value, so writing through
     * either one changes what the other reads.
     */
    public String getChannel_youtube_id() {
        return url;
    }

    public void setChannel_youtube_id(String channel_youtube_id) {
        this.url = channel_youtube_id;
    }

    public String getChannel_logo() {
        return channel_logo;
    }

    public void setChannel_logo(String channel_logo) {
        this.channel_logo = channel_logo;
    }

    public String getLogo_scale_type() {
        return logo_scale_type;
    }

    public void setLogo_scale_type(String logo_scale_type) {
        this.logo_scale_type = logo_scale_type;
    }

}
