/*
 * Exercises the organisers' edit, delete, change, add and league-points screens through
 * MainActivity's callbacks and the stub backend. A test opens a screen and fills its UniPickers
 * and EditTexts through the helpers. It then taps the send button and answers the overlay. A
 * successful result is confirmed with "Rozumím", after which the screen's fragment must be gone
 * and the refreshed matches or finals list must show the change. The @After check requires that no
 * test, including one that taps a back button in the overlay, leaves the activity finishing.
 */
package cz.welridor.loa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cz.welridor.loa.UIElements.UniPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;

/** The organisers' screens, through MainActivity and the stand-in. */
public class OrganiserScreensTest extends AppHarness {

    @After
    public void activityStillRuns() {
        assertFalse(activity.isFinishing());
    }

    private List<String> matchRows() {
        return rows(MATCHES, R.id.listMatches);
    }

    /** Opens the picker and taps the choices with these labels, one after the other. */
    private static void pick(UniPicker picker, String... labels) {
        // Labels are tapped in the given order, so a picker with several levels is walked through
        // one level at a time: the date goes year, month, day and the time goes hour, minute.
        picker.getChildAt(0).performClick();
        for (String label : labels) {
            choice(picker, label).performClick();
        }
    }

    private static TextView choice(ViewGroup group, String label) {
        return (TextView) find(group, v -> v instanceof TextView && label.equals(((TextView) v).getText().toString()));
    }

