/*
 * Retrofit GET whose full address is supplied per call through @Url, returning the raw body.
 */
package app.callbacks;

import okhttp3.ResponseBody;

import retrofit2.http.Url;

public interface LinkService {
    @retrofit2.http.GET
    retrofit2.Call<ResponseBody> fetchPage(@Url String url);
}
