/*
 * Shared base for the extractor classes. Static factories build a Retrofit LinkService over an
 * OkHttp client that logs full bodies and allows three minutes each for connect, read and write.
 * The instance method getDownloadDir gives the absolute directory that the parsers join with a
 * file name.
 */
package app.download;

import e.f.b.b.h.a.sg2;

import app.callbacks.LinkService;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class DownloaderBase {
    public static LinkService createApiService() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL comes from sg2.R, with the built-in address as its second argument.
        builder.baseUrl(sg2.R("api_base_url", "https://www.online-downloader.com/DL/"));
        builder.client(createHttpClient());
        Gson gson = new Gson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        builder.addConverterFactory(converterFactory);
        return builder.build().create(LinkService.class);
    }

    public static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and full request and response bodies for every call made through
        // this client.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(loggingInterceptor);
        builder.connectTimeout(3, TimeUnit.MINUTES);
        builder.readTimeout(3, TimeUnit.MINUTES);
        builder.writeTimeout(3, TimeUnit.MINUTES);
        return builder.build();
    }

    public String getDownloadDir() {
        // sg2.K returns a File, and the absolute path string is what callers pass to new File(dir,
        // name).
        File downloadDir = sg2.K();
        return downloadDir.getAbsolutePath();

    }

}
