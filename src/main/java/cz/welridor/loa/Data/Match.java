/*
 * One match as a set of string fields, each defaulting to empty, with getters and setters plus a
 * comma-separated form of its group list. getGroupsString and setGroups(String) convert between
 * the list and that text, so the groups A and B become "A,B" and back again.
 */
package cz.welridor.loa.Data;

import java.io.Serializable;
import java.util.ArrayList;

public class Match implements Serializable, Cloneable
{
	private static final long serialVersionUID = 4796526755103493642L;
	
	String id = "";
	String number = "";
	String date = "";
	String home = "";
	String away = "";
	String home_points = "";
	String away_points = "";
	String winner = "";
	String looser = "";
	String umpire = "";
	String location = "";
	String playoff = "";
	/**
	 * Package-private so AllData reads it directly when collecting groups.
	 */
	ArrayList<String> groups = new ArrayList<String>();
	
	public String getId(){
		return id;
	}
	
	public String getNumber(){
		return number;
	}
	
	public String getDate(){
		return date;
	}
	
	public String getHome(){
		return home;
	}
	
	public String getAway(){
		return away;
	}
	
	public String getHomePoints(){
		return home_points;
	}
	
	public String getAwayPoints(){
		return away_points;
	}
	
	public String getWinner(){
		return winner;
	}
	
	public String getLooser(){
		return looser;
	}
	
	public String getUmpire(){
		return umpire;
	}
	
	public String getLocation(){
		return location;
	}
	
	public String getPlayoff(){
		return playoff;
	}
	
	public ArrayList<String> getGroups(){
		return groups;
	}
	
	/**
	 * Joins without spaces; an empty list yields an empty string.
	 */
	public String getGroupsString(){
		String outgroups = "";
		for(String thegroup:groups){
			if(!outgroups.isEmpty()){
				outgroups += ",";
			}
			outgroups += thegroup;
		}
		return outgroups;
	}
	
	
	public void setDate(String date){
		this.date = date;
	}
	
	public void setHome(String home){
		this.home = home;
	}
	
	public void setAway(String away){
		this.away = away;
	}
	
	public void setUmpire(String umpire){
		this.umpire = umpire;
	}
	
	public void setNumber(String number){
		this.number = number;
	}
	
	/**
	 * Stores the given list itself, so later changes to that list show in this match.
	 */
	public void setGroups(ArrayList<String> groups){
		this.groups = groups;
	}
	
	/**
	 * Splits on commas without trimming, so "A, B" gives "A" and " B", and an empty string gives
	 * one empty group, which AllData.getUniqueGroups later drops.
	 */
	public void setGroups(String groupsstr){
		ArrayList<String> gr = new ArrayList<String>();
		for(String sg:groupsstr.split(",")){
			gr.add(sg);
		}
		this.groups = gr;
	}
	
	public void setPlayoff(String playoff){
		this.playoff = playoff;
	}
	
	public void setLocation(String location){
		this.location = location;
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public void setHomePoints(String home_points){
		this.home_points = home_points;
	}
	
	public void setAwayPoints(String away_points){
		this.away_points = away_points;
	}
}
