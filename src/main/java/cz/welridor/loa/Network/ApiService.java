/*
 * Declares the Retrofit HTTP calls to the league server, each returning an RxJava Single: reading
 * leagues and a season's matches with standings, fetching a raw text file, and adding, deleting,
 * updating and changing matches. Every call is a GET, so all arguments travel as query parameters,
 * including the secret key of the write calls.
 */
package cz.welridor.loa.Network;

import cz.welridor.loa.Data.League;
import cz.welridor.loa.Data.MatchesAndStandings;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    @GET("loa_leagues_json.php")
    public Single<List<League>> getLeagues();

    /**
     * The leading .. resolves one directory above the base URL path, and the body comes back
     * unparsed.
     */
    @GET("../sh19/tip.txt")
    Single<ResponseBody> getFile();

    /**
     * Here s carries the season id, whereas the write calls send the season as e and use s for the
     * secret key.
     */
    @GET("loa_matches_json.php")
    public Single<MatchesAndStandings> getMatchesAndStandings(
        @Query("l")String leagueId,
        @Query("s")String seasonId
    );

    @GET("loa_add_match_2.php")
    public Single<BaseResponse> addMatch(
        @Query("h")String home,
        @Query("a")String away,
        @Query("l")String leagueId,
        @Query("e")String seasonId,
        @Query("d")String dateTime,
        @Query("p")String playoff,
        @Query("g")String group,
        @Query("n")String number,
        @Query("u")String umpire,
        @Query("f")String field,
        @Query("s")String secretKey
        );

    @GET("loa_delete_match_2.php")
    public Single<BaseResponse> deleteMatch(
        @Query("m")String matchId,
        @Query("l")String leagueId,
        @Query("e")String seasonId,
        @Query("s")String secretKey
    );

    /**
     * Here h and a carry the two scores, not the home and away teams as they do in addMatch and
     * changeMatch.
     */
    @GET("loa_update_match_2.php")
    public Single<BaseResponse> updateMatch(
        @Query("m")String matchId,
        @Query("h")String pointsHome,
        @Query("a")String pointsAway,
        @Query("s")String secretKey
    );

    @GET("loa_change_match_2.php")
    public Single<BaseResponse> changeMatch(
        @Query("h")String home,
        @Query("a")String away,
        @Query("m")String matchId,
        @Query("d")String dateTime,
        @Query("p")String playoff,
        @Query("g")String group,
        @Query("n")String number,
        @Query("u")String umpire,
        @Query("f")String field,
        @Query("s")String secretKey
    );

}
