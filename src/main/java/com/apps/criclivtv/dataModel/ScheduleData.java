/*
 * Carries one schedule entry: the series, the match type, two teams each with flag, score and over
 * text, the date, the venue, the result, a click link and a view type, plus an ads flag. Every
 * value except the flag is a plain string kept as given, so scores, overs and date_time are never
 * parsed here and stay null until set. The public fields and the accessors read and write the same
 * storage.
 */
package com.apps.criclivtv.dataModel;

public class ScheduleData {
    /**
     * Each accessor pair reads and writes the field of the same name, unlike the renamed pairs in
     * ChannelData.
     */
    public String id,series_name,match_type,
            team_a,team_a_flag,team_a_score,team_a_over,
            team_b,team_b_flag,team_b_score,team_b_over,
            date_time,venues,result,click_url,view_type;
    /**
     * Defaults to false, so an entry counts as not an ad unless setIs_ads(true) or a direct write
     * sets it.
     */
    public boolean is_ads;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getMatch_type() {
        return match_type;
    }

    public void setMatch_type(String match_type) {
        this.match_type = match_type;
    }

    public String getTeam_a() {
        return team_a;
    }

    public void setTeam_a(String team_a) {
        this.team_a = team_a;
    }

    public String getTeam_a_flag() {
        return team_a_flag;
    }

    public void setTeam_a_flag(String team_a_flag) {
        this.team_a_flag = team_a_flag;
    }

    public String getTeam_a_score() {
        return team_a_score;
    }

    public void setTeam_a_score(String team_a_score) {
        this.team_a_score = team_a_score;
    }

    public String getTeam_a_over() {
        return team_a_over;
    }

    public void setTeam_a_over(String team_a_over) {
        this.team_a_over = team_a_over;
    }

    public String getTeam_b() {
        return team_b;
    }

    public void setTeam_b(String team_b) {
        this.team_b = team_b;
    }

    public String getTeam_b_flag() {
        return team_b_flag;
    }

    public void setTeam_b_flag(String team_b_flag) {
        this.team_b_flag = team_b_flag;
    }

    public String getTeam_b_score() {
        return team_b_score;
    }

    public void setTeam_b_score(String team_b_score) {
        this.team_b_score = team_b_score;
    }

    public String getTeam_b_over() {
        return team_b_over;
    }

    public void setTeam_b_over(String team_b_over) {
        this.team_b_over = team_b_over;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getVenues() {
        return venues;
    }

    public void setVenues(String venues) {
        this.venues = venues;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    /**
     * The read side is named getIsAds while the write side is setIs_ads, so callers must use these
     * exact names; both reach the same is_ads field.
     */
    public boolean getIsAds() {
        return is_ads;
    }

    public void setIs_ads(boolean is_ads) {
        this.is_ads = is_ads;
    }
}
