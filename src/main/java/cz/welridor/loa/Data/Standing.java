/*
 * One team's entry: id, title, coach, flag code, league points, final position, the groups it
 * plays in and one GroupScore per group. Standings sort by title through compareTo, and
 * getGroupScoreByGroup links a group name to that group's score.
 */
package cz.welridor.loa.Data;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public class Standing implements Serializable, Comparable
{
	private static final long serialVersionUID = 7284955924840299195L;

	String id = "";
	String title = "";
	String coach = "";
	String flag = "";
	String liga_points = "";
	String final_pos = "";
	ArrayList<String> groups = new ArrayList<String>();
	ArrayList<GroupScore> group_score = new ArrayList<GroupScore>();
	
	public String getId(){
		return id;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getCoach(){
		return coach;
	}
	
	public String getFlag(){
		return flag;
	}
	
	public String getLiga_points(){
		return liga_points;
	}
	
	public String getFinal_pos(){
		return final_pos;
	}
	
	public ArrayList<String> getGroups(){
		return groups;
	}

	public ArrayList<GroupScore> getScores(){
		return group_score;
	}

    public Standing(){

    }

    public Standing(String id, String title){
        this.id = id;
        this.title = title;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setLiga_points(String liga_points){
        this.liga_points = liga_points;
    }

	/**
	 * Returns the first score whose group equals the name, or null when none does.
	 */
	public GroupScore getGroupScoreByGroup(String group){
		for(GroupScore gs:this.getScores()){
			if(gs.getGroup().equals(group)){
				return gs;
			}
		}
		return null;
	}

	/**
	 * Raw Comparable: the argument is cast to Standing, and titles compare case-sensitively in
	 * String order.
	 */
	@Override
	public int compareTo(@NonNull Object another) {
		Standing as = (Standing)another;
		return this.title.compareTo(as.title);
	}

	/**
	 * True only for exactly one group; zero or several give false.
	 */
	public boolean isSingleGroup(){
        return this.groups.size() == 1;
    }
}
