/*
 * Response carrying a list of matches and a list of standings, both starting as empty lists.
 */
package cz.welridor.loa.Data;

import cz.welridor.loa.Network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchesAndStandings extends BaseResponse implements Serializable
{
	private static final long serialVersionUID = -5919890474425641651L;

	ArrayList<Match> matches = new ArrayList<Match>();
	ArrayList<Standing> standings = new ArrayList<Standing>();

    public ArrayList<Match> getMatches(){
        return matches;
    }

    public ArrayList<Standing> getStandings(){
        return standings;
    }
}
