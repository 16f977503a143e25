/*
 * Drives the app from one screen: it downloads the league list, selects a fixed default league and
 * its season with id "2019", then downloads a tip file and that season's matches and standings and
 * shows them in a matches fragment. Edit, add, change and points screens stack above it and report
 * back through the listener callbacks, which send the write request and, once the user
 * acknowledges the result, pop the back stack and reload matches into the existing fragment. One
 * shared overlay shows progress, errors with retry and results; the splash stays until the first
 * load ends and a three-second timer fires.
 */
package cz.welridor.loa;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cz.welridor.loa.Data.AllData;
import cz.welridor.loa.Data.League;
import cz.welridor.loa.Data.Match;
import cz.welridor.loa.Data.MatchesAndStandings;
import cz.welridor.loa.Data.Season;
import cz.welridor.loa.Data.Standing;
import cz.welridor.loa.Fragments.FragmentActionListener;
import cz.welridor.loa.Fragments.LeaguePointsEditFragment;
import cz.welridor.loa.Fragments.MatchAddFragment;
import cz.welridor.loa.Fragments.MatchChangeFragment;
import cz.welridor.loa.Fragments.MatchEditFragment;
import cz.welridor.loa.Fragments.MatchesFragment;
import cz.welridor.loa.Network.ApiClient;
import cz.welridor.loa.Network.ApiService;
import cz.welridor.loa.Network.BaseResponse;
import cz.welridor.loa.Network.UpdateLeaguePoints;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

public class MainActivity extends AppCompatActivity implements FragmentActionListener, UpdateLeaguePoints.UpdateLeaguePointsResult {

    /**
     * Built in onCreate from the client's create call; every network request in this class goes
     * through it.
     */
    ApiService apiService;

    /**
     * The overlay has three parts, each a container view plus its text: the message, an optional
     * primary button and an optional back button.
     */
    private View overlayView;
    private TextView overlayMessage;

    private View overlayButtonView;
    private TextView overlayButtonMessage;

    private View overlayBackView;
    private TextView overlayBackMessage;

    /**
     * Mirror the overlay state for onBackPressed: overlayBackPossible is true only while a back
     * button is shown.
     */
    private Boolean overlayVisible = false;
    private Boolean overlayBackPossible = false;

    /**
     * Single shared model: the loaders write selections, leagues, matches, standings and tip here,
     * and every fragment receives it through newInstance.
     */
    private AllData allData = new AllData();

    /**
     * Per-app byte counters captured in onCreate, so logDataConsumption can report the traffic
     * since then.
     */
    private long mStartRX=0;
    private long mStartTX=0;
    /**
     * This process's uid, the key for the per-app TrafficStats counters.
     */
    int UID = android.os.Process.myUid();

    /**
     * The two conditions for hiding the splash; hideSplash checks both, so whichever is set last
     * actually hides it.
     */
    private boolean loadingDone = false;
    private boolean timeoutDone = false;

    /**
     * The matches fragment added on a load with newFragment true; later reloads with newFragment
     * false push new data into it. It is null until the first successful load.
     */
    private MatchesFragment mf = null;

    /**
     * The running requests, the Rx ones and the league points update; onDestroy ends them, so
     * none calls back into a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Each call to updateLeaguePoints replaces this reference, so onDestroy cancels only the most
     * recent update.
     */
    private UpdateLeaguePoints pointsUpdate = null;

    @Override
    public void onBackPressed() {
        // While the overlay is up, back never reaches the fragment stack. It closes the overlay
        // only when a back button was offered, as on errors and the delete confirmation, and is
        // ignored during progress and success messages.
        if(overlayVisible){
            if(overlayBackPossible){
                hideOverlay();
            }
        }else{
            super.onBackPressed();
        }

    }

