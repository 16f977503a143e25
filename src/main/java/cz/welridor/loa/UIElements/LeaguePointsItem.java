/*
 * A row view that pairs a team name with an editable league-points field, bound to one Standing.
 * getLigaPoints returns whatever the user typed, not the value stored in the Standing.
 */
package cz.welridor.loa.UIElements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.welridor.loa.Data.Standing;
import cz.welridor.loa.R;

public class LeaguePointsItem extends RelativeLayout {

    private Standing mStand = null;
    private TextView mTeamView = null;
    private EditText mPointsView = null;

    public LeaguePointsItem(Context context) {
        this(context, null);
    }

    public LeaguePointsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added, so the layout becomes the only child of this
        // RelativeLayout.
        ViewGroup root = (ViewGroup) li.inflate(R.layout.fragment_league_points_item, this, false);
        addView(root);
    }

    public void setContent(Standing item){
        this.mStand = item;
        mTeamView = findViewById(R.id.team);
        mTeamView.setText(mStand.getTitle());
        mPointsView = findViewById(R.id.points);
        mPointsView.setText(mStand.getLiga_points());
    }

    /**
     * Call setContent first, since mPointsView is looked up only there. This puts a done action on
     * the keyboard for the points field.
     */
    public void setAsLastItem(){
        mPointsView.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public String getTeamID(){
        if (mStand != null) return mStand.getId();
        else return "";
    }

    public String getLigaPoints(){
        if (mPointsView != null) return mPointsView.getText().toString();
        else return "";
    }

}
