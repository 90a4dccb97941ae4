/*
 * Sets up the download library once per process: it stores the application context, builds options
 * with 2 retries and a 4096-byte buffer, and connects them to a shared OkHttp client. That client
 * is built only while FileSizeFormatter.client is null. It is limited to HTTP/1.1, follows
 * redirects, and uses a 15 s connect timeout and 20 s read and write timeouts. After the options
 * are registered with OptionsModule, two executors tagged "image" and "music" are added to
 * DownloadScheduler.
 */
package com.raldelia.tubevideodownloader.app;

import android.app.Application;
import android.content.Context;

import app.ui.FileSizeFormatter;
import app.ui.RequestClient.RequestClientFactory;

import downloader.ServiceRegistry;
import downloader.config.Options;
import downloader.task.DownloadExecutor;
import downloader.task.service.OptionsModule;

import lib.downloader.dispatch.DownloadScheduler;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class DemoApplication extends Application {
    /**
     * Set in onCreate, so it stays null until the application has been created.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();


        Options options = new Options(null);
        options.retryCount = 2;

        options.bufferSize = 4096L;

        // Shared HTTP client, created only once
        if (FileSizeFormatter.client == null) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.followRedirects(true);
            builder.retryOnConnectionFailure(true);
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            builder.writeTimeout(20L, TimeUnit.SECONDS);
            builder.readTimeout(20L, TimeUnit.SECONDS);
            builder.connectTimeout(15L, TimeUnit.SECONDS);
            FileSizeFormatter.client = builder.build();
        }
        options.connection = new RequestClientFactory(FileSizeFormatter.client);

        // Options are applied only after connection is set, so the factory wraps the shared client.
        ServiceRegistry.getService(OptionsModule.class).setOptions(options);
        DownloadScheduler.INSTANCE.addExecutor(imageDispatcher);
        DownloadScheduler.INSTANCE.addExecutor(musicDispatcher);


    }

    /**
     * Field initializers run at construction, before onCreate, so both executors exist when they
     * are added. This one's limit is OptionsModule's retry count, read at each call, which is 2
     * with the options set above.
     */
    private DownloadExecutor imageDispatcher = new DownloadExecutor() {
        @Override
        public int getMaxRunning() {
            return ServiceRegistry.getService(OptionsModule.class).getRetryCount();
        }

        @Override
        public String getName() {
            return "ImageDownloadDispatcher";
        }

        @Override
        public String getTag() {
            return "image";
        }
    };

    /**
     * Allows one running music task at a time, whatever the options say.
     */
    private DownloadExecutor musicDispatcher = new DownloadExecutor() {
        @Override
        public int getMaxRunning() {
            return 1;
        }

        @Override
        public String getName() {
            return "MusicDownloadDispatcher";
        }

        @Override
        public String getTag() {
            return "music";
        }
    };


}
