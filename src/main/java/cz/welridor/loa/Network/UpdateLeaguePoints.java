/*
 * Sends a season's edited league points to the server on a background thread and reports the
 * outcome to a callback. doInBackground builds an XML list of team ids and points and POSTs it as
 * a form field, with league, season and key in the query string, then reads the XML reply. Any
 * failure leaves a null result and stores an error text in error_message. onPostExecute hands that
 * text to the delegate together with the standings that were sent; otherwise the delegate receives
 * the text of the done element.
 */
package cz.welridor.loa.Network;

import android.os.AsyncTask;

import cz.welridor.loa.Data.AllData;
import cz.welridor.loa.Data.Standing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateLeaguePoints extends AsyncTask<Void, Void, String> {

    /**
     * The endpoint comes from the loa.points_url system property when set, else from the built-in
     * default.
     */
    String urladdress = System.getProperty("loa.points_url", "https://www.league-admin.example/loa/loa_update_league_points.php");
    private UpdateLeaguePointsResult delegate = null;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private String error_message = "";

    /**
     * Sent as the s query parameter with every request.
     */
    private String secure = "YOUR_SECRET_KEY";


    /**
     * AsyncTask calls these from onPostExecute on the UI thread; the error callback also gets the
     * standings list given to the constructor.
     */
    public interface UpdateLeaguePointsResult {
        void leaguePointsUpdateResultError(String result, List<Standing> list);
        void leaguePointsUpdateResultOK(String result);
    }

    private AllData allData;
    private List<Standing> standings;

    public UpdateLeaguePoints(AllData ad, List<Standing> standings, UpdateLeaguePointsResult delegate) {
        this.delegate = delegate;
        this.standings = standings;
        this.allData = ad;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = "";
        InputStream in = null;
        try {
            // Ids are appended as they are, so league 3 and season 7 give l=3&e=7, followed by the
            // key as s.
            URL url = new URL(urladdress+"?l="+allData.getSelectedLeagueId()+"&e="+allData.getSelectedSeason().getId()+"&s="+secure);

            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(false);
            XmlPullParser xmlPullParser = pullParserFactory.newPullParser();

            String data = "data=";
            data += "<data>";
            for (Standing stand: standings){
                String lpoints = stand.getLiga_points();
                // A blank points field is sent as 0, so team 12 with no entry becomes
                // <team><id>12</id><lpoints>0</lpoints></team>.
                if(lpoints.equals("")) lpoints = "0";
                data += "<team><id>"+stand.getId()+"</id><lpoints>"+ lpoints +"</lpoints></team>";
            }
            data += "</data>";

            in = getInputStream(url, data);
            // A null stream means getInputStream failed and has already stored its message.
            if (in != null){

                xmlPullParser.setInput(in, "UTF-8");
                int eventType = xmlPullParser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT){
                    if (eventType==XmlPullParser.START_TAG) {
                        // The first error element stops parsing at once with a null result, even
                        // if a done element came before it.
                        if (xmlPullParser.getName().equalsIgnoreCase("error"))
                        {
                            error_message = xmlPullParser.nextText();
                            result = null;
                            break;
                        }
                        if(xmlPullParser.getName().equalsIgnoreCase("done"))
                        {
                            // A later done element overwrites an earlier one. A reply with neither
                            // leaves result as the empty string, which onPostExecute treats as
                            // success.
                            result =  xmlPullParser.nextText();
                        }
                    }
                    eventType = xmlPullParser.next();
                }
            } else {
                result = null;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            error_message = e.getMessage();
            return null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            error_message = e.getMessage();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            error_message = e.getMessage();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            error_message = e.getMessage();
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (delegate != null){
            if (result == null) {
                delegate.leaguePointsUpdateResultError(error_message, standings);
            } else {
                delegate.leaguePointsUpdateResultOK(result);
            }
        }
    }


    /**
     * Writes the whole body before asking for the response stream. On any exception it returns
     * null and stores a message that starts with a network hint.
     */
    public InputStream getInputStream(URL url, String data) {
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("POST");

            OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
            writer.write(data);
            writer.flush();
            writer.close();

            return conn.getInputStream();
        } catch (Exception e) {
            error_message = "Issue with network connection?\n";
            error_message += e.getMessage();
            return null;
        }
    }

}
