/*
 * Shows the leagues in two switchable lists: all leagues, and only those with a season of the
 * current year. onCreate builds both lists from the AllData argument, and onCreateView attaches
 * each list to its own RecyclerView through a LeaguesAdapter that also receives mListener. Two tab
 * views toggle which list is visible and which tab is highlighted. mListener is already set by
 * onAttach when the adapters are built.
 */
package cz.welridor.loa.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.welridor.loa.Adapter.LeaguesAdapter;
import cz.welridor.loa.Const;
import cz.welridor.loa.Data.AllData;
import cz.welridor.loa.Data.League;
import cz.welridor.loa.Data.Season;
import cz.welridor.loa.R;

import java.util.ArrayList;
import java.util.List;

public class LeaguesFragment extends BaseFragment {

    /**
     * The lists start empty, so an adapter still gets a list when no arguments were supplied;
     * onCreate points mLeaguesAll at the list returned by AllData and refills mLeaguesCurrent.
     */
    private List<League> mLeaguesCurrent = new ArrayList<>();
    private List<League> mLeaguesAll = new ArrayList<>();

    private View currentTabView;
    private View allTabView;
    private View allRecyclerView;
    private View currentRecyclerView;

    public static LeaguesFragment newInstance(AllData allData) {
        LeaguesFragment fragment = new LeaguesFragment();
        Bundle args = new Bundle();
        args.putSerializable(ALL_DATA, allData);
        fragment.setArguments(args);
        return fragment;
    }

    public LeaguesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            allData = (AllData) getArguments().getSerializable(ALL_DATA);
            mLeaguesAll = allData.getLeagues();

            mLeaguesCurrent.clear();
            for (League league : mLeaguesAll) {
                for (Season sez : league.getSeasons()) {
                    // A league counts as current when any of its season ids contains
                    // Const.CURRENT_YEAR as a substring, not only when the id equals it.
                    if (sez.getId().contains(Const.CURRENT_YEAR)) {
                        // Without this check a league with several matching seasons would be added
                        // once per season; contains relies on League equality.
                        if (!mLeaguesCurrent.contains(league)) {
                            mLeaguesCurrent.add(league);
                        }
                    }
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leagues_list, container, false);

        allTabView = view.findViewById(R.id.leagues_all);
        // Each tab handler touches both tabs and both lists, and some of them are assigned further
        // down; this works because clicks only arrive after onCreateView has returned.
        allTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The active tab gets grey 60,60,60 and the other tab black, and only one list is
                // visible at a time.
                allTabView.setBackgroundColor(Color.rgb(60,60,60));
                currentTabView.setBackgroundColor(Color.rgb(0,0,0));
                currentRecyclerView.setVisibility(View.GONE);
                allRecyclerView.setVisibility(View.VISIBLE);

            }
        });
        currentTabView = view.findViewById(R.id.leagues_current);
        currentTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allTabView.setBackgroundColor(Color.rgb(0,0,0));
                currentTabView.setBackgroundColor(Color.rgb(60,60,60));
                currentRecyclerView.setVisibility(View.VISIBLE);
                allRecyclerView.setVisibility(View.GONE);
            }
        });

        currentRecyclerView = view.findViewById(R.id.list_current);
        // If the view found is not a RecyclerView, it gets no adapter and shows nothing.
        if (currentRecyclerView instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) currentRecyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The third argument is false here and true for the all-leagues list below; the
            // adapter receives the same mListener for both.
            recyclerView.setAdapter(new LeaguesAdapter(mLeaguesCurrent, mListener, false));
        }
        allRecyclerView = view.findViewById(R.id.list_all);
        if (allRecyclerView instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) allRecyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new LeaguesAdapter(mLeaguesAll, mListener, true));
        }


        return view;
    }

}
