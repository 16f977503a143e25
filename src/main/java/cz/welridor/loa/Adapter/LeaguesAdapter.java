/*
 * Lists leagues in a RecyclerView, one row per League showing its title and, optionally, a
 * comma-separated list of its season ids. Tapping a row reports the league id to the
 * FragmentActionListener, together with the negation of the show-seasons setting given at
 * construction.
 */
package cz.welridor.loa.Adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.welridor.loa.Data.League;
import cz.welridor.loa.Data.Season;
import cz.welridor.loa.Fragments.FragmentActionListener;
import cz.welridor.loa.R;

import java.util.List;

public class LeaguesAdapter extends RecyclerView.Adapter<LeaguesAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, so later changes to it appear only after the adapter
     * is notified.
     */
    private final List<League> mValues;
    private final FragmentActionListener mListener;
    private boolean mShowSeasons;

    public LeaguesAdapter(List<League> items, FragmentActionListener listener, boolean show_seasons) {
        mValues = items;
        mListener = listener;
        mShowSeasons = show_seasons;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_leagues, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound league is stored on the holder, so the click handler reads whichever league
        // the row shows at click time.
        holder.mItem = mValues.get(position);
        holder.mNameView.setText(mValues.get(position).getTitle());
        // Joins season ids with ", ". For example, ids 2019 and 2020 give "2019, 2020", and a
        // league with no seasons gives an empty string.
        String seasons = "";
        for (Season s : mValues.get(position).getSeasons()){
            if(seasons != ""){
                seasons += ", ";
            }
            seasons += s.getId();
        }
        // Visibility is set in both branches because rows are recycled.
        if (mShowSeasons){
            holder.mSeasonsView.setVisibility(View.VISIBLE);
            holder.mSeasonsView.setText(seasons);
        } else {
            holder.mSeasonsView.setVisibility(View.GONE);
        }
        if (position % 2 == 0){
            holder.mView.setBackgroundColor(Color.rgb(30,30,30));
        } else {
            holder.mView.setBackgroundColor(Color.rgb(0,0,0));
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // The second argument is the inverse of mShowSeasons, so a list that shows
                    // seasons passes false.
                    mListener.onLeagueSelected(holder.mItem.getId(), !mShowSeasons);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mNameView;
        public final TextView mSeasonsView;
        public League mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mNameView = view.findViewById(R.id.name);
            mSeasonsView = view.findViewById(R.id.seasons);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mNameView.getText() + "'";
        }
    }
}
