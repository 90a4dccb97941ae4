/*
 * Uses the ContentProvider start-up hook to set up a download subsystem; the provider answers no
 * data requests itself. onCreate keeps the application Context in a static field and creates the
 * DownloadManager singleton. It registers a context module, a listener registry and an options
 * object in ServiceRegistry.services, keyed by interface class. It then builds the shared OkHttp
 * client held in DownloadUtils.client. Android runs a provider's onCreate on the main thread
 * during process start, before Application.onCreate, so all of this is in place before other
 * components start.
 */
package com.downloader;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import downloader.util.DownloadUtils;

import downloader.ServiceRegistry;
import downloader.config.DefaultOptions;
import lib.downloader.manager.DownloadManager;
import downloader.task.DefaultListenerRegistry;
import downloader.task.ContextModule;
import lib.downloader.task.module.CoreModule;
import downloader.task.service.OptionsModule;
import downloader.task.service.ListenerRegistry;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class DownloadProvider extends ContentProvider{
	
    
    @SuppressLint(value={"StaticFieldLeak"})
    public static Context appContext;
    
    /**
     * query, update and delete throw SQLException, while insert and getType return null, so
     * callers get no data from this provider.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs){
        throw new SQLException("Not support to delete.");
    }
    
    @Override
    public String getType(Uri uri){
        return null;
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues values){
        return null;
    }
    
    @Override
    public boolean onCreate(){
        appContext = getContext();
        DownloadManager.instance = new DownloadManager(appContext);
        
        ContextModule contextModule = DownloadUtils.newInstance(ContextModule.class);
        contextModule.context = appContext;
        // The context module is stored under the CoreModule key, not under its own class, so
        // lookups must pass CoreModule.class.
        ServiceRegistry.services.put(CoreModule.class, contextModule);
        DefaultListenerRegistry listenerRegistry = DownloadUtils.newInstance(DefaultListenerRegistry.class);
        ServiceRegistry.services.put(
            ListenerRegistry.class, 
            listenerRegistry
        );
        OptionsModule optionsModule = DownloadUtils.newInstance(DefaultOptions.class);
        ServiceRegistry.services.put(OptionsModule.class, optionsModule);
        OkHttpClient.Builder newClientBuilder = new OkHttpClient().newBuilder();
        newClientBuilder.followRedirects(true);
        newClientBuilder.retryOnConnectionFailure(true);
        // Limits connections to HTTP/1.1. Redirects are followed and failed connections retried.
        // Each request gets 15 seconds to connect and 20 seconds per read or write.
        newClientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        newClientBuilder.writeTimeout(20L, TimeUnit.SECONDS);
        newClientBuilder.readTimeout(20L, TimeUnit.SECONDS);
        newClientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
        DownloadUtils.client = newClientBuilder.build();
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        throw new SQLException("Not support to query.");
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs){
        throw new SQLException("Not support to update.");
    }
    
    public static final class DownloadRecord{
        public String url;
        public String fileName;
        public String id;
        
        /**
         * Arguments come as id, url, fileName, which is not the order the fields are declared in.
         */
        public DownloadRecord(String id, String url, String fileName){
            this.url = url;
            this.fileName = fileName;
            this.id = id;
        }
    }
}
