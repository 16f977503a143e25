/*
 * Runs the visitor-facing matches screen end to end: start-up with splash and overlay, the four
 * tabs, the grouped matches and standings lists, the finals ranking, the reload buttons, the info
 * entries that start other apps, and server errors. Each test launches MainActivity against the
 * stub backend and reads the rows through the AppHarness helpers. Some tests change the tip file
 * or the stub's data through its update URL before reloading.
 */
package cz.welridor.loa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import cz.welridor.loa.Data.Season;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/** What the tournament's visitors see, through MainActivity and the stand-in. */
public class VisitorScreensTest extends AppHarness {

    @Test
    public void startShowsSplashLoadsLeague24Season2019AndKeepsSplash3s() {
        launch();
        // The splash shows at once. Then the download overlay appears before any matches fragment
        // exists.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        waitFor(this::overlayVisible);
        assertEquals("Stahuji zápasy…", overlay());
        assertNull(fragment(MATCHES));

        waitFor(() -> fragment(MATCHES) != null && !overlayVisible());
        assertEquals(View.VISIBLE, view(MATCHES, R.id.listMatchesLayout).getVisibility());
        assertTrue(rows(MATCHES, R.id.listMatches).contains("1 | Svítkov 1 | Dvořák 4.5. 10:00 Novák 3 1 Sokol Srnojedy"));
        // The splash outlives the load; it must be gone only after the main looper has idled 3 s.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
    }

    @Test
    public void eachTabShowsOnlyItsPaneAndTheInfoPaneShowsTheTip() throws IOException {
        launchLoaded();
        int[] tabs = {R.id.infos, R.id.matches, R.id.standings, R.id.finals};
        int[] panes = {R.id.listInfoLayout, R.id.listMatchesLayout, R.id.listStandingsLayout, R.id.listFinalsLayout};
        // For each chosen tab, only its pane is visible and only its background is rgb(60, 60,
        // 60); every other tab is black.
        for (int chosen = 0; chosen < tabs.length; chosen++) {
            click(MATCHES, tabs[chosen]);
            for (int i = 0; i < tabs.length; i++) {
                assertEquals(i == chosen ? View.VISIBLE : View.GONE, view(MATCHES, panes[i]).getVisibility());
                assertEquals(i == chosen ? Color.rgb(60, 60, 60) : Color.BLACK,
                        ((ColorDrawable) view(MATCHES, tabs[i]).getBackground()).getColor());
            }
        }
        TextView tipView = (TextView) view(MATCHES, R.id.tip);
        // The tip pane shows the tip file's contents exactly.
        assertEquals(new String(Files.readAllBytes(tip), StandardCharsets.UTF_8), tipView.getText().toString());

        // Deleting the file and reloading must end with "No tip" in the pane.
        Files.delete(tip);
        click(MATCHES, R.id.reload_info_button);
        waitFor(() -> !overlayVisible() && tipView.getText().toString().equals("No tip"));
    }

    @Test
    public void matchesAreGroupedWithCollapsibleHeaders() {
        launchLoaded();
        RecyclerView list = (RecyclerView) view(MATCHES, R.id.listMatches);
        // Matches fall under one header row per group. A row shows the place and umpire parts only
        // where the match has them, as match 4 shows, and scores only once entered.
        assertEquals(Arrays.asList(
                "Group: A",
                "1 | Svítkov 1 | Dvořák 4.5. 10:00 Novák 3 1 Sokol Srnojedy",
                "3 | Svítkov 2 | ČSL 4.5. 11:00 Dvořák 2 0 Sokol Srnojedy",
                "4 4.5. 14:00 Novák Dvořák",
                "6 | Svítkov 1 | ČSL finále 5.5. 16:00 Novák Král",
                "Group: B",
                "2 | Srnojedy | Pořadatel 4.5. 10:30 Král 4 4 Rychlodráha",
                "5 | Srnojedy | Král 5.5. 09:00 Malý Dvořák"), rows(list));

        // Tapping header row 0 collapses group A down to its header; a second tap restores all
        // eight rows.
        row(list, 0).performClick();
        assertEquals(Arrays.asList("Group: A", "Group: B",
                "2 | Srnojedy | Pořadatel 4.5. 10:30 Král 4 4 Rychlodráha",
                "5 | Srnojedy | Král 5.5. 09:00 Malý Dvořák"), rows(list));
        row(list, 0).performClick();
        assertEquals(8, rows(list).size());
    }

