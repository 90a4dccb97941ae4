package com.raldelia.tubevideodownloader.app;

import android.app.Application;
import android.content.Context;

import app.ui.FileSizeFormatter;
import app.ui.RequestClientFactory;

import downloader.config.a;

import h.d0;
import h.e0;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * appContext stays null until this onCreate runs.
 */
public class DemoApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();


        a options = new a(null);
        options.a = 2;

        options.b = 4096L;

        // Shared HTTP client, created only once
        if (FileSizeFormatter.client == null) {
            d0.a builder = new d0().c();
            builder.h_3 = true;
            builder.f_4 = true;
            // Only HTTP/1.1 is offered.
            builder.b(Collections.singletonList(e0.HTTP_1_1));
            builder.e(20L, TimeUnit.SECONDS);
            builder.c(20L, TimeUnit.SECONDS);
            builder.a(15L, TimeUnit.SECONDS);
            FileSizeFormatter.client = new d0(builder);
        }
        // An existing FileSizeFormatter.client is reused as is. The builder settings above apply
        // only when this call creates the client.
        d0 httpClient = FileSizeFormatter.client;
        options.c = new RequestClientFactory(httpClient);

        // Options are applied only after c is set, so the factory wraps the shared client.
        e.d.c_2.a(e.d.h.q.a.class).e(options);


    }

    private e.d.h.m imageDispatcher = new e.d.h.m() {
        @Override
        public int e() {
            return e.d.c_2.a(e.d.h.q.a.class).a();
        }

        @Override
        public String f() {
            return "ImageDownloadDispatcher";
        }

        @Override
        public String getTag() {
            return "image";
        }
    };

    private e.d.h.m musicDispatcher = new e.d.h.m() {
        @Override
        public int e() {
            return 1;
        }

        @Override
        public String f() {
            return "MusicDownloadDispatcher";
        }

        @Override
        public String getTag() {
            return "music";
        }
    };


}
