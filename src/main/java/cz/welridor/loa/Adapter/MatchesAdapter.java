/*
 * Shows matches in a RecyclerView, grouped by the group names each match carries, with collapsible
 * group headers. The constructor flattens everything into one mixed list of GroupHeader and
 * MatchesItem entries. getItemViewType tells the entries apart, onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. Team titles, umpire titles and flag codes are
 * looked up by id in the shared AllData. Collapsing a group removes no entries: it marks the
 * group's items hidden and rebinds them so their views shrink to nothing, which keeps every
 * position stable.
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

import cz.welridor.loa.BuildConfig;
import cz.welridor.loa.Data.AllData;
import cz.welridor.loa.Data.Match;
import cz.welridor.loa.Fragments.FragmentActionListener;
import cz.welridor.loa.MyUtils;
import cz.welridor.loa.R;
import cz.welridor.loa.UIElements.GroupHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class MatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AllData allData;

    /**
     * Holds GroupHeader and MatchesItem objects in display order; the code adds no other type.
     */
    private final ArrayList<Object> mValues;
    private final FragmentActionListener mListener;

    /**
     * One row for a match within one group. even drives the row colour and is counted per group,
     * and hidden mirrors the group's collapsed state.
     */
    class MatchesItem {
        Match match;
        String group;
        boolean even;
        boolean hidden;
    }

    public MatchesAdapter(AllData ad, FragmentActionListener listener) {
        allData = ad;
        // Collects each distinct group name across all matches, then sorts them in natural String
        // order, so groups B and A are shown as A then B.
        ArrayList<String> groups = new ArrayList<>();
        for (Match m : ad.getMatches()){
            for (String g : m.getGroups()){
                if (!groups.contains(g)) groups.add(g);
            }
        }
        Collections.sort(groups);
        mValues = new ArrayList<>();
        for (String g : groups) {
            // A header is added only when there are at least two groups. With a single group there
            // is no header, so its items can never be collapsed.
            if (groups.size() > 1) {
                GroupHeader gh = new GroupHeader();
                gh.group = g;
                gh.collapsed = false;
                mValues.add(gh);
            }
            // Restarts for each group, so the first match of every group gets the black
            // background.
            boolean even = false;
            for (Match m : ad.getMatches()) {
                // A match listed in several groups gets one row in each, each with its own
                // MatchesItem.
                if (m.getGroups().contains(g)) {
                    MatchesItem mi = new MatchesItem();
                    mi.match = m;
                    mi.even = even;
                    even = !even;
                    mi.group = g;
                    mi.hidden = false;
                    mValues.add(mi);
                }
            }
        }

        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (mValues.get(position) instanceof GroupHeader) return 1;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group_header, parent, false);
            return new ViewHolderHeader(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_matches_item, parent, false);
            return new ViewHolderItem(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Type 1 marks a header row, matching getItemViewType.
        if (holder.getItemViewType() == 1) {
            final GroupHeader mh = (GroupHeader) mValues.get(position);
            final ViewHolderHeader h = (ViewHolderHeader) holder;
            h.mHeader.setText("Group: " + mh.group);
            h.mExpand.setImageDrawable(mh.collapsed ? h.mView.getResources().getDrawable(R.drawable.collapsed) : h.mView.getResources().getDrawable(R.drawable.expanded));
            h.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the header and rebinds it so the arrow icon changes, then copies the
                    // new state to every item of the same group and rebinds each one. indexOf
                    // finds each MatchesItem by identity, since that class does not override
                    // equals.
                    mh.collapsed = !mh.collapsed;
                    notifyItemChanged(mValues.indexOf(mh));
                    for (Object o : mValues) {
                        if (o instanceof MatchesItem) {
                            MatchesItem mi = (MatchesItem) o;
                            if (mi.group.equals(mh.group)) {
                                mi.hidden = mh.collapsed;
                                notifyItemChanged(mValues.indexOf(mi));
                            }
                        }
                    }
                }
            });
        } else {
            final ViewHolderItem h = (ViewHolderItem) holder;
            MatchesItem mi = (MatchesItem) mValues.get(position);
            // Hidden rows stay in the list but both parts are set to GONE, and the rest of the
            // bind is skipped.
            if(mi.hidden) {
                h.mHeader.setVisibility(View.GONE);
                h.mBody.setVisibility(View.GONE);
            } else {
                // The body is made visible again because this holder may last have shown a hidden
                // row.
                h.mBody.setVisibility(View.VISIBLE);
                h.mItem = mi.match;
                Date d = MyUtils.parseDateString(mi.match.getDate());
                h.mTimeView.setText(MyUtils.ftime.format(d));
                h.mDateView.setText(MyUtils.fdate.format(d));
                h.mHomeView.setText(allData.getTeamTitleShortById(mi.match.getHome()));
                h.mAwayView.setText(allData.getTeamTitleShortById(mi.match.getAway()));
                h.mHomePView.setText(mi.match.getHomePoints());
                h.mAwayPView.setText(mi.match.getAwayPoints());
                // The info header is dropped only when playoff, location and the umpire's short
                // team title are all empty, and the match number is empty or "0".
                Boolean show_header = true;
                if (mi.match.getPlayoff().isEmpty() &&
                        mi.match.getLocation().isEmpty() &&
                        allData.getTeamTitleShortById(mi.match.getUmpire()).isEmpty() &&
                        (mi.match.getNumber().isEmpty() || mi.match.getNumber().equals("0"))) {
                    show_header = false;
                    h.mHeader.setVisibility(View.GONE);
                }
                if (show_header) {
                    // Joins number, location and umpire title with " | ", leaving out empty parts
                    // and a "0" number. Example: number 12, location Hall and umpire X give "12 |
                    // Hall | X". Number 0, an empty location and umpire X give just "X".
                    String info = mi.match.getNumber();
                    String location = mi.match.getLocation();
                    String umpire = allData.getUmpireTeamTitleById(mi.match.getUmpire());
                    if (info.isEmpty() || info.equals("0")) {
                        info = location;
                    } else if (!location.isEmpty()) {
                        info += " | " + location;
                    }
                    if (!info.isEmpty()){
                        if (!umpire.isEmpty()) {
                            info += " | " + umpire;
                        }
                    } else {
                        info = umpire;
                    }
                    h.mInfo.setText(info);

                    h.mPlayoff.setText(mi.match.getPlayoff());
                    h.mHeader.setVisibility(View.VISIBLE);
                }
                //bg
                if (mi.even){
                    h.mView.setBackgroundColor(Color.rgb(30,30,30));
                } else {
                    h.mView.setBackgroundColor(Color.rgb(0,0,0));
                }
                //flags
                try {
                    // Both flags are shown first and hidden together if either lookup fails. An
                    // unknown drawable name gives identifier 0, for which getDrawable throws.
                    h.mHomeFlag.setVisibility(View.VISIBLE);
                    h.mAwayFlag.setVisibility(View.VISIBLE);
                    Context context = holder.itemView.getContext();
                    h.mHomeFlag.setImageDrawable(context.getResources().getDrawable(
                            context.getResources().getIdentifier("flag_" + allData.getTeamFlagById(mi.match.getHome()).toLowerCase() , "drawable", context.getPackageName())));
                    h.mAwayFlag.setImageDrawable(context.getResources().getDrawable(
                            context.getResources().getIdentifier("flag_" + allData.getTeamFlagById(mi.match.getAway()).toLowerCase() , "drawable", context.getPackageName())));
                } catch (Exception ex){
                    h.mHomeFlag.setVisibility(View.INVISIBLE);
                    h.mAwayFlag.setVisibility(View.INVISIBLE);
                }

                // Rows react to taps only in build flavors whose name contains "admin"; in any
                // other flavor no listener is attached.
                if (BuildConfig.FLAVOR.contains("admin")){
                    h.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mListener) {
                                // Reads h.mItem when tapped, so it reports the match the row
                                // currently shows.
                                mListener.onMatchSelected(h.mItem.getId());
                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * mHeader and mBody are the two parts of the row whose visibility the bind toggles.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTimeView;
        public final TextView mDateView;
        public final TextView mHomeView;
        public final TextView mAwayView;
        public final TextView mHomePView;
        public final TextView mAwayPView;
        public final TextView mPlayoff;
        public final TextView mInfo;
        public final View mHeader;
        public final View mBody;
        public final ImageView mHomeFlag;
        public final ImageView mAwayFlag;
        public Match mItem;

        public ViewHolderItem(View view) {
            super(view);
            mView = view;
            mTimeView = view.findViewById(R.id.time);
            mDateView = view.findViewById(R.id.date);
            mHomeView = view.findViewById(R.id.home);
            mAwayView = view.findViewById(R.id.away);
            mHomePView = view.findViewById(R.id.home_points);
            mAwayPView = view.findViewById(R.id.away_points);
            mPlayoff = view.findViewById(R.id.playoff);
            mInfo = view.findViewById(R.id.info);
            mHeader = view.findViewById(R.id.header);
            mBody = view.findViewById(R.id.body);
            mHomeFlag = view.findViewById(R.id.home_flag);
            mAwayFlag = view.findViewById(R.id.away_flag);

        }
    }
    /**
     * Holds the group title and the expand/collapse arrow for a header row.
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

}
