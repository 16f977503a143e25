/*
 * Lets the user edit league points for each team of the selected season. onCreateView shows a
 * header with the selected league title and season id, then adds one LeaguePointsItem row per
 * standing to the points_items container and also keeps each row in mItems. The send button reads
 * every row back and passes a list of Standing objects to the host through
 * mListener.onLeaguePointsEdit.
 */
package cz.welridor.loa.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cz.welridor.loa.Data.AllData;
import cz.welridor.loa.Data.Standing;
import cz.welridor.loa.R;
import cz.welridor.loa.UIElements.LeaguePointsItem;

import java.util.ArrayList;
import java.util.List;

public class LeaguePointsEditFragment extends BaseFragment {

    /**
     * Rows in the same order as allData.getStandings(); the send handler reads this list rather
     * than the view group.
     */
    private ArrayList<LeaguePointsItem> mItems;


    public static LeaguePointsEditFragment newInstance(AllData allData) {
        LeaguePointsEditFragment fragment = new LeaguePointsEditFragment();
        Bundle args = new Bundle();
        args.putSerializable(ALL_DATA, allData);
        fragment.setArguments(args);
        return fragment;
    }

    public LeaguePointsEditFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_legue_points_edit, container, false);

        TextView header = view.findViewById(R.id.header);
        String headerText = getString(R.string.turnaj) + ": " + allData.getSelectedLeague().getTitle() + "\n" +
                getString(R.string.sezona) + ": " + allData.getSelectedSeason().getId();
        header.setText(headerText);

        mItems = new ArrayList<>();
        final ViewGroup items = view.findViewById(R.id.points_items);

        items.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            }
        });

         // odd flips before the check, so the first, third and fifth rows get the dark background:
         // rows 1 to 4 come out dark, plain, dark, plain.
         Boolean odd = false;
        for (Standing team : allData.getStandings()) {
            odd=!odd;
            LeaguePointsItem item = new LeaguePointsItem(getContext());
            item.setContent(team);
            if(odd)item.setBackgroundColor(Color.rgb(30,30,30));

            mItems.add(item);
            items.addView(item);
        }
        // Only the final row gets setAsLastItem; the check avoids get(-1) when there are no
        // standings.
        if (!mItems.isEmpty()) {
            mItems.get(mItems.size() - 1).setAsLastItem();
        }


        View send = view.findViewById(R.id.points_edit);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden through the focused view's window token; when nothing has
                // focus this step is skipped.
                View currentFocus = getActivity().getCurrentFocus();

                if (currentFocus != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Each outgoing Standing carries only the team id and the edited league points; no
                // other field of the original standing is copied.
                List<Standing> outList = new ArrayList<>();
                for (LeaguePointsItem item : mItems) {
                    Standing outStanding = new Standing();
                    outStanding.setId(item.getTeamID());
                    outStanding.setLiga_points(item.getLigaPoints());
                    outList.add(outStanding);
                }

                mListener.onLeaguePointsEdit(outList);

            }
        });


        return view;
    }

}
