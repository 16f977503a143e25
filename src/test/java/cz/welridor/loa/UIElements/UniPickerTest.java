/*
 * Builds UniPicker views directly on the Robolectric application and reads the rows they lay out
 * under picker_select. dayGrid turns each row into the texts of its cells, with empty strings for
 * padding cells, so a month can be compared week by week.
 */
package cz.welridor.loa.UIElements;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The day grid that the date picker of the add and change forms offers. */
@RunWith(RobolectricTestRunner.class)
public class UniPickerTest {

    private static List<List<String>> dayGrid(int year, int month) {
        UniPicker picker = new UniPicker(RuntimeEnvironment.getApplication());
        // The month is 1-based: 9 is September, as the expected weekday of its first day shows.
        picker.setupDay(year, month);
        ViewGroup lines = picker.findViewById(cz.welridor.loa.R.id.picker_select);
        List<List<String>> grid = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) lines.getChildAt(i);
            List<String> days = new ArrayList<>();
            for (int j = 0; j < line.getChildCount(); j++) {
                days.add(((TextView) line.getChildAt(j)).getText().toString());
            }
            grid.add(days);
        }
        return grid;
    }

    @Test
    public void dayGridStartsOnTheWeekdayOfTheFirstFromMondayAndHoldsEveryDay() {
        List<List<String>> september = dayGrid(2019, 9);
        // 1 September 2019 is a Sunday, so six empty cells precede it in a Monday-first week. Its
        // 30 days then need six rows, the last holding only 30.
        assertEquals(Arrays.asList("", "", "", "", "", "", "1"), september.get(0));
        assertEquals(Arrays.asList("30", "", "", "", "", "", ""), september.get(september.size() - 1));
        assertEquals(6, september.size());

        List<List<String>> july = dayGrid(2019, 7);
        // 1 July 2019 is a Monday, so the first row needs no padding. The last row is 29 to 31
        // followed by four empty cells.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7"), july.get(0));
        assertEquals(Arrays.asList("29", "30", "31", "", "", "", ""), july.get(july.size() - 1));
    }

    @Test
    public void confirmingAnEmptyYearBoxKeepsTheYearChoice() {
        UniPicker picker = new UniPicker(RuntimeEnvironment.getApplication());
        picker.setupYear(2019);
        ViewGroup lines = picker.findViewById(cz.welridor.loa.R.id.picker_select);
        ((EditText) ((ViewGroup) lines.getChildAt(1)).getChildAt(0)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("2020", ((TextView) ((ViewGroup) lines.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
