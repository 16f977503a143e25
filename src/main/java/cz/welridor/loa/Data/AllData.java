/*
 * Holds the app's loaded state in one serializable object: the league list, the selected league id
 * and season, the current matches and standings, the selected match and a tip string. Lookup
 * helpers scan the matches and standings lists by id and return an empty string or null when
 * nothing matches. Matches must be set before setSelectedMatchId, because that setter resolves and
 * caches the Match at call time.
 */
package cz.welridor.loa.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AllData implements Serializable
{
	private static final long serialVersionUID = -3148705199073439420L;

	private List<League> leagues;
	private String selectedLeagueId;
	private Season selectedSeason;
	private List<Match> matches;
	private List<Standing> standings;
	private String selectedMatchId;
	private Match selectedMatch;
	private String tip;
	
	public List<League> getLeagues() { return leagues; }
	public void setLeagues(List<League> leagues) { this.leagues = leagues; }
	
	public String getSelectedLeagueId() { return selectedLeagueId; }
	public void setSelectedLeagueId(String selectedLeagueId) { this.selectedLeagueId = selectedLeagueId; }
	
	public Season getSelectedSeason() { return selectedSeason; }
	public void setSelectedSeason(Season selectedSeason) { this.selectedSeason = selectedSeason; }
	
	public List<Match> getMatches() { return matches; }
	public void setMatches(List<Match> matches) { this.matches = matches; }
	
	public List<Standing> getStandings() { return standings; }
	/**
	 * Sorts the given list in place by team title, so the caller's own list is reordered too.
	 */
	public void setStandings(List<Standing> standings) { this.standings = standings; Collections.sort(this.standings); }
	
	public String getSelectedMatchId() { return selectedMatchId; }
	/**
	 * The cached match stays as resolved here; replacing the matches list later does not update
	 * it.
	 */
	public void setSelectedMatchId(String selectedMatchId) { this.selectedMatchId = selectedMatchId; this.selectedMatch = this.getMatchById(selectedMatchId); }

	/**
	 * Returns null when no league has the selected id.
	 */
	public League getSelectedLeague(){
		for(League l:leagues){
			if(selectedLeagueId.equals(l.getId())){
				return l;
			}
		}
		return null;
	}

	public String getTeamTitleById(String id){
		for(Standing s:this.getStandings()){
			if(s.getId().equals(id)){
				return s.getTitle();
			}
		}
		return "";
	}

	/**
	 * Prefers the coach text as the short name and falls back to the full title when it is empty;
	 * an unknown id gives an empty string.
	 */
	public String getTeamTitleShortById(String id){
		for(Standing s:this.getStandings()){
			if(s.getId().equals(id)){
				if(s.getCoach().isEmpty()){
					return this.getTeamTitleById(id);
				}else{
					return s.getCoach();
				}
			}
		}
		return "";
	}

	/**
	 * Two reserved negative ids map to fixed labels instead of a team name.
	 */
	public String getUmpireTeamTitleById(String id){
		if(id.equals("-1")){
			return "ČSL";
		}else if(id.equals("-2")){
			return "Pořadatel";
		}
		return this.getTeamTitleShortById(id);
	}

	public String getTeamFlagById(String id){
		for(Standing s:this.getStandings()){
			if(s.getId().equals(id)){
				return s.getFlag();
			}
		}
		return "";
	}

	private Match getMatchById(String id){
		for(Match m:matches){
			if(m.getId().equals(id)){
				return m;
			}
		}
		return null;
	}

	public Match getSelectedMatch(){
		return selectedMatch;
	}

	/**
	 * Numbers that do not parse count as 0; e.g. "3", "x", "7" give "8", and a list with no
	 * positive number gives an empty string.
	 */
	public String getNextMatchNumber(){
		int max = 0;
		for(Match m:matches){
			int mt = 0;
			try{
				mt = Integer.parseInt(m.getNumber());
			}catch (Exception ex){}

			if(mt>max){
				max = mt;
			}
		}

		if(max==0)return "";
		return String.valueOf(max+1);
	}

	/**
	 * Collects groups from both matches and standings; the final loop drops empty names, e.g. B,
	 * "", A, B give A, B.
	 */
	public List<String> getUniqueGroups(){
		List<String> groups = new ArrayList<>();
		for(Match m:matches){
			groups.addAll(m.groups);
		}
		for(Standing s:standings){
			groups.addAll(s.groups);
		}
		// Removes duplicates and null while keeping first-seen order, then sorts.
		Set<String> hs = new LinkedHashSet<>(groups);
		hs.remove(null);
		groups.clear();
		groups.addAll(hs);
		Collections.sort(groups);
		List<String> out = new ArrayList<>();
		for(String st:groups){
			if(st!=null && !st.isEmpty())out.add(st);
		}

		return out;
	}

	/**
	 * Non-empty match locations without duplicates, sorted alphabetically.
	 */
	public List<String> getUniqueLocations(){
		List<String> locations = new ArrayList<>();
		for(Match m:matches){
			if(m.location!=null && !m.location.isEmpty()) {
				locations.add(m.location);
			}
		}
		Set<String> hs = new LinkedHashSet<>(locations);
		locations.clear();
		locations.addAll(hs);
		Collections.sort(locations);
		return locations;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
