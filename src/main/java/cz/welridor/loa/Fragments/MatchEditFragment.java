/*
 * Shows one selected match for editing: a header assembled from the selected league, season and
 * match, two point fields prefilled from the match, and three buttons that report to mListener.
 * Each button first hides the soft keyboard when some view has focus, then calls its listener
 * method. Update passes a new Match holding only the two typed point strings, while delete and
 * change pass nothing. allData must already hold a selected match, league and season when
 * onCreateView runs, and the point fields it stores there are read later only by the update click
 * handler.
 */
package cz.welridor.loa.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cz.welridor.loa.Data.AllData;
import cz.welridor.loa.Data.Match;
import cz.welridor.loa.MyUtils;
import cz.welridor.loa.R;

import java.util.Date;

public class MatchEditFragment extends BaseFragment {

    private View updateButton;
    private View deleteButton;
    private View changeButton;
    /**
     * Kept as fields so the update handler reads the text as typed at click time, not the values
     * present when the view was built.
     */
    private EditText homep;
    private EditText awayp;

    public MatchEditFragment() {
    }

    /**
     * Factory: AllData travels as a Serializable under ALL_DATA, where BaseFragment reads it back.
     */
    public static MatchEditFragment newInstance(AllData allData) {
        MatchEditFragment fragment = new MatchEditFragment();
        Bundle args = new Bundle();
        args.putSerializable(ALL_DATA, allData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_edit, container, false);

        TextView header = view.findViewById(R.id.header);
        Match match = allData.getSelectedMatch();
        // The match date is held as a string; it is parsed by MyUtils.parseDateString and then
        // reformatted with MyUtils.fdatetime for the header.
        Date date = MyUtils.parseDateString(match.getDate());
        String text = getString(R.string.turnaj) + ": " + allData.getSelectedLeague().getTitle() + "\n";
        text += getString(R.string.sezona) + ": " + allData.getSelectedSeason().getId() + "\n";
        text += getString(R.string.date) + ": " + MyUtils.fdatetime.format(date);
        // Optional lines are appended only when the field has a value; number and umpire also
        // treat "0" as absent, so a number of "0" adds no line while "7" adds a line ending in ":
        // 7". equals is called on each getter's result, so these must not return null.
        if (!match.getNumber().equals("0") && !match.getNumber().isEmpty())
            text += "\n" + getString(R.string.match_number) + ": " + match.getNumber();
        if (!match.getLocation().isEmpty())
            text += "\n" + getString(R.string.field) + ": " + match.getLocation();
        if (!match.getGroupsString().isEmpty())
            text += "\n" + getString(R.string.group) + ": " + match.getGroupsString();
        if (!match.getPlayoff().isEmpty())
            text += "\n" + getString(R.string.playoff) + ": " + match.getPlayoff();
        // The umpire field holds an id, shown as the title returned by getUmpireTeamTitleById.
        if (!match.getUmpire().equals("0") && !match.getUmpire().isEmpty())
            text += "\n" + getString(R.string.umpire) + ": " + allData.getUmpireTeamTitleById(match.getUmpire());
        header.setText(text);

        homep = view.findViewById(R.id.home_points);
        // Prefilled with the current points, so submitting without edits sends the same strings
        // back.
        homep.setText(match.getHomePoints());
        awayp = view.findViewById(R.id.away_points);
        awayp.setText(match.getAwayPoints());
        ((TextView)view.findViewById(R.id.home)).setText(allData.getTeamTitleById(match.getHome()));
        ((TextView)view.findViewById(R.id.away)).setText(allData.getTeamTitleById(match.getAway()));

        updateButton = view.findViewById(R.id.match_edit);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden through the focused view's window token; with no focused
                // view there is no token and the step is skipped.
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // A fresh Match, not the selected one, carries only the two point strings exactly
                // as typed (an empty field gives ""); no other field is copied and nothing is
                // validated here.
                Match match = new Match();
                match.setHomePoints(homep.getText().toString());
                match.setAwayPoints(awayp.getText().toString());
                mListener.onMatchEdit(match);
            }
        });

        deleteButton = view.findViewById(R.id.match_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Delete passes no argument, so nothing in this handler identifies which match is
                // meant.
                mListener.onMatchDelete();
            }
        });

        changeButton = view.findViewById(R.id.match_change);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Like delete, change passes no data to the listener.
                mListener.onMatchChange();
            }
        });

        return view;
    }

}
