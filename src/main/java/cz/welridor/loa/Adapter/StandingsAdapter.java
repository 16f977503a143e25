/*
 * Turns a list of Standing objects into the flat row list a RecyclerView shows: for each group, an
 * optional header row followed by that group's team rows, sorted and ranked. The constructor
 * builds everything once into mValues, which getItemCount, getItemViewType and onBindViewHolder
 * all read by position. View type 1 marks a GroupHeader and 0 a StandingsItem, and
 * onCreateViewHolder must create the holder that matches. Collapsing a group removes no rows: it
 * flags them hidden and rebinds them with GONE visibility, so the item count and positions stay as
 * the constructor built them.
 */
package cz.welridor.loa.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cz.welridor.loa.Data.GroupScore;
import cz.welridor.loa.Data.Standing;
import cz.welridor.loa.R;
import cz.welridor.loa.UIElements.GroupHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StandingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed list of GroupHeader and StandingsItem objects in display order; the class of each
     * entry decides its view type.
     */
    private final List<Object> mValues;


    public StandingsAdapter(List<Standing> standings) {
        // Distinct group names across every standing, sorted alphabetically so groups appear in
        // that order, e.g. standings in [B] and [A, B] give A then B.
        ArrayList<String> allgroups = new ArrayList<String>();
        for(Standing s:standings){
            for(String group: s.getGroups()){
                if(!allgroups.contains(group))allgroups.add(group);
            }
        }
        Collections.sort(allgroups);
        mValues = new ArrayList<Object>();
        for(String group:allgroups){
            // One-based position among this group's team rows only, since it is incremented before
            // use; it becomes the displayed rank unless a tie applies.
            int pos = 0;
            if(allgroups.size()>1){
                //more groups, keep header
                GroupHeader gh = new GroupHeader();
                gh.group = group;
                gh.collapsed = false;
                mValues.add(gh);
            }
            // A standing listed in several groups yields one StandingsItem per group, each ranked
            // within its own group.
            List<StandingsItem> groupItems = new ArrayList<StandingsItem>();
            // Alternates per matching standing in input order, before the sort, so after sorting
            // it need not follow row order.
            boolean even = false;
            for(Standing st:standings){
                List<String> groups = st.getGroups();
                if(groups.contains(group)){
                    StandingsItem item = new StandingsItem();
                    item.standing = st;
                    item.even = even;
                    item.group = group;
                    item.hidden = false;
                    groupItems.add(item);

                    even = !even;
                }
            }
            Collections.sort(groupItems,new StandingItemComparator());
            // Starting at -1 makes the first row take its own position unless its rank order is
            // itself -1.
            int last_ranka = -1,last_rankord = -1;
            for(StandingsItem item:groupItems){
                pos+=1;
                int current_rankord;
                // The rank order is the override when non-empty, otherwise the rank; the chosen
                // value must parse as an int or the constructor throws NumberFormatException, and
                // the standing needs a GroupScore for this group for the lookup to return one.
                if(!"".equals(item.standing.getGroupScoreByGroup(item.group).getOvrd())){
                    current_rankord = Integer.parseInt(item.standing.getGroupScoreByGroup(item.group).getOvrd());
                }else{
                    current_rankord = Integer.parseInt(item.standing.getGroupScoreByGroup(item.group).getRank());
                }
                // teams with the same rank order share the rank of the first of them
                if(current_rankord == last_rankord){
                    item.rank = last_ranka;
                }else{
                    // Example: rank orders 1, 2, 2, 4 at positions 1 to 4 give ranks 1, 2, 2, 4,
                    // and orders 1, 1, 1, 2 give 1, 1, 1, 4; only neighbouring equal values tie,
                    // so this relies on the sort above.
                    item.rank = pos;
                    last_rankord = current_rankord;
                    last_ranka = pos;
                }
            }

            mValues.addAll(groupItems);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 falls back to the team-row layout, which matches the 0 returned by
        // getItemViewType.
        switch (viewType){
            case 0:
                return new ViewHolderItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_standings, parent, false));
            case 1:
                return new ViewHolderHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_header, parent, false));

            default:
                return new ViewHolderItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_standings, parent, false));

        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType()==1){
            final GroupHeader mh = (GroupHeader) mValues.get(position);
            ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
            viewHolderHeader.mHeader.setText("Group: " + mh.group);
            // The icon follows the header's current collapsed flag, so the notifyItemChanged in
            // the click handler redraws it.
            viewHolderHeader.mExpand.setImageDrawable(mh.collapsed?viewHolderHeader.mView.getResources().getDrawable(R.drawable.collapsed):viewHolderHeader.mView.getResources().getDrawable(R.drawable.expanded));
            // The listener captures this header object rather than the position, so it toggles the
            // right group after holder reuse; each bind replaces the previous listener.
            viewHolderHeader.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mh.collapsed = !mh.collapsed;
                    notifyItemChanged(mValues.indexOf(mh));
                    // Every team row of the same group takes the header's new state and is
                    // rebound; StandingsItem does not override equals, so indexOf finds that exact
                    // object.
                    for(Object o:mValues){
                        if(o instanceof StandingsItem){
                            StandingsItem item = (StandingsItem)o;
                            if(item.group.equals(mh.group)){
                                item.hidden = mh.collapsed;
                                notifyItemChanged(mValues.indexOf(item));
                            }
                        }
                    }
                }
            });
        }else{
            ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
            StandingsItem sitem = (StandingsItem)mValues.get(position);
            // Both branches set visibility, so a recycled holder never keeps the previous row's
            // hidden or shown state.
            if(sitem.hidden){
                viewHolderItem.mRoot.setVisibility(View.GONE);
            }else{
                viewHolderItem.mRoot.setVisibility(View.VISIBLE);
                Standing ss = sitem.standing;
                GroupScore currentGroupScore = ss.getGroupScoreByGroup(sitem.group);

                viewHolderItem.mItem = ss;

                viewHolderItem.mRankView.setText(sitem.rank + ".");
                // A non-empty override replaces the points text, matching how it replaces the rank
                // when ranking.
                if(!"".equals(currentGroupScore.getOvrd())){
                    viewHolderItem.mPointsView.setText(currentGroupScore.getOvrd());
                }else{
                    viewHolderItem.mPointsView.setText(currentGroupScore.getPoints());
                }
                viewHolderItem.mTeamView.setText(ss.getTitle());
                viewHolderItem.mScoreView.setText(currentGroupScore.getScore_for() + ":" + currentGroupScore.getScore_against());
                // Example: done 5, win 3, draw 1, lost 1, scratch 2 gives "G: 5  |  W: 3  |  T: 1
                // |  L: 1, S: 2"; scratch is shown only when it parses to a non-zero int, and a
                // non-numeric scratch throws.
                String stats = "G: " + currentGroupScore.getDone();
                stats += "  |  W: " + currentGroupScore.getWin();
                stats += "  |  T: " + currentGroupScore.getDraw();
                stats += "  |  L: " + currentGroupScore.getLost();
                if(Integer.parseInt(currentGroupScore.getScratch())!=0)stats += ", S: " + currentGroupScore.getScratch();
                viewHolderItem.mStatsView.setText(stats);
                // Stripes follow the adapter position, which counts header rows too, so the stripe
                // pattern can shift from one group to the next.
                if(position%2==0){
                    viewHolderItem.mView.setBackgroundColor(Color.rgb(30, 30, 30));
                }else{
                    viewHolderItem.mView.setBackgroundColor(Color.rgb(0,0, 0));
                }

                try {
                    viewHolderItem.mFlagView.setVisibility(View.VISIBLE);
                    Context ctx = holder.itemView.getContext();
                    Resources resources = ctx.getResources();
                    // The flag drawable is found by the name "flag_" plus the lowercased flag
                    // code; an unknown name gives id 0, getDrawable then throws, and the catch
                    // hides the flag while keeping its space. A null flag also ends in the catch.
                    final int resourceId = resources.getIdentifier("flag_"+sitem.standing.getFlag().toLowerCase(), "drawable",
                            ctx.getPackageName());
                    viewHolderItem.mFlagView.setImageDrawable(ctx.getResources().getDrawable(resourceId));
                }catch (Exception ex){
                    viewHolderItem.mFlagView.setVisibility(View.INVISIBLE);
                }

                viewHolderItem.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the cases in onCreateViewHolder and the casts in onBindViewHolder.
        if (mValues.get(position) instanceof GroupHeader) {
            return 1; //header
        }
        return 0; //item
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds one team row's views, looked up once when the holder is created.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mRankView;
        public final TextView mPointsView;
        public final TextView mTeamView;
        public final TextView mScoreView;
        public final TextView mStatsView;
        public final TextView mLigaPointsView;
        public final ImageView mFlagView;
        /**
         * Standing last bound to this holder; a hidden row leaves it at its previous value.
         */
        public Standing mItem;
        /**
         * Child whose visibility is switched when the row's group is collapsed or expanded.
         */
        public final View mRoot;

        public ViewHolderItem(View view) {
            super(view);
            mView = view;
            mRankView = view.findViewById(R.id.rank);
            mPointsView = view.findViewById(R.id.points);
            mTeamView = view.findViewById(R.id.team);
            mScoreView = view.findViewById(R.id.score);
            mStatsView = view.findViewById(R.id.stats);
            mFlagView = view.findViewById(R.id.flag);
            mLigaPointsView = view.findViewById(R.id.liga_points);
            mRoot = view.findViewById(R.id.root);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTeamView.getText() + "'";
        }
    }

    /**
     * Header row views: the group label and the expand or collapse icon.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mHeader;
        public final ImageView mExpand;

        public ViewHolderHeader(View view) {
            super(view);
            mView = view;
            mHeader = view.findViewById(R.id.header);
            mExpand = view.findViewById(R.id.expand);
        }

    }

    /**
     * Compares overrides only when both rows have a non-empty one, otherwise ranks for both; e.g.
     * override 2 against an empty override compares the two ranks. The compared values must parse
     * as ints.
     */
    public class StandingItemComparator implements Comparator<StandingsItem> {
        @Override
        public int compare(StandingsItem s1, StandingsItem s2) {
            GroupScore currentGroupScore1 = s1.standing.getGroupScoreByGroup(s1.group);
            GroupScore currentGroupScore2 = s2.standing.getGroupScoreByGroup(s2.group);
            if(!"".equals(currentGroupScore1.getOvrd()) && !"".equals(currentGroupScore2.getOvrd())){
                return Integer.compare(Integer.parseInt(currentGroupScore1.getOvrd()), Integer.parseInt(currentGroupScore2.getOvrd()));
            }else{
                return Integer.compare(Integer.parseInt(currentGroupScore1.getRank()), Integer.parseInt(currentGroupScore2.getRank()));
            }
        }
    }

    /**
     * One team row within one group: rank is set by the constructor, and hidden follows the group
     * header's collapsed flag.
     */
    class StandingsItem {
        Standing standing;
        boolean even;
        int rank;
        String group;
        boolean hidden;
    }
}
