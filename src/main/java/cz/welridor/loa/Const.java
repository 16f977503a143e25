/*
 * Shared constants: the server base address, and the calendar year as a string read once at class
 * load.
 */
package cz.welridor.loa;

import java.util.Calendar;

public class Const {
    public static final String BASE_URL = "https://www.league-results.example/loa/";
    public static final String CURRENT_YEAR = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
}
