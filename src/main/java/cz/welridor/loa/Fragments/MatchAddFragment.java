/*
 * Form for creating a match in the selected league season. onCreateView fills UniPicker fields for
 * home, away and umpire team, date, time, playoff, match number, group and location with choices
 * from AllData and with defaults. Each picker's listener writes the chosen value back into the
 * picker, and for teams also into homeTeamID, awayTeamID or umpireTeamID. The send button
 * assembles a Match from those fields and the picker values and passes it to mListener.onMatchAdd.
 * The fields are not private so MatchChangeFragment can prefill them after calling this
 * onCreateView.
 */
package cz.welridor.loa.Fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.welridor.loa.Data.AllData;
import cz.welridor.loa.Data.Match;
import cz.welridor.loa.Data.Standing;
import cz.welridor.loa.MyUtils;
import cz.welridor.loa.R;
import cz.welridor.loa.UIElements.UniPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MatchAddFragment extends BaseFragment {

    /**
     * One hour in milliseconds, 1000 * 60 * 60 = 3,600,000, added to the latest match time to
     * suggest the next slot.
     */
    private static final long autoTimeIncrement = 1000 * 60 * 60;
    UniPicker mMatchNumberPicker;
    UniPicker mGroupPicker;
    UniPicker mLocationPicker;
    UniPicker mPlayoffPicker;
    UniPicker mHomeTeam;
    UniPicker mAwayTeam;
    UniPicker mUmpireTeam;
    UniPicker mTimePicker;
    UniPicker mDatePicker;

    View mSendMatch;
    /**
     * These stay empty strings until a team is picked, so an untouched team picker sends "" as the
     * id.
     */
    String homeTeamID = "", awayTeamID = "", umpireTeamID = "";
    /**
     * Date that seeds the date and time pickers; MatchChangeFragment overwrites it with the edited
     * match's date.
     */
    protected Date preDate;

    public static MatchAddFragment newInstance(AllData allData) {
        MatchAddFragment fragment = new MatchAddFragment();
        Bundle args = new Bundle();
        args.putSerializable(ALL_DATA, allData);
        fragment.setArguments(args);
        return fragment;
    }

    public MatchAddFragment() {
    }

    /**
     * Returns the latest match date plus autoTimeIncrement. Each date string is parsed with
     * MyUtils.parseDateString and the greatest millisecond value is kept; with no matches the
     * current time is the base. Example: matches at 14:00 and 18:30 on the same day give 19:30
     * that day, and an empty list gives now plus one hour. The chosen Date object itself is
     * shifted with setTime before it is returned.
     */
    private Date getHighestDate(List<Match> matches) {
        Date tmpD = null;

        for (Match match : matches) {
            Date preMatchDate = MyUtils.parseDateString(match.getDate());
            if (tmpD == null || preMatchDate.getTime() > tmpD.getTime()) {
                tmpD = preMatchDate;
            }
        }
        if (tmpD == null) tmpD = new Date();
        tmpD.setTime(tmpD.getTime() + autoTimeIncrement);
        return tmpD;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_add, container, false);

        TextView header = view.findViewById(R.id.header);
        String headerText = getString(R.string.turnaj) + ": " + allData.getSelectedLeague().getTitle() + "\n" +
                getString(R.string.sezona) + ": " + allData.getSelectedSeason().getId();
        header.setText(headerText);

        // LinkedHashMap keeps insertion order, so the "0" placeholder comes first and teams follow
        // the standings order; a repeated standing id keeps its first position but takes the later
        // title.
        final Map<String, String> mapTeam = new LinkedHashMap<>();
        mapTeam.put("0", "-");
        for (Standing standing : allData.getStandings()) {
            mapTeam.put(standing.getId(), standing.getTitle());
        }


        mHomeTeam = view.findViewById(R.id.home);
        mHomeTeam.setupMap(mapTeam, 1);
        mHomeTeam.setHeader(getString(R.string.home));
        mHomeTeam.setValue(getString(R.string.select_home_team));

        // The listener stores the chosen key as the team id and shows its title; the away picker
        // uses the same map, so both offer identical choices.
        mHomeTeam.listener = new UniPicker.UniPickerInterface() {
            @Override
            public void itemClicked(String itemID) {
                homeTeamID = itemID;
                mHomeTeam.setValue(mapTeam.get(itemID));
            }
        };


        mAwayTeam = view.findViewById(R.id.away);
        mAwayTeam.setupMap(mapTeam, 1);
        mAwayTeam.setHeader(getString(R.string.guests));
        mAwayTeam.setValue(getString(R.string.select_guests_team));

        mAwayTeam.listener = new UniPicker.UniPickerInterface() {
            @Override
            public void itemClicked(String itemID) {
                awayTeamID = itemID;
                mAwayTeam.setValue(mapTeam.get(itemID));
            }
        };


        // Umpire choices are the placeholder, the two fixed keys "-1" and "-2", then every team,
        // in that order.
        final Map<String, String> mapUmpire = new LinkedHashMap<>();
        mapUmpire.put("0", "-");
        mapUmpire.put("-1", "ČSL");
        mapUmpire.put("-2", "Pořadatel");
        for (Standing standing : allData.getStandings()) {
            mapUmpire.put(standing.getId(), standing.getTitle());
        }

        mUmpireTeam = view.findViewById(R.id.umpire);
        mUmpireTeam.setupMap(mapUmpire, 1);
        mUmpireTeam.setHeader("Rozhodčí");
        mUmpireTeam.setValue("vyberte rozhodčí");

        mUmpireTeam.listener = new UniPicker.UniPickerInterface() {
            @Override
            public void itemClicked(String itemID) {
                umpireTeamID = itemID;
                mUmpireTeam.setValue(mapUmpire.get(itemID));
            }
        };

        // Default slot: one hour after the latest existing match, shown split into a date part and
        // a time part.
        preDate = getHighestDate(allData.getMatches());

        mDatePicker = view.findViewById(R.id.date);
        mDatePicker.setHeader(getString(R.string.date));
        mDatePicker.setValue(MyUtils.fdatey.format(preDate));
        // The year is read from the preset date and passed to setupYear.
        int year = Integer.parseInt(MyUtils.fyear.format(preDate));
        mDatePicker.setupYear(year);
        // A picked date is joined with the shown time plus ":00", parsed with the default pattern
        // and shown again as fdatey. The listener reads mTimePicker, which is assigned below but
        // is only used once the view is built.
        mDatePicker.listener = new UniPicker.UniPickerInterface() {
            @Override
            public void itemClicked(String itemID) {
                Date date = MyUtils.parseDateString(itemID + " " + mTimePicker.getValue() + ":00");
                mDatePicker.setValue(MyUtils.fdatey.format(date));
            }
        };

        mTimePicker = view.findViewById(R.id.time);
        mTimePicker.setHeader(getString(R.string.time));
        mTimePicker.setValue(MyUtils.ftime.format(preDate));
        mTimePicker.setupHour();

        // The current date text and the picked hour are parsed with fformatTimePick, the same
        // pattern the send handler uses, and only the time part is shown.
        mTimePicker.listener = new UniPicker.UniPickerInterface() {
            @Override
            public void itemClicked(String itemID) {
                Date date = MyUtils.parseDateString(mDatePicker.getValue() + " " + itemID, MyUtils.fformatTimePick);
                mTimePicker.setValue(MyUtils.ftime.format(date));
            }
        };


        mPlayoffPicker = view.findViewById(R.id.playoff);
        mPlayoffPicker.setHeader(getString(R.string.playoff));
        List<String> playoffs = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.playoffs)));
        // Playoff choices come from the playoffs string array, with a text box for values outside
        // it.
        mPlayoffPicker.setupArrayWithInputBox(playoffs, 3, true, "jiné playoff", InputType.TYPE_CLASS_TEXT);
        mPlayoffPicker.listener = new UniPicker.UniPickerInterface() {
            @Override
            public void itemClicked(String itemID) {
                // NOTHING_VALUE clears the shown value, so the Match then gets an empty string for
                // this field; the group and location pickers below handle it the same way.
                if (itemID == UniPicker.NOTHING_VALUE) {
                    mPlayoffPicker.setValue("");
                } else {
                    mPlayoffPicker.setValue(itemID);
                }
            }
        };

        mMatchNumberPicker = view.findViewById(R.id.number);
        mMatchNumberPicker.setHeader(getString(R.string.match_number));
        // Prefilled with the next match number from AllData; the input box uses the numeric input
        // type.
        mMatchNumberPicker.setValue(allData.getNextMatchNumber());
        mMatchNumberPicker.setupInputBox("zadejte číslo zápasu", InputType.TYPE_CLASS_NUMBER);

        mMatchNumberPicker.listener = new UniPicker.UniPickerInterface() {
            @Override
            public void itemClicked(String itemID) {
                if (itemID == UniPicker.NOTHING_VALUE) {
                    mMatchNumberPicker.setValue("");
                } else {
                    mMatchNumberPicker.setValue(itemID);
                }
            }
        };


        mGroupPicker = view.findViewById(R.id.group);
        mGroupPicker.setHeader(getString(R.string.group));
        // Group and location offer the values already present in the data, from getUniqueGroups
        // and getUniqueLocations, plus free text.
        mGroupPicker.setupArrayWithInputBox(allData.getUniqueGroups(), 3, true, "jiná skupina", InputType.TYPE_CLASS_TEXT);
        mGroupPicker.listener = new UniPicker.UniPickerInterface() {
            @Override
            public void itemClicked(String itemID) {
                if (itemID == UniPicker.NOTHING_VALUE) {
                    mGroupPicker.setValue("");
                } else {
                    mGroupPicker.setValue(itemID);
                }
            }
        };

        mLocationPicker = view.findViewById(R.id.location);
        mLocationPicker.setHeader(getString(R.string.field));
        mLocationPicker.setupArrayWithInputBox(allData.getUniqueLocations(), 3, true, "jiné hřiště", InputType.TYPE_CLASS_TEXT);
        mLocationPicker.listener = new UniPicker.UniPickerInterface() {
            @Override
            public void itemClicked(String itemID) {
                if (itemID == UniPicker.NOTHING_VALUE) {
                    mLocationPicker.setValue("");
                } else {
                    mLocationPicker.setValue(itemID);
                }
            }
        };


        mSendMatch = view.findViewById(R.id.match_add);
        // Builds a new Match without an id; picker values are taken as shown, so cleared fields
        // become empty strings.
        mSendMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Match match = new Match();
                match.setHome(homeTeamID);
                match.setAway(awayTeamID);
                match.setUmpire(umpireTeamID);
                match.setNumber(mMatchNumberPicker.getValue());
                match.setGroups(mGroupPicker.getValue());
                match.setPlayoff(mPlayoffPicker.getValue());
                match.setLocation(mLocationPicker.getValue());

                // Date and time text are joined and parsed with fformatTimePick, then stored in
                // the fformat pattern.
                Date date = MyUtils.parseDateString(mDatePicker.getValue() + " " + mTimePicker.getValue(), MyUtils.fformatTimePick);
                match.setDate(MyUtils.fformat.format(date));

                mListener.onMatchAdd(match);
            }
        });
        return view;
    }

}
