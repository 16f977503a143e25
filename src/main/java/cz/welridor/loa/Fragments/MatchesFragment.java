/*
 * A four-tab screen (info, matches, standings, finals) in one inflated layout, where clicking a
 * tab shows its layout, hides the other three and highlights that tab. Three RecyclerViews get
 * adapters built from allData in onCreateView, and updateData swaps in new data by building fresh
 * adapters and resetting the tip text. The info pages have many buttons that launch other apps
 * through implicit intents: map positions as geo URIs, numbers in the dialer, and web pages; each
 * intent is started only if some activity resolves it. Every reload button calls
 * MainActivity.loadMatches(false), so the host activity must be a MainActivity.
 */
package cz.welridor.loa.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.welridor.loa.Adapter.FinalsAdapter;
import cz.welridor.loa.Adapter.MatchesAdapter;
import cz.welridor.loa.Adapter.StandingsAdapter;
import cz.welridor.loa.Data.AllData;
import cz.welridor.loa.MainActivity;
import cz.welridor.loa.R;

public class MatchesFragment extends BaseFragment {

    /**
     * Kept so updateData can replace the tip text after the view exists.
     */
    private TextView tip;

    /**
     * Each layout pairs with the tab view below it; a tab click makes its own layout VISIBLE and
     * the other three GONE.
     */
    private View infoLayout;
    private View infoTabView;
    private View listMatchesLayout;
    private View matchesTabView;
    private View listStandingsLayout;
    private TextView standingTabView;
    private View listFinalsLayout;
    private View finalTabView;

    /**
     * Stored as plain View; updateData casts them to RecyclerView without the instanceof checks
     * used in onCreateView.
     */
    private View matchesView;
    private View standingView;
    private View finalView;

    public MatchesFragment() {
    }