    /**
     * Logs the system-wide and per-app totals, then the per-app bytes received and sent since
     * onCreate. For example, a baseline of 1000 received bytes and a current count of 1500 logs
     * Received: 500. It runs in onCreate and on every showOverlay.
     */
    public void logDataConsumption(){
        long trxUID = TrafficStats.getUidRxBytes(UID);
        long ttxUID = TrafficStats.getUidTxBytes(UID);

        long trx = TrafficStats.getTotalRxBytes();
        long ttx = TrafficStats.getTotalTxBytes();

        Log.d("DATAC","TRX: "+trx+" TTX: "+ttx+ " UIDRX: "+trxUID+" UIDTX: "+ttxUID);
        Log.d("DATAC","Received: "+(trxUID-mStartRX)+ " Sent: "+(ttxUID-mStartTX));
        Log.d("DATAC","TOTAL: "+((trxUID-mStartRX)+(ttxUID-mStartTX)));


    }



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // No fragments are restored: every creation loads the data again and adds its own screens.
        super.onCreate(null);

        // The baseline is taken before any request, so the later differences cover only traffic
        // from this point on.
        mStartRX = TrafficStats.getUidRxBytes(UID);
        mStartTX = TrafficStats.getUidTxBytes(UID);
        logDataConsumption();


        // The service must exist before loadLeagues below, which uses it at once.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        setContentView(R.layout.activity_main);

        overlayView = findViewById(R.id.waiting_overlay);
        overlayMessage = findViewById(R.id.message);
        overlayButtonView = findViewById(R.id.waiting_button);
        overlayButtonMessage = findViewById(R.id.message_button);
        overlayBackView = findViewById(R.id.waiting_back);
        overlayBackMessage = findViewById(R.id.message_back);
        // Starts with the overlay hidden, so back presses pass through to the default handling.
        hideOverlay();
        loadLeagues();

