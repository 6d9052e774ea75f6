/*
 * Field names match the keys of each teamsData item; DataListActivity.rows fills them by name.
 */
package com.apps.criclivtv.dataModel;

/**
 * One team of the teams list.
 */
public class TeamData {
    public String team_name, flag, captain, coach;

    public String getTeam_name() {
        return team_name;
    }

    public String getFlag() {
        return flag;
    }

    public String getCaptain() {
        return captain;
    }

    public String getCoach() {
        return coach;
    }
}