    /** The first view under a group, among those shown, that matches. */
    private static View find(ViewGroup group, Predicate<View> match) {
        // The search is depth-first and descends only into visible groups, so choices of a closed
        // level are not found. It returns null when nothing matches, and callers use the result
        // without a check, so a missing label fails the test at its click.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A child is tested before its visibility is, so a hidden view can still match itself;
            // only the children of hidden groups are skipped.
            if (match.test(child)) return child;
            if (child instanceof ViewGroup && child.getVisibility() == View.VISIBLE) {
                View found = find((ViewGroup) child, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the picker and types a value into its input box. */
    private static void typeIn(UniPicker picker, String value) {
        picker.getChildAt(0).performClick();
        EditText input = (EditText) find(picker, v -> v instanceof EditText);
        input.setText(value);
        // Sending IME_ACTION_DONE confirms the typed value as the keyboard's done key would, after
        // setText has filled the box.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private void openEdit(String matchId) {
        // Calls the activity's selection callback directly instead of tapping a list row, then
        // waits for the edit fragment to be added.
        activity.onMatchSelected(matchId);
        waitFor(() -> fragment("MATCH_EDIT") != null);
    }

    /** Taps "understood" on the result and waits for the refreshed list, the screen gone. */
    private void understood(String result, String screen) {
        answerOverlay(result, "Rozumím");
        // The refresh after confirming runs asynchronously. Waiting for the overlay to hide keeps
        // the following row assertions from reading the old list.
        waitFor(() -> !overlayVisible());
        assertNull(fragment(screen));
    }

    private UniPicker picker(String tag, int id) {
        return (UniPicker) view(tag, id);
    }

    @Test
    public void scoreEntrySendsTypedPointsAndTheListShowsThem() {
        launchLoaded();
        openEdit("106");
        // The header for match 106 lists the league, season, date, number, place, group, playoff
        // round and umpire, one per line.
        assertEquals("Turnaj: Liga OA\nSezóna: 2019\nDatum: 5.5. 16:00\nČíslo zápasu: 6\nHřiště: Svítkov 1"
                        + "\nSkupina: A\nPlayoff: finále\nRozhodčí: ČSL",
                ((TextView) view("MATCH_EDIT", R.id.header)).getText().toString());
        assertEquals("SK Slavoj Svítkov", ((TextView) view("MATCH_EDIT", R.id.home)).getText().toString());
        assertEquals("HC Zborov", ((TextView) view("MATCH_EDIT", R.id.away)).getText().toString());

        type("MATCH_EDIT", R.id.home_points, "x");
        type("MATCH_EDIT", R.id.away_points, "3");
        click("MATCH_EDIT", R.id.match_edit);
        // "x" is no integer, so sending stops with an error naming the home score. "Zpět" closes
        // the overlay and leaves the form open for another try.
        answerOverlay("Skóre domácích není celé číslo: x Zkusit znovu Zpět", "Zpět");
        assertFalse(overlayVisible());

        type("MATCH_EDIT", R.id.home_points, "5");
        click("MATCH_EDIT", R.id.match_edit);
        understood("Výsledek zápisu: skóre 5:3 zapsáno", "MATCH_EDIT");
        // With 5 and 3 sent, the result reads 5:3 and the row for match 6 shows those scores
        // between the teams.
        assertTrue(matchRows().contains("6 | Svítkov 1 | ČSL finále 5.5. 16:00 Novák 5 3 Král"));
    }

    @Test
    public void deleteAsksWithTheMatchDetailsAndRemovesItOnYes() {
        launchLoaded();
        openEdit("106");
        click("MATCH_EDIT", R.id.match_delete);
        // The confirmation repeats the match details and offers both answers. "Ne" must close it
        // and leave the row in place.
        assertEquals("Opravdu smazat zápas?\n\nTurnaj: Liga OA\nSezóna: 2019\nDatum: 5.5. 16:00\nDomácí: SK Slavoj Svítkov"
                + "\nHosté: HC Zborov\nPlayoff: finále Ano, smazat Ne", overlay());
        answerOverlay("Opravdu", "Ne");
        assertFalse(overlayVisible());
        assertTrue(matchRows().contains("6 | Svítkov 1 | ČSL finále 5.5. 16:00 Novák Král"));

        click("MATCH_EDIT", R.id.match_delete);
        answerOverlay("Opravdu", "Ano, smazat");
        understood("Výsledek mazání: zápas 106 smazán", "MATCH_EDIT");
        // Eight rows minus the deleted match leaves seven, and no row with the finale round is
        // left.
        assertEquals(7, matchRows().size());
        assertFalse(String.join("\n", matchRows()).contains("finále"));

        activity.onMatchSelected("105");
        // Stopping the stub before confirming makes the delete request fail. The overlay then
        // shows a connection error, which "Zpět" dismisses.
        stub.stop();
        activity.onMatchDelete();
        answerOverlay("Opravdu", "Ano, smazat");
        answerOverlay("Chyba připojení", "Zpět");
        assertFalse(overlayVisible());
    }

    @Test
    public void changeFormIsFilledFromTheMatchAndSendsPickedValues() {
        launchLoaded();
        openEdit("104");
        click("MATCH_EDIT", R.id.match_change);
        String form = "MATCH_CHANGE";
        List<String> values = new ArrayList<>();
        // The nine pickers are read in one fixed order. An empty string stands where match 104 has
        // no umpire, playoff round or place.
        for (int id : new int[] {R.id.home, R.id.away, R.id.umpire, R.id.date, R.id.time, R.id.playoff, R.id.number, R.id.group, R.id.location}) {
            values.add(picker(form, id).getValue());
        }
        assertEquals(Arrays.asList("SK Slavoj Svítkov", "TJ Dubina", "", "4.5.2019", "14:00", "", "4", "A", ""), values);

        pick(picker(form, R.id.away), "HC Zborov");
        pick(picker(form, R.id.time), "15", "30");
        pick(picker(form, R.id.location), "Srnojedy");
        // Picking hour 15 and then minute 30 is expected to yield "15:30".
        assertEquals("15:30", picker(form, R.id.time).getValue());
        click(form, R.id.match_add);
        understood("Výsledek změny: zápas 104 změněn", "MATCH_EDIT");
        // The row for match 4 must now carry the new place and time.
        assertTrue(matchRows().contains("4 | Srnojedy 4.5. 15:30 Novák Král"));
    }

    @Test
    public void addFormDefaultsPicksAndSendsANewMatch() {
        launchLoaded();
        activity.onMatchAdd();
        waitFor(() -> fragment("MATCH_ADD") != null);
        String form = "MATCH_ADD";
        assertEquals("5.5.2019", picker(form, R.id.date).getValue());
        assertEquals("17:00", picker(form, R.id.time).getValue());
        // The number default 7 is one past the highest number, 6, among the loaded matches.
        assertEquals("7", picker(form, R.id.number).getValue());

        click(form, R.id.match_add);
        // An empty form fails on the home team. "Zkusit znovu" sends again, so the overlay first
        // shows the sending message and then the same error returns, which "Zpět" closes.
        answerOverlay("Chybí tým (domácí) Zkusit znovu Zpět", "Zkusit znovu");
        assertEquals("Zapisuji nový zápas…", overlay());
        answerOverlay("Chybí tým (domácí)", "Zpět");

        pick(picker(form, R.id.home), "Sokol Srnojedy");
        pick(picker(form, R.id.away), "SK Republika");
        pick(picker(form, R.id.umpire), "ČSL");
        // The date picker takes the year, then the month by name, then the day; these choices give
        // 8.6.2019.
        pick(picker(form, R.id.date), "2019", "červen", "8");
        pick(picker(form, R.id.time), "18", "45");
        pick(picker(form, R.id.playoff), "finále");
        // Choosing UniPicker.NOTHING_VALUE clears a picked round back to the empty string.
        pick(picker(form, R.id.playoff), UniPicker.NOTHING_VALUE);
        assertEquals("", picker(form, R.id.playoff).getValue());
        pick(picker(form, R.id.playoff), "semifinále");
        // Number and group are typed into the picker's input box instead of chosen from a list.
        typeIn(picker(form, R.id.number), "12");
        typeIn(picker(form, R.id.group), "C");
        pick(picker(form, R.id.location), "Svítkov 2");
        assertEquals("8.6.2019", picker(form, R.id.date).getValue());

        click(form, R.id.match_add);
        // Here the add form's own tag must be gone after confirming.
        understood("Výsledek zápisu: zápas 402 přidán", form);
        List<String> rows = matchRows();
        // The new match sits at the end under a new "Group: C" header, so the last two rows are
        // checked.
        assertEquals(Arrays.asList("Group: C", "12 | Svítkov 2 | ČSL semifinále 8.6. 18:45 Sokol Srnojedy Malý"),
                rows.subList(rows.size() - 2, rows.size()));
    }

    @Test
    public void leaguePointsArePostedAndTheFinalsShowThem() {
        launchLoaded();
        activity.onLeaguePointsEdit();
        waitFor(() -> fragment("POINTS_EDIT") != null);
        // Each child is one team's row, with the teams in alphabetical order and their current
        // league points.
        ViewGroup items = (ViewGroup) view("POINTS_EDIT", R.id.points_items);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            shown.add(texts(items.getChildAt(i)));
        }
        assertEquals(Arrays.asList("HC Zborov 2", "Rychlodráha 2", "SK Republika 5", "SK Slavoj Svítkov 3",
                "Sokol Srnojedy 0", "TJ Dubina 1"), shown);

        // Index 4 in that order is the team that starts with 0 points.
        EditText srnojedy = items.getChildAt(4).findViewById(R.id.points);
        srnojedy.setText("x");
        click("POINTS_EDIT", R.id.points_edit);
        answerOverlay("Ligové body není celé číslo: x Zkusit znovu Zpět", "Zpět");

        srnojedy.setText("7");
        click("POINTS_EDIT", R.id.points_edit);
        // The finals list is then re-read. The edited team, now at 7 points, moves to sixth, and
        // teams with equal points share a rank: two teams are 2., and the next one is 4.
        understood("Výsledek zápisu: ligové body zapsány (6)", "POINTS_EDIT");
        assertEquals(Arrays.asList("1. TJ Dubina 1", "2. HC Zborov 2", "2. Rychlodráha 2",
                "4. SK Slavoj Svítkov 3", "5. SK Republika 5", "6. Sokol Srnojedy 7"), rows(MATCHES, R.id.listFinals));
    }
}