    @Test
    public void standingsShowRanksPointsOrOvrdAndStats() {
        launchLoaded();
        RecyclerView list = (RecyclerView) view(MATCHES, R.id.listStandings);
        // Each row shows a rank, the team, points, the goal score and the counts of games, wins,
        // ties and losses. Equal points share a rank, as the two teams ranked 1. in group A show.
        // A team may appear in more than one group.
        assertEquals(Arrays.asList(
                "Group: A",
                "1. SK Slavoj Svítkov 2 3:1 G: 1  |  W: 1  |  T: 0  |  L: 0",
                "1. TJ Dubina 2 2:0 G: 1  |  W: 1  |  T: 0  |  L: 0",
                "3. Sokol Srnojedy 0 1:5 G: 2  |  W: 0  |  T: 0  |  L: 2",
                "Group: B",
                "1. Rychlodráha 1 4:4 G: 1  |  W: 0  |  T: 1  |  L: 0",
                "2. HC Zborov 2 4:4 G: 1  |  W: 0  |  T: 1  |  L: 0, S: 2",
                "3. SK Republika 10 0:0 G: 0  |  W: 0  |  T: 0  |  L: 0",
                "4. TJ Dubina 11 0:0 G: 0  |  W: 0  |  T: 0  |  L: 0"), rows(list));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.flag).getVisibility());
        // INVISIBLE rather than GONE keeps the flag's space in rows without one.
        assertEquals(View.INVISIBLE, row(list, 5).findViewById(R.id.flag).getVisibility());

        // Row 4 is the group B header, so collapsing hides its four teams and leaves 9 minus 4,
        // five rows.
        row(list, 4).performClick();
        assertEquals(5, rows(list).size());
    }

    @Test
    public void finalsOrderByLeaguePointsAndShowThemOnlyWhenTheSeasonCounts() {
        launchLoaded();
        // The finals are ordered by league points ascending; two teams on 2 share rank 2 and the
        // next rank is 4.
        assertEquals(Arrays.asList("1. TJ Dubina 1", "2. HC Zborov 2", "2. Rychlodráha 2",
                "4. SK Slavoj Svítkov 3", "5. SK Republika 5", "6. Sokol Srnojedy 0"), rows(MATCHES, R.id.listFinals));

        // For season 2018 the rows carry no points, and only the first two teams get a rank.
        activity.onSeasonSelected(new Gson().fromJson("{\"id\":\"2018\"}", Season.class));
        waitFor(() -> !overlayVisible());
        assertEquals(Arrays.asList("1. HC Zborov", "2. SK Slavoj Svítkov", "Sokol Srnojedy", "TJ Dubina"),
                rows(MATCHES, R.id.listFinals));
    }

    @Test
    public void reloadFetchesTipMatchesAndStandingsAgain() throws IOException {
        launchLoaded();
        Files.write(tip, "Nový tip".getBytes(StandardCharsets.UTF_8));
        // The stub's update URL changes match 104's score directly, and its reply must contain
        // "done". A single tap on the standings reload button then has to refresh tip, matches and
        // standings together.
        try (InputStream in = new URL(stub.baseUrl() + "loa_update_match_2.php?m=104&h=1&a=4&s=x").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("done"));
        }
        click(MATCHES, R.id.reload_standings_button);
        waitFor(() -> !overlayVisible());
        assertEquals("Nový tip", ((TextView) view(MATCHES, R.id.tip)).getText().toString());
        assertTrue(rows(MATCHES, R.id.listMatches).contains("4 4.5. 14:00 Novák 1 4 Dvořák"));
        // The changed score counts as a second win for that team, with its points and goal total
        // updated.
        assertTrue(rows(MATCHES, R.id.listStandings).contains("1. TJ Dubina 4 6:1 G: 2  |  W: 2  |  T: 0  |  L: 0"));
    }

    @Test
    public void infoEntriesStartMapDialerAndBrowserOnlyWhenSomethingHandlesThem() {
        launchLoaded();
        String svitkov = "geo:0,0?q=50.0230594N%2C%2015.7174833E";
        String srnojedy = "geo:0,0?q=50.0369747N%2C%2015.6942686E";
        // Maps each info entry's view id to the URI its intent must carry, with a LinkedHashMap
        // keeping the tapping order.
        Map<Integer, String> entries = new LinkedHashMap<>();
        entries.put(R.id.location_1a, svitkov);
        entries.put(R.id.location_1b, svitkov);
        entries.put(R.id.bus_svitkov, svitkov);
        entries.put(R.id.party_svitkov, svitkov);
        entries.put(R.id.party_svitkov2, svitkov);
        entries.put(R.id.location_2a, srnojedy);
        entries.put(R.id.location_2b, srnojedy);
        entries.put(R.id.bus_srnojedy, srnojedy);
        entries.put(R.id.party_srnojedy, srnojedy);
        entries.put(R.id.party_domov, "geo:0,0?q=50.0271436N%2C%2015.7667472E");
        entries.put(R.id.party_dubina, "geo:0,0?q=50.0470778N%2C%2015.8115750E");
        entries.put(R.id.party_republika, "geo:0,0?q=50.0381842N%2C%2015.7769075E");
        entries.put(R.id.party_zborov, "geo:0,0?q=50.02213N%2C%2015.77133E");
        entries.put(R.id.party_rychlodraha, "geo:0,0?q=50.0317717N%2C%2015.7754806E");
        entries.put(R.id.call_1a, "tel:155");
        entries.put(R.id.call_1b, "tel:155");
        entries.put(R.id.call_2a, "tel:+420555000111");
        entries.put(R.id.call_2b, "tel:+420555000111");
        entries.put(R.id.call_3a, "tel:+420772000080");
        entries.put(R.id.call_3b, "tel:+420772000080");
        entries.put(R.id.link_1a, "https://www.facebook.com/tournament.example/");
        entries.put(R.id.link_1b, "https://www.facebook.com/tournament.example/");
        entries.put(R.id.link_2a, "https://www.tournament.example/cup/");
        entries.put(R.id.link_2b, "https://www.tournament.example/cup/");

        click(MATCHES, R.id.infos);
        for (int id : entries.keySet()) {
            click(MATCHES, id);
        }
        // With no app registered to handle these intents, the taps must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // One registered activity handles VIEW for geo and https and DIAL for tel, so after this
        // every entry resolves.
        ComponentName handler = new ComponentName("org.example.viewer", "org.example.viewer.Main");
        packages.addActivityIfNotPresent(handler);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("geo");
        view.addDataScheme("https");
        packages.addIntentFilterForActivity(handler, view);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        packages.addIntentFilterForActivity(handler, dial);

        for (Map.Entry<Integer, String> entry : entries.entrySet()) {
            click(MATCHES, entry.getKey());
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(entry.getValue(), started.getData().toString());
            // tel URIs must go out as ACTION_DIAL and all others as ACTION_VIEW.
            assertEquals(entry.getValue().startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, started.getAction());
        }
    }

    @Test
    public void serverErrorGivesOverlayWithTryAgainAndBackAndBackKeyNeverPops() {
        launchLoaded();
        // Season 2016 is absent from the stub's data, so the request fails; the download overlay
        // is already showing when the call returns.
        activity.onSeasonSelected(new Gson().fromJson("{\"id\":\"2016\"}", Season.class));
        assertEquals("Stahuji zápasy…", overlay());
        // Back while downloading must keep both the overlay and the activity.
        activity.onBackPressed();
        assertTrue(overlayVisible());
        assertFalse(activity.isFinishing());

        String error = "Neznámý turnaj nebo sezóna: 24/2016";
        answerOverlay(error, "Zkusit znovu");
        // "Zkusit znovu" repeats the request, and the same error returns with both buttons.
        waitFor(() -> overlay().equals(error + " Zkusit znovu Zpět"));
        activity.onBackPressed();
        // Back on the error overlay hides it without finishing the activity.
        assertFalse(overlayVisible());
        assertFalse(activity.isFinishing());

        click(MATCHES, R.id.reload_matches_button);
        answerOverlay(error, "Zpět");
        assertFalse(overlayVisible());
        // After "Zpět", the eight rows of the earlier season 2019 load are still listed.
        assertEquals(8, rows(MATCHES, R.id.listMatches).size());
    }
}
