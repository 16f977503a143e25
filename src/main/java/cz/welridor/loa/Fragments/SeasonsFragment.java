/*
 * Lists the seasons of one league together with a header naming that league. The league and a
 * filtered flag go into the arguments bundle in newInstance and are restored in onCreate. They are
 * then handed, along with mListener, to SeasonsAdapter, which builds the rows.
 */
package cz.welridor.loa.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.welridor.loa.Adapter.SeasonsAdapter;
import cz.welridor.loa.Data.League;
import cz.welridor.loa.R;

public class SeasonsFragment extends BaseFragment {

    private static final String ARG_LEAGUE = "league";
    private static final String ARG_FILTERED = "filtered";
    /**
     * Defaults kept when the fragment has no arguments: an empty League and no filtering.
     */
    private League mLeague = new League();
    private boolean mFiltered = false;

    public SeasonsFragment() {
    }

    public static SeasonsFragment newInstance(League league, boolean filtered) {
        SeasonsFragment fragment = new SeasonsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LEAGUE, league);
        args.putBoolean(ARG_FILTERED, filtered);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance puts both keys; the cast back to League expects a League stored under
            // ARG_LEAGUE.
            mLeague = (League)getArguments().getSerializable(ARG_LEAGUE);
            mFiltered = getArguments().getBoolean(ARG_FILTERED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seasons_list, container, false);

        TextView header = view.findViewById(R.id.header);
        // The season label is left without a value; the season list follows below it.
        header.setText(
                getString(R.string.turnaj) + ": " + mLeague.getTitle() + "\n" +
                getString(R.string.sezona) + ":");

        View listView = view.findViewById(R.id.list);
        // The adapter is attached only when the list view really is a RecyclerView.
        if (listView instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) listView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new SeasonsAdapter(mLeague, mListener, mFiltered));
        }

        return view;
    }

}