    public static MatchesFragment newInstance(AllData allData) {
        MatchesFragment fragment = new MatchesFragment();
        Bundle args = new Bundle();
        args.putSerializable(ALL_DATA, allData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called only after onCreateView has run, since it uses the view fields assigned
     * there. New adapters are built instead of updating the old ones. The finals adapter gets the
     * standings plus whether the selected season belongs to the selected league.
     */
    public void updateData(AllData allData) {
        this.allData = allData;
        ((RecyclerView)matchesView).setAdapter(new MatchesAdapter(this.allData, mListener));
        ((RecyclerView)standingView).setAdapter(new StandingsAdapter(this.allData.getStandings()));
        ((RecyclerView)finalView).setAdapter(new FinalsAdapter(this.allData.getStandings(), this.allData.getSelectedLeague().isSeasonPartOfLeague(this.allData.getSelectedSeason().getId())));
        tip.setText(this.allData.getTip());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matches_list, container, false);

        tip = view.findViewById(R.id.tip);
        tip.setText(allData.getTip());

        infoLayout = view.findViewById(R.id.listInfoLayout);
        infoTabView = view.findViewById(R.id.infos);
        // All four tab handlers follow one pattern: the chosen tab gets rgb(60, 60, 60), the
        // others black, and only its layout is visible; adding a tab means editing every handler.
        // This handler uses views assigned later in onCreateView, which works because clicks
        // arrive only after onCreateView returns. The starting tab is whatever the layout XML
        // makes visible.
        infoTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoTabView.setBackgroundColor(Color.rgb(60, 60, 60));
                matchesTabView.setBackgroundColor(Color.rgb(0, 0, 0));
                standingTabView.setBackgroundColor(Color.rgb(0, 0, 0));
                finalTabView.setBackgroundColor(Color.rgb(0, 0, 0));
                infoLayout.setVisibility(View.VISIBLE);
                listStandingsLayout.setVisibility(View.GONE);
                listMatchesLayout.setVisibility(View.GONE);
                listFinalsLayout.setVisibility(View.GONE);
            }
        });

        // Matches tab, using the same highlight and visibility pattern as the info tab.
        listMatchesLayout = view.findViewById(R.id.listMatchesLayout);
        matchesTabView = view.findViewById(R.id.matches);
        matchesTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoTabView.setBackgroundColor(Color.rgb(0, 0, 0));
                matchesTabView.setBackgroundColor(Color.rgb(60, 60, 60));
                standingTabView.setBackgroundColor(Color.rgb(0, 0, 0));
                finalTabView.setBackgroundColor(Color.rgb(0, 0, 0));
                infoLayout.setVisibility(View.GONE);
                listStandingsLayout.setVisibility(View.GONE);
                listMatchesLayout.setVisibility(View.VISIBLE);
                listFinalsLayout.setVisibility(View.GONE);
            }
        });

        // Standings tab, using the same pattern.
        listStandingsLayout = view.findViewById(R.id.listStandingsLayout);
        standingTabView = view.findViewById(R.id.standings);
        standingTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoTabView.setBackgroundColor(Color.rgb(0, 0, 0));
                matchesTabView.setBackgroundColor(Color.rgb(0, 0, 0));
                standingTabView.setBackgroundColor(Color.rgb(60, 60, 60));
                finalTabView.setBackgroundColor(Color.rgb(0, 0, 0));
                infoLayout.setVisibility(View.GONE);
                listStandingsLayout.setVisibility(View.VISIBLE);
                listMatchesLayout.setVisibility(View.GONE);
                listFinalsLayout.setVisibility(View.GONE);
            }
        });

        // Finals tab, using the same pattern.
        listFinalsLayout = view.findViewById(R.id.listFinalsLayout);
        finalTabView = view.findViewById(R.id.finals);
        finalTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoTabView.setBackgroundColor(Color.rgb(0, 0, 0));
                matchesTabView.setBackgroundColor(Color.rgb(0, 0, 0));
                standingTabView.setBackgroundColor(Color.rgb(0, 0, 0));
                finalTabView.setBackgroundColor(Color.rgb(60, 60, 60));
                infoLayout.setVisibility(View.GONE);
                listStandingsLayout.setVisibility(View.GONE);
                listMatchesLayout.setVisibility(View.GONE);
                listFinalsLayout.setVisibility(View.VISIBLE);
            }
        });

        // If the found view is not a RecyclerView, no layout manager or adapter is set here, but
        // updateData would still cast it.
        matchesView = view.findViewById(R.id.listMatches);
        if (matchesView instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) matchesView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new MatchesAdapter(allData, mListener));
        }

        standingView = view.findViewById(R.id.listStandings);
        if (standingView instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) standingView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new StandingsAdapter(allData.getStandings()));
        }

        finalView = view.findViewById(R.id.listFinals);
        if (finalView instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) finalView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The same finals arguments as in updateData, so the first build and later refreshes
            // match.
            recyclerView.setAdapter(new FinalsAdapter(allData.getStandings(),
                    allData.getSelectedLeague().isSeasonPartOfLeague(allData.getSelectedSeason().getId())));
        }

        // Location, call and link items come in a/b pairs of views wired to the same action, so
        // both views of a pair behave alike.
        view.findViewById(R.id.location_1a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToSvitkov();
            }
        });
        view.findViewById(R.id.location_1b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToSvitkov();
            }
        });
        view.findViewById(R.id.location_2a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToSrnojedy();
            }
        });
        view.findViewById(R.id.location_2b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToSrnojedy();
            }
        });

        // Call items open the dialer with the number filled in; ACTION_DIAL does not place the
        // call itself.
        view.findViewById(R.id.call_1a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEmergency();
            }
        });
        view.findViewById(R.id.call_1b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callEmergency();
            }
        });

        view.findViewById(R.id.call_2a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callInfo();
            }
        });
        view.findViewById(R.id.call_2b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callInfo();
            }
        });

        view.findViewById(R.id.call_3a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTaxi();
            }
        });
        view.findViewById(R.id.call_3b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTaxi();
            }
        });


        // Link items open a fixed https page in whatever app handles it, usually a browser.
        view.findViewById(R.id.link_1a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacebookPage();
            }
        });
        view.findViewById(R.id.link_1b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacebookPage();
            }
        });
        view.findViewById(R.id.link_2a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage();
            }
        });
        view.findViewById(R.id.link_2b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage();
            }
        });

        // There is one reload button per tab, and all four run the same full reload.
        view.findViewById(R.id.reload_matches_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        view.findViewById(R.id.reload_standings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        view.findViewById(R.id.reload_finals_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        view.findViewById(R.id.reload_info_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        // Bus and party items reuse the navigation methods, so several views can lead to the same
        // map position.
        view.findViewById(R.id.bus_svitkov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToSvitkov();
            }
        });
        view.findViewById(R.id.bus_srnojedy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToSrnojedy();
            }
        });

        view.findViewById(R.id.party_svitkov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToSvitkov();
            }
        });
        view.findViewById(R.id.party_svitkov2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToSvitkov();
            }
        });
        view.findViewById(R.id.party_srnojedy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToSrnojedy();
            }
        });
        view.findViewById(R.id.party_domov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToDomovMladeze();
            }
        });
        view.findViewById(R.id.party_dubina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToDubina();
            }
        });
        view.findViewById(R.id.party_republika).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToNamRepubliky();
            }
        });
        view.findViewById(R.id.party_zborov).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToZborovskeNam();
            }
        });
        view.findViewById(R.id.party_rychlodraha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigteToRychlodraha();
            }
        });

        return view;
    }

    /**
     * The geo URI uses 0,0 as the map centre and puts the position in q; %2C%20 is a URL-encoded
     * comma and space between the two coordinates. resolveActivity returning null means no
     * installed app handles geo URIs, and the intent is then dropped silently instead of throwing
     * ActivityNotFoundException.
     */
    private void navigteToSvitkov() {
        String mapUrl = "geo:0,0?q=50.0230594N%2C%2015.7174833E";
        Uri gmmIntentUri = Uri.parse(mapUrl);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        mapIntent.setData(gmmIntentUri);
        if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    /**
     * Same steps as navigteToSvitkov, with a different fixed position.
     */
    private void navigteToSrnojedy() {
        String mapUrl = "geo:0,0?q=50.0369747N%2C%2015.6942686E";
        Uri gmmIntentUri = Uri.parse(mapUrl);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        mapIntent.setData(gmmIntentUri);
        if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    /**
     * Same geo-intent steps, another fixed position.
     */
    private void navigteToDubina() {
        String mapUrl = "geo:0,0?q=50.0470778N%2C%2015.8115750E";
        Uri gmmIntentUri = Uri.parse(mapUrl);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        mapIntent.setData(gmmIntentUri);
        if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    /**
     * Same geo-intent steps, another fixed position.
     */
    private void navigteToRychlodraha() {
        String mapUrl = "geo:0,0?q=50.0317717N%2C%2015.7754806E";
        Uri gmmIntentUri = Uri.parse(mapUrl);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        mapIntent.setData(gmmIntentUri);
        if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    /**
     * Same geo-intent steps, another fixed position.
     */
    private void navigteToNamRepubliky() {
        String mapUrl = "geo:0,0?q=50.0381842N%2C%2015.7769075E";
        Uri gmmIntentUri = Uri.parse(mapUrl);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        mapIntent.setData(gmmIntentUri);
        if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    /**
     * Same geo-intent steps; this position has fewer decimal places than the others.
     */
    private void navigteToZborovskeNam() {
        String mapUrl = "geo:0,0?q=50.02213N%2C%2015.77133E";
        Uri gmmIntentUri = Uri.parse(mapUrl);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        mapIntent.setData(gmmIntentUri);
        if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    /**
     * Same geo-intent steps, another fixed position.
     */
    private void navigteToDomovMladeze() {
        String mapUrl = "geo:0,0?q=50.0271436N%2C%2015.7667472E";
        Uri gmmIntentUri = Uri.parse(mapUrl);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        mapIntent.setData(gmmIntentUri);
        if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    /**
     * The dialer opens with the number prefilled and the user still has to confirm the call.
     * Because ACTION_DIAL places no call on its own, no phone-call permission is needed.
     */
    private void callEmergency() {
        Intent intent =new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:155"));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Same dialer steps as callEmergency, with a different fixed number.
     */
    private void callInfo() {
        Intent intent =new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:+420555000111"));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Same dialer steps as callEmergency, with a different fixed number.
     */
    private void callTaxi() {
        Intent intent =new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:+420772000080"));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * An ACTION_VIEW on an https URI; it is skipped quietly when nothing on the device can open
     * the link.
     */
    private void openFacebookPage() {
        String facebookUrl = "https://www.facebook.com/tournament.example/";
        Uri uriUrl = Uri.parse(facebookUrl);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
        launchBrowser.setData(uriUrl);
        if (launchBrowser.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(launchBrowser);
        }
    }

    /**
     * Same steps as openFacebookPage, with a different fixed URL.
     */
    private void openWebPage() {
        String webUrl = "https://www.tournament.example/cup/";
        Uri uriUrl = Uri.parse(webUrl);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
        launchBrowser.setData(uriUrl);
        if (launchBrowser.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(launchBrowser);
        }
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by any other activity.
     */
    private void reloadData() {
        MainActivity activity = (MainActivity)getActivity();
        activity.loadMatches(false);
    }

}