        // Sets the minimum splash time. The Handler is created on the main thread, so the flag and
        // the view change after three seconds also run there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                timeoutDone = true;
                hideSplash();
            }
        }, 3000L);
    }

    @Override
    protected void onDestroy() {
        // Once disposed, the composite also disposes anything added to it later, so a retry
        // clicked after destruction starts no request.
        disposables.dispose();
        if(pointsUpdate!=null){
            pointsUpdate.cancel(true);
        }
        super.onDestroy();
    }


    /**
     * First step of the load chain. The request runs on the io scheduler and delivers its result
     * on the main thread, the pattern every Rx request here follows. On failure it shows a retry
     * overlay with no back button and still marks loading done, so the splash can lift and reveal
     * the error.
     */
    public void loadLeagues(){
        disposables.add(apiService.getLeagues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<League>>() {
                    @Override
                    public void onSuccess(List<League> value) {
                        // Leagues must be stored before leaguesResultReady, which resolves the
                        // selected league from allData.
                        allData.setLeagues(value);
                        leaguesResultReady();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showOverlay(getString(R.string.connection_error)+"\n"+e.getMessage(), getString(R.string.try_again), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadLeagues();
                            }
                        }, null, null);
                        loadingDone = true;
                        hideSplash();
                    }
                }));
    }


    /**
     * Entry point for every matches reload: it shows progress, then fetches the tip before the
     * matches. newFragment true adds a new matches fragment; false refreshes the existing one.
     */
    public void loadMatches(final boolean newFragment){
        showOverlay(getString(R.string.downloading_matches));
        loadTip(newFragment);
    }


    /**
     * Second half of a reload, called only from loadTip after the tip is set, and it needs a
     * selected league and season. A response with an error field counts as a failure even though
     * the request itself succeeded. Both kinds of failure offer a retry that restarts from
     * loadMatches, so the tip is fetched again as well.
     */
    public void loadMatchesC(final boolean newFragment){
        disposables.add(apiService.getMatchesAndStandings(allData.getSelectedLeagueId(), allData.getSelectedSeason().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<MatchesAndStandings>() {
                    @Override
                    public void onSuccess(final MatchesAndStandings value) {
                        if(value.getError()!=null){
                            showResultOverlayApiError(value.getError(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadMatches(newFragment);
                                }
                            });
                            loadingDone = true;
                            hideSplash();
                        }else{
                            // Matches and standings are stored before the fragment is created or
                            // updated, because both of those read allData.
                            allData.setMatches(value.getMatches());
                            allData.setStandings(value.getStandings());
                            matchesResultReady(newFragment);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        showResultOverlayNetworkError(e.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMatches(newFragment);
                            }
                        });
                        loadingDone = true;
                        hideSplash();
                    }
                }));



    }


    public void showOverlay(String text) {
        showOverlay(text, null, null, null, null);
    }

    /**
     * Rebuilds the single overlay from scratch on every call, so no button from an earlier call
     * lingers. The primary button appears only with both a text and a listener, and the back
     * button likewise. overlayBackPossible follows the back button, so the system back key acts
     * like it. Calling this while the overlay is showing just replaces its content.
     */
    public void showOverlay(String text, String buttonText, View.OnClickListener listener, String backText, View.OnClickListener backListener){
        overlayMessage.setText(text);
        if(buttonText!=null && buttonText!="" && listener!=null){
            overlayButtonMessage.setText(buttonText);
            overlayButtonView.setVisibility(View.VISIBLE);
            overlayButtonView.setOnClickListener(listener);
        }else{
            overlayButtonView.setVisibility(View.GONE);
        }
        if(backText!=null && backText!="" && backListener!=null){
            overlayBackPossible = true;
            overlayBackMessage.setText(backText);
            overlayBackView.setVisibility(View.VISIBLE);
            overlayBackView.setOnClickListener(backListener);
        }else{
            overlayBackPossible = false;
            overlayBackView.setVisibility(View.GONE);
        }
        overlayVisible = true;
        overlayView.setVisibility(View.VISIBLE);
        logDataConsumption();
    }

    /**
     * Error overlay: try again runs the caller's retry, while the back button and system back only
     * close it, leaving the current screen as it is.
     */
    public void showResultOverlayApiError(String error, View.OnClickListener listener){
        showOverlay(error, getString(R.string.try_again), listener, getString(R.string.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOverlay();
            }
        });
    }


    /**
     * The same error overlay, with the connection error text on its own line above the exception
     * message.
     */
    public void showResultOverlayNetworkError(String error, View.OnClickListener listener){
        showResultOverlayApiError(getString(R.string.connection_error)+"\n"+error, listener);
    }

    /**
     * Success overlay with one acknowledge button and no back option, so system back is ignored
     * until the user presses the button and its listener runs the follow-up.
     */
    public void showResultOverlaySuccess(String message, View.OnClickListener listener){
        showOverlay(message, getString(R.string.understood), listener, null , null);
    }


    /**
     * Only hides the container; the button listeners stay attached until the next showOverlay
     * replaces them.
     */
    public void hideOverlay(){
        overlayVisible = false;
        overlayView.setVisibility(View.GONE);
    }


    /**
     * Runs once the leagues arrive and picks the league itself instead of waiting for a user
     * choice.
     */
    public void leaguesResultReady(){
        onLeagueSelected("24", false);//default league
    }

    @Override
    public void onLeagueSelected(String leagueId, boolean isThisYear) {
        allData.setSelectedLeagueId(leagueId);
        for (Season season : allData.getSelectedLeague().getSeasons()) {
            if(season.getId().equals("2019")){
                onSeasonSelected(season);
                break;
            }
        }
    }

    @Override
    public void onSeasonSelected(Season season) {
        allData.setSelectedSeason(season);
        loadMatches(true);
    }

    /**
     * Fetches the tip file first. Whatever the outcome, the chain continues into loadMatchesC, and
     * "No tip" is stored when the request fails or the body cannot be read, so a missing tip never
     * blocks the matches.
     */
    public void loadTip(final boolean newFragment){
        showOverlay(getString(R.string.downloading_matches));
        disposables.add(apiService.getFile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody value) {
                        try {
                            // string() reads the whole body as text and can throw IOException
                            // while reading.
                            allData.setTip(value.string());
                        } catch (IOException e) {
                            allData.setTip("No tip");
                        }
                        loadMatchesC(newFragment);
                    }

                    @Override
                    public void onError(Throwable e) {
                        allData.setTip("No tip");
                        loadMatchesC(newFragment);
                    }
                }));
    }

    public void matchesResultReady(boolean newFragment){
        // Clears the progress overlay left by loadMatches before the list is shown, and also
        // before the early return paths.
        hideOverlay();
        if(newFragment){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            mf = MatchesFragment.newInstance(allData);
            // Added without addToBackStack, so the list is the base screen and back from it leaves
            // the activity.
            ft.add(R.id.fragment_space, mf, "MATCHES");
            ft.commit();
        }else{
            if(mf!=null){
                mf.updateData(allData);
            }
        }

       loadingDone = true;
       hideSplash();
    }

    /**
     * Stores the match id before the edit fragment is built, because deleteMatch, updateMatch and
     * onMatchDelete read the selection from allData. The edit screen is added over the list on the
     * back stack, so onBackPressed returns to the list.
     */
    @Override
    public void onMatchSelected(String id) {
        allData.setSelectedMatchId(id);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_space, MatchEditFragment.newInstance(allData), "MATCH_EDIT").addToBackStack("MATCH_EDIT");
        ft.commit();
    }

    @Override
    public void onMatchAdd() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_space, MatchAddFragment.newInstance(allData), "MATCH_ADD").addToBackStack("MATCH_ADD");
        ft.commit();
    }

    @Override
    public void onLeaguePointsEdit() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_space, LeaguePointsEditFragment.newInstance(allData), "POINTS_EDIT").addToBackStack("POINTS_EDIT");
        ft.commit();
    }

    @Override
    public void onMatchDelete() {
        Match match = allData.getSelectedMatch();
        Date date = MyUtils.parseDateString(match.getDate());
        String message = getString(R.string.confirm_match_delete)+
                "\n\n"+getString(R.string.turnaj)+": "+allData.getSelectedLeague().getTitle()+ "\n"+
                getString(R.string.sezona)+": "+allData.getSelectedSeason().getId()+ "\n"+
                getString(R.string.date)+": "+MyUtils.fdatetime.format(date)+ "\n"+
                getString(R.string.home)+": "+allData.getTeamTitleById(match.getHome())+ "\n"+
                getString(R.string.guests)+": "+allData.getTeamTitleById(match.getAway());
        if(!"".equals(match.getPlayoff())){
            message += "\n"+getString(R.string.playoff)+": "+match.getPlayoff();
        }
        showOverlay(message, getString(R.string.yes_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMatch();
            }
        }, getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOverlay();
            }
        });
    }

    /**
     * On success, changeMatch pops two back-stack entries: this screen and the one beneath it.
     */
    @Override
    public void onMatchChange() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_space, MatchChangeFragment.newInstance(allData), "MATCH_CHANGE").addToBackStack("MATCH_CHANGE");
        ft.commit();
    }

    /**
     * Deletes the selected match in the selected league and season. On an error the user stays on
     * the current screen, with a retry that repeats the whole delete. On success the
     * acknowledgement closes the overlay, pops one screen and reloads matches into the existing
     * fragment.
     */
    public void deleteMatch(){
        showOverlay(getString(R.string.deleting_match));
        disposables.add(apiService.deleteMatch(allData.getSelectedMatchId(), allData.getSelectedLeagueId(), allData.getSelectedSeason().getId(), "DELETE_MATCH_SECRET_PLACEHOLDER")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse value){
                    if(value.getError()!=null){
                        showResultOverlayApiError(value.getError(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteMatch();
                            }
                        });
                    }else{
                        showResultOverlaySuccess(getString(R.string.deleting_result)+": "+value.getDone(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // hideOverlay must come first; otherwise the visible overlay with
                                // no back option would swallow the following onBackPressed.
                                hideOverlay();
                                onBackPressed();
                                loadMatches(false);
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showResultOverlayNetworkError(e.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteMatch();
                        }
                    });
                }
            }));
    }

    @Override
    public void onMatchEdit(Match match) {
        updateMatch(match);
    }

    /**
     * Writes only the home and away points, for the selected match id. The match supplies the
     * scores and is captured, so retries resend the same values. Success follows the same
     * acknowledge, pop and reload path as deleting.
     */
    public void updateMatch(final Match match){
        showOverlay(getString(R.string.writing_score));
        disposables.add(apiService.updateMatch(allData.getSelectedMatchId(), match.getHomePoints(), match.getAwayPoints(), "UPDATE_MATCH_SECRET_PLACEHOLDER")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse value){
                        if(value.getError()!=null){
                            showResultOverlayApiError(value.getError(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateMatch(match);
                                }
                            });
                        }else{
                            showResultOverlaySuccess(getString(R.string.write_result)+": "+value.getDone(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideOverlay();
                                    onBackPressed();
                                    loadMatches(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showResultOverlayNetworkError(e.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateMatch(match);
                            }
                        });
                    }
                }));
    }

    @Override
    public void onMatchAdd(final Match newMatch) {
        addMatch(newMatch);
    }

    /**
     * Creates a match in the selected league and season from the fields of newMatch, with the
     * groups sent as one string. A retry resends the same object; success pops the add screen and
     * reloads.
     */
    public void addMatch(final Match newMatch){
        showOverlay(getString(R.string.writing_new_match));
        disposables.add(apiService.addMatch(newMatch.getHome(), newMatch.getAway(), allData.getSelectedLeagueId(),  allData.getSelectedSeason().getId(), newMatch.getDate(), newMatch.getPlayoff(), newMatch.getGroupsString(), newMatch.getNumber(), newMatch.getUmpire(), newMatch.getLocation(), "ADD_MATCH_SECRET_PLACEHOLDER")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse value){
                        if(value.getError()!=null){
                            showResultOverlayApiError(value.getError(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addMatch(newMatch);
                                }
                            });
                        }else{
                            showResultOverlaySuccess(getString(R.string.write_result)+": "+value.getDone(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideOverlay();
                                    onBackPressed();
                                    loadMatches(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showResultOverlayNetworkError(e.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addMatch(newMatch);
                            }
                        });
                    }
                }));

    }

    @Override
    public void onLeaguePointsEdit(List<Standing> standings) {
        updateLeaguePoints(standings);
    }

    /**
     * Runs the update through UpdateLeaguePoints instead of an Rx chain, with this activity
     * receiving the result. The reference is kept so onDestroy can cancel it.
     */
    public void updateLeaguePoints(final List<Standing> standings){
        showOverlay(getString(R.string.writing_league_points));
        pointsUpdate = new UpdateLeaguePoints(allData, standings, this);
        pointsUpdate.execute();
    }

    @Override
    public void leaguePointsUpdateResultOK(final String message) {
        showOverlay(getString(R.string.write_result)+": "+message, getString(R.string.understood), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOverlay();
                onBackPressed();
                loadMatches(false);
            }
        }, null, null);
    }

    @Override
    public void leaguePointsUpdateResultError(String message, final List<Standing> standings) {
        showOverlay(message, getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLeaguePoints(standings);
            }
        }, getString(R.string.back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOverlay();
            }
        });
    }


    @Override
    public void onMatchChange(final Match match) {
        changeMatch(match);
    }

    /**
     * Sends the edited fields under the match's own id, unlike updateMatch, which uses the
     * selected id; no league or season is sent. Success hides the overlay, pops two back-stack
     * entries and then reloads.
     */
    public void changeMatch(final Match match){
        showOverlay(getString(R.string.updating_match));
        disposables.add(apiService.changeMatch(match.getHome(), match.getAway(), match.getId(), match.getDate(), match.getPlayoff(), match.getGroupsString(), match.getNumber(), match.getUmpire(), match.getLocation(), "CHANGE_MATCH_SECRET_PLACEHOLDER")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse value){
                        if(value.getError()!=null){
                            showResultOverlayApiError(value.getError(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    changeMatch(match);
                                }
                            });
                        }else{
                            showResultOverlaySuccess(getString(R.string.update_result)+": "+value.getDone(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideOverlay();
                                    onBackPressed();
                                    onBackPressed();
                                    loadMatches(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showResultOverlayNetworkError(e.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeMatch(match);
                            }
                        });
                    }
                }));
    }

    /**
     * Called from the timer and from every load end. For example, a load finished at 1 s waits for
     * the timer at 3 s, while a load finished at 5 s hides the splash at once.
     */
    private void hideSplash(){
        if(loadingDone && timeoutDone){
            findViewById(R.id.splash).setVisibility(View.GONE);
        }
    }

    /**
     * Takes a View and does nothing, which is the form a layout onClick handler needs.
     */
    public void doNothing(View view) {

    }
}
