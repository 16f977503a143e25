/*
 * Shows a list of team standings in a RecyclerView, one row per team with a rank, a title,
 * optional league points and a flag. The constructor wraps each Standing in a FinalItem and picks
 * the ordering once. If any team has a non-zero final position, rows are ordered by that.
 * Otherwise, if any team has non-zero points, rows are ordered by league points. Otherwise the
 * input order is kept and no rank is set. The rank text stored on each FinalItem is only read back
 * by onBindViewHolder, which formats it.
 */
package cz.welridor.loa.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cz.welridor.loa.Data.Standing;
import cz.welridor.loa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FinalsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built in the constructor and kept in display order, so the position handed to
     * onBindViewHolder indexes straight into it.
     */
    private final List<FinalItem> mValues;
    /**
     * Set only by the constructor, and decides for every row whether the points column is filled
     * or hidden.
     */
    private Boolean mPartOfLeague = false;

    /**
     * Pairs a standing with the rank text computed for it. The rank stays null when neither
     * ranking source applies.
     */
    class FinalItem {
        Standing standing;
        String rank;
    }
    /** An empty or missing value counts as 0. */
    private static int number(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }
    /**
     * Sorts by league points, ascending, with 0 (or no value) placed after every non-zero value.
     */
    public class LeaguePointsComparator implements Comparator<FinalItem> {

        @Override
        public int compare(FinalItem o1, FinalItem o2) {
            int i0 = number(o1.standing.getLiga_points());
            int i1 = number(o2.standing.getLiga_points());
            if (i0 == i1) return 0;
            if (i0 == 0) return 1;
            if (i1 == 0) return -1;
            return i0-i1;
        }
    }
    /**
     * Compares by the rank of the first score entry, placing 0 after any non-zero rank like the
     * other comparators. It parses the text directly, so an empty rank or a standing with no
     * scores throws instead of counting as 0.
     */
    public class RankComparator implements Comparator<FinalItem> {

        @Override
        public int compare(FinalItem o1, FinalItem o2) {
            int i0 = Integer.parseInt(o1.standing.getScores().get(0).getRank());
            int i1 = Integer.parseInt(o2.standing.getScores().get(0).getRank());
            if (i0 == i1) return 0;
            if (i0 == 0) return 1;
            if (i1 == 0) return -1;
            return i0-i1;
        }
    }
    /**
     * Sorts by final position, with 0 (or no value) placed last, so unplaced teams follow the
     * placed ones.
     * Example: positions 2, 0, 1 become 1, 2, 0.
     */
    public class FinalComparator implements Comparator<FinalItem> {

        @Override
        public int compare(FinalItem o1, FinalItem o2) {
            int i0 = number(o1.standing.getFinal_pos());
            int i1 = number(o2.standing.getFinal_pos());
            if (i0 == i1) return 0;
            if (i0 == 0) return 1;
            if (i1 == 0) return -1;
            return i0-i1;
        }
    }

    public FinalsAdapter(List<Standing> items, Boolean part_of_league) {
        mPartOfLeague = part_of_league;
        mValues = new ArrayList<>();
        // Each flag is set if at least one standing has a value that is non-null, non-empty and
        // not the literal "0".
        Boolean final_not_empty = false, points_not_empty = false;
        for (Standing s : items) {
            FinalItem fi = new FinalItem();
            fi.standing = s;
            if (s.getFinal_pos() != null && !s.getFinal_pos().isEmpty() && !s.getFinal_pos().equals("0")) final_not_empty = true;
            if (s.getLiga_points() != null && !s.getLiga_points().isEmpty() && !s.getLiga_points().equals("0")) points_not_empty = true;
            mValues.add(fi);
        }
        // Any one non-empty, non-zero final position triggers sorting; an empty one sorts as 0.
        if (final_not_empty){
            Collections.sort(mValues, new FinalComparator());
            for (FinalItem fi : mValues) {
                // The rank is taken as given. A "0" or empty one is shown blank by onBindViewHolder.
                fi.rank = fi.standing.getFinal_pos();
            }
        } else if (points_not_empty){
            Collections.sort(mValues, new LeaguePointsComparator());
            // pos counts rows, while last and lastRank hold the points and rank of the previous
            // distinct score. last starts at -1, so the first row always opens a new rank.
            // Example: sorted points 3, 3, 5, 0 give ranks 1, 1, 3, 4. Zero-point teams still get
            // a number, since only the rank text "0" is blanked.
            int pos = 0;
            int last = -1;
            int lastRank = 0;
            for (FinalItem fi : mValues) {
                pos ++;
                int actual = number(fi.standing.getLiga_points());
                if(actual == last){
                    // tied teams share the rank of the first one
                    fi.rank = Integer.toString(lastRank);
                } else {
                    fi.rank = Integer.toString(pos);
                    last = actual;
                    lastRank = pos;
                }
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_finals, parent, false);
            return new ViewHolderItem(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolderItem h = (ViewHolderItem) holder;
        final FinalItem fi = mValues.get(position);
        // A null rank (no ranking source) and a "0" or empty final position show an empty rank cell.
        if(fi.rank == null || fi.rank.isEmpty() || fi.rank.equals("0")){
            h.mRankView.setText("");
        } else {
            h.mRankView.setText(fi.rank + ".");
        }
        h.mTeamView.setText(fi.standing.getTitle());
        // Hides the points column when the standings are not part of a league. The flag never
        // changes for this adapter, so a recycled row never needs the column shown again.
        if(mPartOfLeague){
            h.mLigaPointsView.setText(fi.standing.getLiga_points());
        } else {
            h.mLigaPointsView.setVisibility(View.GONE);
        }
        // Alternates dark grey and black by list position.
        if (position % 2 == 0){
            h.mView.setBackgroundColor(Color.rgb(30,30,30));
        } else {
            h.mView.setBackgroundColor(Color.rgb(0,0,0));
        }
        try {
            // Made visible first because a recycled row may have hidden it after an earlier failed
            // lookup.
            h.mFlagView.setVisibility(View.VISIBLE);
            Context context = holder.itemView.getContext();
            // Resolves a drawable named "flag_" plus the lowercased flag code. An unknown name
            // yields identifier 0, which makes getDrawable throw, and a null flag throws on
            // toLowerCase. In either case the catch hides the image instead of failing the bind.
            h.mFlagView.setImageDrawable(context.getResources().getDrawable(
                    context.getResources().getIdentifier("flag_" + fi.standing.getFlag().toLowerCase() , "drawable", context.getPackageName())));
        } catch (Exception ex){
            h.mFlagView.setVisibility(View.INVISIBLE);
        }

        h.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * Caches the row's subviews, which are looked up once when the row is inflated.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mRankView;
        public final TextView mTeamView;
        public final TextView mLigaPointsView;
        public final ImageView mFlagView;

        public ViewHolderItem(View view) {
            super(view);
            mView = view;
            mRankView = view.findViewById(R.id.rank);
            mTeamView = view.findViewById(R.id.team);
            mLigaPointsView = view.findViewById(R.id.liga_points);
            mFlagView = view.findViewById(R.id.flag);

        }
        @Override
        public String toString() {
            return super.toString() + " '" + mTeamView.getText() + "'";
        }
    }


}
