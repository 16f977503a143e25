/*
 * Shared base for the app's fragments: it restores the AllData passed in the arguments bundle
 * under ALL_DATA and keeps the host activity as a FragmentActionListener. Android calls onAttach
 * before onCreate, so both fields are set before a subclass builds its views.
 */
package cz.welridor.loa.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cz.welridor.loa.Data.AllData;

public class BaseFragment extends Fragment {

    protected static final String ALL_DATA = "all_data";
    protected FragmentActionListener mListener;
    protected AllData allData ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            allData = (AllData) getArguments().getSerializable(ALL_DATA);

        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time lets subclasses call mListener without null checks while
        // attached; onDetach clears it so the activity is not held afterwards.
        if (context instanceof FragmentActionListener) {
            mListener = (FragmentActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
