/*
 * The public field names double as the JSON keys that fill them, so renaming a field changes which
 * key it reads. Numbers such as points and nrr arrive and stay as text.
 */
package com.apps.criclivtv.dataModel;

/**
 * One points-table row, kept as the strings the server sent.
 */
public class PointTableData {
    public String team_name, matches, won, loss, nr, points, nrr;
    /**
     * This is not a String, so DataListActivity.rows never sets it. It stays false unless
     * setIs_ads is called, and it has no getter.
     */
    public boolean is_ads;

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getLoss() {
        return loss;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getNrr() {
        return nrr;
    }

    public void setNrr(String nrr) {
        this.nrr = nrr;
    }

    public void setIs_ads(boolean is_ads) {
        this.is_ads = is_ads;
    }
}
