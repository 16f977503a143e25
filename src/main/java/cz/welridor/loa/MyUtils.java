/*
 * Shared date formats, plus a parser that turns "yyyy-MM-dd HH:mm" strings such as match dates
 * into Date objects. The formats are static instances shared by all callers, and the parser falls
 * back to the current time when a string does not parse.
 */
package cz.welridor.loa;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUtils {
    public static SimpleDateFormat fformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat ftime = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat fdate = new SimpleDateFormat("d.M.");
    public static SimpleDateFormat fdatey = new SimpleDateFormat("d.M.yyyy");
    public static SimpleDateFormat fyear = new SimpleDateFormat("yyyy");
    public static SimpleDateFormat fformatTimePick = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    public static SimpleDateFormat fdatetime = new SimpleDateFormat("d.M. HH:mm");

    /**
     * Prints the parsed date. On a parse failure it prints the stack trace and returns the current
     * moment instead of null, so callers can always format the result.
     */
    public static Date parseDateString(String datestring, SimpleDateFormat sf){
        try {
            Date date = sf.parse(datestring);
            System.out.println(date);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public static Date parseDateString(String datestring){
        return parseDateString(datestring, fformat);
    }

}
