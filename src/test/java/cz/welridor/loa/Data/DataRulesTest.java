/*
 * Checks data-class rules directly, without the activity: the next match number derived from
 * existing numbers, the sorted group list merged from matches and standings, and which seasons
 * count toward a league. The helpers build plain Match, Standing and AllData objects from varargs.
 * The group lists they set are resizable copies, because Arrays.asList alone gives a fixed-size
 * list.
 */
package cz.welridor.loa.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The rules in the data classes that the add form, the lists and the finals rest on. */
public class DataRulesTest {

    private static Match match(String number, String... groups) {
        Match m = new Match();
        m.setNumber(number);
        m.setGroups(new ArrayList<>(Arrays.asList(groups)));
        return m;
    }

    private static Standing team(String id, String title, String... groups) {
        Standing s = new Standing(id, title);
        s.groups = new ArrayList<>(Arrays.asList(groups));
        return s;
    }

    private static AllData data(List<Match> matches, Standing... teams) {
        AllData data = new AllData();
        data.setMatches(matches);
        data.setStandings(new ArrayList<>(Arrays.asList(teams)));
        return data;
    }

    @Test
    public void nextMatchNumberSkipsWhatIsNoNumberAndIsEmptyWithoutOne() {
        // With 3, 7 and the non-number x, the expected 8 is one past the largest number. With only
        // empty, x and 0, the result is the empty string, so 0 yields no next number here.
        assertEquals("8", data(Arrays.asList(match("3"), match("7"), match("x"))).getNextMatchNumber());
        assertEquals("", data(Arrays.asList(match(""), match("x"), match("0"))).getNextMatchNumber());
    }

    @Test
    public void uniqueGroupsAreSortedWithoutRepeatsOrEmptyNames() {
        // Groups come from the matches (B, empty, A) and from the team (C, A). The expected A, B,
        // C has the empty name and the repeated A dropped, and is sorted.
        AllData data = data(Arrays.asList(match("1", "B", ""), match("2", "A")), team("1", "T", "C", "A"));
        assertEquals(Arrays.asList("A", "B", "C"), data.getUniqueGroups());
        Match parsed = new Match();
        // setGroups also accepts a comma-separated string, and getGroupsString must join it back
        // to the same text.
        parsed.setGroups("A,B");
        assertEquals("A,B", parsed.getGroupsString());
    }

    @Test
    public void aSeasonCountsInTheLeagueOnlyWithACountinOtherThanEmptyOrZero() {
        League league = new League();
        // Each row is a season id and its countin value. Only "1" makes a season count; "0" and ""
        // do not, and an id with no season at all (2016) gives false.
        for (String[] s : new String[][] {{"2019", "1"}, {"2018", "0"}, {"2017", ""}}) {
            Season season = new Season();
            season.id = s[0];
            season.countin = s[1];
            league.seasons.add(season);
        }
        assertTrue(league.isSeasonPartOfLeague("2019"));
        assertFalse(league.isSeasonPartOfLeague("2018"));
        assertFalse(league.isSeasonPartOfLeague("2017"));
        assertFalse(league.isSeasonPartOfLeague("2016"));
    }
}
