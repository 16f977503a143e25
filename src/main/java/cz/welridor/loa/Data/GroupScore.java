/*
 * Holds one team's results in one group as strings that default to empty and are exposed through
 * getters only.
 */
package cz.welridor.loa.Data;

import java.io.Serializable;

public class GroupScore implements Serializable
{
    private static final long serialVersionUID = 6168608493564099684L;

    String group = "";
    /**
     * Must parse as an int whenever ovrd is empty, since StandingsAdapter ranks by it then.
     */
    String rank = "";
    String points = "";
    String score_for = "";
    String score_against = "";
    String done = "";
    String win = "";
    String draw = "";
    String lost = "";
    String scratch = "";
    /**
     * When non-empty, StandingsAdapter uses this instead of rank for ordering and instead of
     * points for display, and it must then parse as an int.
     */
    String ovrd = "";

    public String getGroup(){
        return group;
    }

    public String getRank(){
        return rank;
    }

    public String getPoints(){
        return points;
    }

    public String getScore_for(){
        return score_for;
    }

    public String getScore_against(){
        return score_against;
    }

    public String getDone(){
        return done;
    }

    public String getWin(){
        return win;
    }

    public String getDraw(){
        return draw;
    }

    public String getLost(){
        return lost;
    }

    public String getScratch(){
        return scratch;
    }

    public String getOvrd(){
        return ovrd;
    }
}
