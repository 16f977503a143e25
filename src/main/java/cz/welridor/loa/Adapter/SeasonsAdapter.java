/*
 * Lists the seasons of one League in a RecyclerView and reports a tapped season to the
 * FragmentActionListener. When filtered, only seasons whose id contains Const.CURRENT_YEAR are
 * shown.
 */
package cz.welridor.loa.Adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.welridor.loa.Const;
import cz.welridor.loa.Data.League;
import cz.welridor.loa.Data.Season;
import cz.welridor.loa.Fragments.FragmentActionListener;
import cz.welridor.loa.R;

import java.util.ArrayList;
import java.util.List;

public class SeasonsAdapter extends RecyclerView.Adapter<SeasonsAdapter.ViewHolder> {

    private final League mValues;
    private final boolean mFiltered;
    private final FragmentActionListener mListener;

    public SeasonsAdapter(League item, FragmentActionListener listener, boolean filtered) {
        mValues = item;
        mListener = listener;
        mFiltered = filtered;
    }

    /**
     * With filtering on, builds a new list on every call, keeping the league's order and matching
     * the year anywhere in the id as a substring. Without filtering, it returns the league's own
     * list. getItemCount and onBindViewHolder both call it, so the count and the bound rows agree
     * as long as the league's seasons don't change in between.
     */
    private List<Season> getSeasons(){
        if (mFiltered){
            List<Season> result = new ArrayList<>();
            for (Season s : mValues.getSeasons()){
                if(s.getId().contains(Const.CURRENT_YEAR)){
                    result.add(s);
                }
            }
            return result;
        } else {
            return mValues.getSeasons();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_seasons, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The season is kept on the holder so the click handler reports the one shown when the row
        // is tapped.
        holder.mItem = getSeasons().get(position);
        holder.mNameView.setText(getSeasons().get(position).getId());
        // Alternates dark grey and black by position.
        if (position % 2 == 0){
            holder.mView.setBackgroundColor(Color.rgb(30,30,30));
        } else {
            holder.mView.setBackgroundColor(Color.rgb(0,0,0));
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onSeasonSelected(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getSeasons().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mNameView;
        public Season mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mNameView = view.findViewById(R.id.name);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mNameView.getText() + "'";
        }
    }
}
