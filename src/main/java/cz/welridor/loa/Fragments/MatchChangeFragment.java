/*
 * Edits the selected match by reusing the MatchAddFragment form. The parent first builds every
 * picker; this class then overwrites the shown values and the team id fields with those of
 * allData.getSelectedMatch(). It also swaps the send handler for one that reports through
 * onMatchChange.
 */
package cz.welridor.loa.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.welridor.loa.Data.AllData;
import cz.welridor.loa.Data.Match;
import cz.welridor.loa.MyUtils;

import java.util.Date;

public class MatchChangeFragment extends MatchAddFragment {

    public static MatchChangeFragment newInstance(AllData allData) {
        MatchChangeFragment fragment = new MatchChangeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ALL_DATA, allData);
        fragment.setArguments(args);
        return fragment;
    }

    public MatchChangeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This call must come first: the parent's onCreateView finds and configures the pickers
        // that the lines below prefill.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Match toChange = allData.getSelectedMatch();

        // Team titles come from AllData lookups, and the id fields are set as well, so an
        // unchanged picker still sends the original team instead of "".
        mHomeTeam.setValue(allData.getTeamTitleById(toChange.getHome()));
        homeTeamID = toChange.getHome();
        mAwayTeam.setValue(allData.getTeamTitleById(toChange.getAway()));
        awayTeamID = toChange.getAway();
        mUmpireTeam.setValue(allData.getUmpireTeamTitleById(toChange.getUmpire()));
        umpireTeamID = toChange.getUmpire();

        // preDate now holds the match date, and the date and time pickers show its two parts.
        preDate = MyUtils.parseDateString(toChange.getDate());
        mDatePicker.setValue(MyUtils.fdatey.format(preDate));
        mTimePicker.setValue(MyUtils.ftime.format(preDate));

        mPlayoffPicker.setValue(toChange.getPlayoff());
        mMatchNumberPicker.setValue(toChange.getNumber());

        mGroupPicker.setValue(toChange.getGroupsString());

        mLocationPicker.setValue(toChange.getLocation());

        // setOnClickListener replaces the parent's handler, so only this one runs; it builds the
        // Match the same way but sets the selected match id, so the host receives an edit rather
        // than a new match.
        mSendMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Match match = new Match();
                match.setId(allData.getSelectedMatchId());
                match.setHome(homeTeamID);
                match.setAway(awayTeamID);
                match.setUmpire(umpireTeamID);
                match.setNumber(mMatchNumberPicker.getValue());
                match.setGroups(mGroupPicker.getValue());
                match.setPlayoff(mPlayoffPicker.getValue());
                match.setLocation(mLocationPicker.getValue());

                Date date = MyUtils.parseDateString(mDatePicker.getValue() + " " + mTimePicker.getValue(), MyUtils.fformatTimePick);
                match.setDate(MyUtils.fformat.format(date));

                mListener.onMatchChange(match);

            }
        });
        return view;
    }

}
