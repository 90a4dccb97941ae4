package app.download;

import e.f.b.b.h.a.sg2;

import app.callbacks.LinkService;

import h.d0;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class DownloaderBase {
    /**
     * Every call builds a new service on its own new client.
     */
    public static LinkService createApiService() {
        k.f0.b builder = new k.f0.b();
        builder.a("https://www.online-downloader.com/DL/");
        builder.b = Objects.requireNonNull(Objects.requireNonNull(createHttpClient(), "client == null"), "factory == null");
        e.f.d.j_2 gson = new e.f.d.j_2();
        k.k0.a.a converterFactory = new k.k0.a.a(gson);
        builder.d.add(Objects.requireNonNull(converterFactory, "factory == null"));
        LinkService service = builder.b().b(LinkService.class);
        return service;
    }

    /**
     * Each call returns a fresh client with its own interceptor.
     */
    public static d0 createHttpClient() {
        h.p0.a loggingInterceptor = new h.p0.a();
        loggingInterceptor.b_3 = h.p0.a.a_2.BODY;
        d0.a builder = new d0.a();
        builder.c.add(loggingInterceptor);
        builder.a(3, TimeUnit.MINUTES);
        builder.c(3, TimeUnit.MINUTES);
        builder.e(3, TimeUnit.MINUTES);
        d0 client = new d0(builder);
        return client;
    }

    /**
     * Shared by subclasses as the folder for saved files; the path is absolute.
     */
    public String getDownloadDir() {
        File downloadDir = sg2.K();
        return downloadDir.getAbsolutePath();

    }

}
