/*
 * Drives the leagues and seasons fragments inside a running MainActivity. Each test waits for the
 * first matches screen, adds a fragment by hand, reads its rows and taps one. It then waits for a
 * new matches screen object to replace the first. League data is fetched from the stub backend
 * through the same Retrofit client the app builds, so the lists match what the app itself would
 * receive.
 */
package cz.welridor.loa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cz.welridor.loa.Data.AllData;
import cz.welridor.loa.Data.League;
import cz.welridor.loa.Fragments.LeaguesFragment;
import cz.welridor.loa.Fragments.SeasonsFragment;
import cz.welridor.loa.Network.ApiClient;
import cz.welridor.loa.Network.ApiService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The leagues and seasons lists, added to MainActivity as a caller would. */
public class LeaguesAndSeasonsTest extends AppHarness {

    private List<League> leagues() {
        // blockingGet holds the test thread until the request completes, so the list exists before
        // a fragment is built from it.
        return ApiClient.getClient(activity).create(ApiService.class).getLeagues().blockingGet();
    }

    private void show(Fragment fragment, String tag) {
        // commitNow runs the transaction at once, so the fragment's views can be looked up on the
        // very next line.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_space, fragment, tag).commitNow();
    }

    private void waitForNewMatchesScreen(Fragment old) {
        // The check is by identity. A tapped row builds a fresh fragment under the same MATCHES
        // tag, so the wait ends only when the found fragment is not the old one and the overlay
        // has hidden.
        waitFor(() -> fragment(MATCHES) != old && !overlayVisible());
    }

    @Test
    public void leaguesListShowsCurrentAndAllTabsAndATapLoadsSeason2019() {
        launchLoaded();
        Fragment first = fragment(MATCHES);
        AllData data = new AllData();
        data.setLeagues(leagues());
        show(LeaguesFragment.newInstance(data), "LEAGUES");
        RecyclerView current = (RecyclerView) view("LEAGUES", R.id.list_current);
        RecyclerView all = (RecyclerView) view("LEAGUES", R.id.list_all);
        // The current tab shows only the league name. The all tab adds each league's seasons, with
        // the current year included.
        assertEquals(Collections.singletonList("Liga OA"), rows(current));
        assertEquals(Arrays.asList("Liga OA 2019, 2018, " + Const.CURRENT_YEAR, "Pohár OA 2017"), rows(all));

        click("LEAGUES", R.id.leagues_all);
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(View.GONE, current.getVisibility());
        // The chosen tab's background turns rgb(60, 60, 60) while the other goes back to black;
        // switching back reverses this.
        assertEquals(Color.rgb(60, 60, 60), ((ColorDrawable) view("LEAGUES", R.id.leagues_all).getBackground()).getColor());
        click("LEAGUES", R.id.leagues_current);
        assertEquals(View.VISIBLE, current.getVisibility());
        assertEquals(Color.BLACK, ((ColorDrawable) view("LEAGUES", R.id.leagues_all).getBackground()).getColor());

        row(current, 0).performClick();
        waitForNewMatchesScreen(first);
        // Eight rows, group headers included, is the same count the start screen shows for season
        // 2019.
        assertEquals(8, rows(MATCHES, R.id.listMatches).size());
    }

    @Test
    public void seasonsListNamesTheLeagueAndATapLoadsThatSeason() {
        launchLoaded();
        League league = leagues().get(0);
        show(SeasonsFragment.newInstance(league, false), "ALL_SEASONS");
        assertEquals("Turnaj: Liga OA\nSezóna:", ((TextView) view("ALL_SEASONS", R.id.header)).getText().toString());
        // With the flag false the list holds all three seasons of the league; with true, only
        // Const.CURRENT_YEAR is left.
        assertEquals(Arrays.asList("2019", "2018", Const.CURRENT_YEAR), rows("ALL_SEASONS", R.id.list));

        show(SeasonsFragment.newInstance(league, true), "SEASONS");
        RecyclerView list = (RecyclerView) view("SEASONS", R.id.list);
        assertEquals(Collections.singletonList(Const.CURRENT_YEAR), rows(list));

        Fragment first = fragment(MATCHES);
        row(list, 0).performClick();
        waitForNewMatchesScreen(first);
        // The current-year season has a single match and the expected list has no group header
        // row.
        assertEquals(Collections.singletonList("1 | Svítkov 1 2.5. 10:00 Novák Dvořák"), rows(MATCHES, R.id.listMatches));
    }
}
