/*
 * Callbacks through which fragments report user actions to the host activity, and
 * BaseFragment.onAttach requires the host to implement them. The match and points fragments call
 * onMatchAdd(Match), onMatchChange(Match) and onLeaguePointsEdit(List).
 */
package cz.welridor.loa.Fragments;

import cz.welridor.loa.Data.Match;
import cz.welridor.loa.Data.Season;
import cz.welridor.loa.Data.Standing;

import java.util.List;

public interface FragmentActionListener {
    void onLeagueSelected(String league, boolean isThisYear);

    void onSeasonSelected(Season season);

    void onMatchAdd(Match match);

    void onMatchEdit(Match match);

    void onMatchSelected(String matchId);

    void onLeaguePointsEdit();

    void onMatchChange(Match match);

    void onMatchAdd();

    void onLeaguePointsEdit(List<Standing> standings);

    void onMatchDelete();

    void onMatchChange();
}
