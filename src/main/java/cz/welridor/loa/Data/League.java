/*
 * League record with an id, a title and its seasons, plus lookups that find a season by id and
 * test whether it counts.
 */
package cz.welridor.loa.Data;

import cz.welridor.loa.Network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class League extends BaseResponse implements Serializable
{
	private static final long serialVersionUID = 2475656572921770114L;
	
	String id;
	String title;
	List<Season> seasons = new ArrayList<Season>();
	
	
	
	public String getTitle(){
		return title;
	}
	
	public List<Season> getSeasons(){
		return seasons;
	}
	
	public String getId(){
		return id;
	}

	/**
	 * True only when the season exists and its countin value is non-null, non-empty and not "0".
	 */
	public boolean isSeasonPartOfLeague(String season_id){
		Season season = getSeasonById(season_id);
		if(season!=null){
			//season exist
			return (season.getCountin()!=null && !season.getCountin().isEmpty() && !season.getCountin().equals("0"));
		}else{
			return false;//season doesnt exists
		}
	}

	/**
	 * First season with the given id, or null when none has it.
	 */
	public Season getSeasonById(String season_id){
		for(Season s:seasons){
			if(s.getId().equals(season_id)){
				return s;
			}
		}
		return null; //season doesnt exists
	}
}
