package cz.welridor.loa.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the tournament backend, not the real server: a small HTTP server on this machine's
 * loopback address that answers what ApiService and UpdateLeaguePoints ask for. It starts from a
 * data file (stubs/data.json) and keeps every change in memory while it runs. Standings are
 * computed from the played matches. The secret keys the app sends are not checked.
 */
public class StubBackend {

    private final HttpServer server;
    private final JsonArray leagues;
    /** "league/season" to {"teams": [...], "matches": [...]} */
    private final Map<String, JsonObject> seasons = new HashMap<>();
    private final Path tipFile;
    private int nextMatchId = 1;

    /**
     * Season ids in the data file may say ${year}; that becomes the year when the server starts.
     */
    public StubBackend(Path dataFile, Path tipFile) throws IOException {
        this.tipFile = tipFile;
        String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8).replace("${year}", year);
        JsonObject data = new JsonParser().parse(text).getAsJsonObject();
        leagues = data.getAsJsonArray("leagues");
        for (JsonElement e : data.getAsJsonArray("seasons")) {
            JsonObject season = e.getAsJsonObject();
            seasons.put(season.get("league").getAsString() + "/" + season.get("season").getAsString(), season);
            for (JsonElement m : season.getAsJsonArray("matches")) {
                nextMatchId = Math.max(nextMatchId, m.getAsJsonObject().get("id").getAsInt() + 1);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public StubBackend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app takes as loa.base_url. */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/loa/";
    }

    /** The address the app takes as loa.points_url. */
    public String pointsUrl() {
        return baseUrl() + "loa_update_league_points.php";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
        String type = "application/json; charset=utf-8";
        String body;
        int status = 200;
        try {
            switch (path) {
                case "/loa/loa_leagues_json.php":
                    body = leagues.toString();
                    break;
                case "/sh19/tip.txt":
                    type = "text/plain; charset=utf-8";
                    if (Files.exists(tipFile)) {
                        body = new String(Files.readAllBytes(tipFile), StandardCharsets.UTF_8);
                    } else {
                        status = 404;
                        body = "not found";
                    }
                    break;
                case "/loa/loa_matches_json.php":
                    body = matchesAndStandings(season(q.get("l"), q.get("s"))).toString();
                    break;
                case "/loa/loa_add_match_2.php":
                    body = addMatch(q);
                    break;
                case "/loa/loa_delete_match_2.php":
                    body = deleteMatch(q);
                    break;
                case "/loa/loa_update_match_2.php":
                    body = updateMatch(q);
                    break;
                case "/loa/loa_change_match_2.php":
                    body = changeMatch(q);
                    break;
                case "/loa/loa_update_league_points.php":
                    type = "text/xml; charset=utf-8";
                    body = updateLeaguePoints(q, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    break;
                default:
                    status = 404;
                    body = "not found";
            }
        } catch (StubError e) {
            body = path.endsWith("league_points.php") ? xml("error", e.getMessage()) : answer("error", e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(key), decode(value));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String answer(String key, String message) {
        JsonObject o = new JsonObject();
        o.addProperty(key, message);
        return o.toString();
    }

    private static String xml(String tag, String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><" + tag + ">" + message + "</" + tag + "></result>";
    }

    private JsonObject season(String league, String season) {
        JsonObject s = seasons.get(league + "/" + season);
        if (s == null) throw new StubError("Neznámý turnaj nebo sezóna: " + league + "/" + season);
        return s;
    }

    private JsonObject findMatch(String id) {
        for (JsonObject s : seasons.values()) {
            for (JsonElement m : s.getAsJsonArray("matches")) {
                if (m.getAsJsonObject().get("id").getAsString().equals(id)) return m.getAsJsonObject();
            }
        }
        throw new StubError("Neznámý zápas: " + id);
    }

    private JsonObject seasonOfMatch(JsonObject match) {
        for (JsonObject s : seasons.values()) {
            if (s.getAsJsonArray("matches").contains(match)) return s;
        }
        throw new StubError("Neznámý zápas");
    }

    private static JsonObject team(JsonObject season, String id) {
        for (JsonElement t : season.getAsJsonArray("teams")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) return t.getAsJsonObject();
        }
        return null;
    }

    private static void requireTeam(JsonObject season, String id, String role) {
        if (id == null || team(season, id) == null) throw new StubError("Chybí tým (" + role + ")");
    }

    private static int whole(String value, String what) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            throw new StubError(what + " není celé číslo: " + value);
        }
    }

    /** Fills a match from the query letters that add and change share. */
    private static void fillMatch(JsonObject match, Map<String, String> q) {
        match.addProperty("home", q.get("h"));
        match.addProperty("away", q.get("a"));
        match.addProperty("date", q.getOrDefault("d", ""));
        match.addProperty("playoff", q.getOrDefault("p", ""));
        match.addProperty("number", q.getOrDefault("n", ""));
        match.addProperty("umpire", q.getOrDefault("u", ""));
        match.addProperty("location", q.getOrDefault("f", ""));
        JsonArray groups = new JsonArray();
        for (String g : q.getOrDefault("g", "").split(",")) {
            if (!g.trim().isEmpty()) groups.add(g.trim());
        }
        match.add("groups", groups);
    }

    private String addMatch(Map<String, String> q) {
        JsonObject season = season(q.get("l"), q.get("e"));
        requireTeam(season, q.get("h"), "domácí");
        requireTeam(season, q.get("a"), "hosté");
        JsonObject match = new JsonObject();
        match.addProperty("id", Integer.toString(nextMatchId++));
        match.addProperty("home_points", "");
        match.addProperty("away_points", "");
        fillMatch(match, q);
        season.getAsJsonArray("matches").add(match);
        return answer("done", "zápas " + match.get("id").getAsString() + " přidán");
    }

    private String deleteMatch(Map<String, String> q) {
        JsonObject season = season(q.get("l"), q.get("e"));
        JsonObject match = findMatch(q.get("m"));
        if (!season.getAsJsonArray("matches").remove(match)) throw new StubError("Zápas není v této sezóně");
        return answer("done", "zápas " + q.get("m") + " smazán");
    }

    private String updateMatch(Map<String, String> q) {
        JsonObject match = findMatch(q.get("m"));
        int home = whole(q.getOrDefault("h", ""), "Skóre domácích");
        int away = whole(q.getOrDefault("a", ""), "Skóre hostů");
        match.addProperty("home_points", Integer.toString(home));
        match.addProperty("away_points", Integer.toString(away));
        return answer("done", "skóre " + home + ":" + away + " zapsáno");
    }

    private String changeMatch(Map<String, String> q) {
        JsonObject match = findMatch(q.get("m"));
        JsonObject season = seasonOfMatch(match);
        requireTeam(season, q.get("h"), "domácí");
        requireTeam(season, q.get("a"), "hosté");
        fillMatch(match, q);
        return answer("done", "zápas " + q.get("m") + " změněn");
    }

    private String updateLeaguePoints(Map<String, String> q, String body) {
        JsonObject season = season(q.get("l"), q.get("e"));
        String xml = body.startsWith("data=") ? decode(body.substring(5)) : body;
        NodeList teams;
        try {
            teams = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("team");
        } catch (Exception e) {
            throw new StubError("Chybná data: " + e.getMessage());
        }
        Map<JsonObject, Integer> points = new HashMap<>();
        for (int i = 0; i < teams.getLength(); i++) {
            Element t = (Element) teams.item(i);
            String id = t.getElementsByTagName("id").item(0).getTextContent();
            JsonObject team = team(season, id);
            if (team == null) throw new StubError("Neznámý tým: " + id);
            points.put(team, whole(t.getElementsByTagName("lpoints").item(0).getTextContent(), "Ligové body"));
        }
        for (Map.Entry<JsonObject, Integer> e : points.entrySet()) {
            e.getKey().addProperty("liga_points", e.getValue().toString());
        }
        return xml("done", "ligové body zapsány (" + points.size() + ")");
    }

    /** The matches as stored and the standings computed from those with both points. */
    private static JsonObject matchesAndStandings(JsonObject season) {
        JsonArray matches = season.getAsJsonArray("matches");
        Map<String, int[]> records = new HashMap<>();
        for (JsonElement t : season.getAsJsonArray("teams")) {
            String id = t.getAsJsonObject().get("id").getAsString();
            for (JsonElement g : t.getAsJsonObject().getAsJsonArray("groups")) {
                records.put(id + "/" + g.getAsString(), record(matches, id, g.getAsString()));
            }
        }
        JsonArray standings = new JsonArray();
        for (JsonElement t : season.getAsJsonArray("teams")) {
            JsonObject team = t.getAsJsonObject().deepCopy();
            JsonArray scores = new JsonArray();
            for (JsonElement g : team.getAsJsonArray("groups")) {
                String group = g.getAsString();
                JsonObject score = groupScore(team, group);
                int[] r = records.get(team.get("id").getAsString() + "/" + group);
                int rank = 1;
                for (JsonElement other : season.getAsJsonArray("teams")) {
                    int[] o = records.get(other.getAsJsonObject().get("id").getAsString() + "/" + group);
                    if (o != null && o[6] > r[6]) rank++;
                }
                String[] keys = {"done", "win", "draw", "lost", "score_for", "score_against", "points"};
                for (int i = 0; i < keys.length; i++) score.addProperty(keys[i], Integer.toString(r[i]));
                score.addProperty("group", group);
                score.addProperty("rank", Integer.toString(rank));
                scores.add(score);
            }
            team.add("group_score", scores);
            standings.add(team);
        }
        JsonObject out = new JsonObject();
        out.add("matches", matches);
        out.add("standings", standings);
        return out;
    }

    /** scratch and ovrd as the data file gives them for that group. */
    private static JsonObject groupScore(JsonObject team, String group) {
        JsonObject score = new JsonObject();
        score.addProperty("scratch", "0");
        score.addProperty("ovrd", "");
        if (team.has("group_score")) {
            for (JsonElement e : team.getAsJsonArray("group_score")) {
                if (group.equals(e.getAsJsonObject().get("group").getAsString())) {
                    for (String key : e.getAsJsonObject().keySet()) score.add(key, e.getAsJsonObject().get(key));
                }
            }
        }
        return score;
    }

    /** done, win, draw, lost, for, against, points of one team in one group. */
    private static int[] record(JsonArray matches, String teamId, String group) {
        int[] r = new int[7];
        for (JsonElement e : matches) {
            JsonObject m = e.getAsJsonObject();
            String hp = m.get("home_points").getAsString();
            String ap = m.get("away_points").getAsString();
            boolean home = teamId.equals(m.get("home").getAsString());
            if (hp.isEmpty() || ap.isEmpty() || !m.getAsJsonArray("groups").contains(new JsonPrimitive(group))
                    || !(home || teamId.equals(m.get("away").getAsString()))) continue;
            int own = Integer.parseInt(home ? hp : ap);
            int other = Integer.parseInt(home ? ap : hp);
            r[0]++;
            r[own > other ? 1 : own == other ? 2 : 3]++;
            r[4] += own;
            r[5] += other;
        }
        r[6] = 2 * r[1] + r[2];
        return r;
    }

    private static class StubError extends RuntimeException {
        StubError(String message) {
            super(message);
        }
    }
}
