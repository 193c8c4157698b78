/*
 * Declares the HTTP GET endpoints the activities call, each returning the response body as a
 * String call, so every caller parses the text itself. Methods taking @Url request that address,
 * and Retrofit resolves a relative one against the client's base URL.
 */
package admin.hmovies.Network;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Url;

public interface DataConnec {

    @GET("/")
    Call<String> getDataHome();

    @GET
    Call<String> getData(@Url String url);

    //api page detail
    @GET("/ajax/movie_details/{id_movie}.html")
    Call<String> getInfo(@Path("id_movie") String id_movie);

    @GET
    Call<String> getInfoUrl(@Url String url);

    //api lấy link moive
    @GET
    Call<String> getEpisode(@Url String url);

    @GET
    Call<String> getPlayAPI(@Url String url);

    //api jsonPlay
    @GET
    Call<String> getPlayJSON(@Header("Referer")String url, @Url String link);

}
