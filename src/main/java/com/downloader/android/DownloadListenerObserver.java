package com.downloader.android;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import downloader.ServiceRegistry;
import lib.downloader.dispatch.DownloadScheduler;
import downloader.task.DownloadListener;
import downloader.task.service.ListenerRegistry;

/**
 * Lifecycle observer. ON_DESTROY removes the listener from ListenerRegistry. ON_START moves
 * the observer from the fragment's lifecycle to its view's lifecycle.
 */
public class DownloadListenerObserver implements LifecycleEventObserver{
	public DownloadListener listener;
	public Fragment fragment;

	public DownloadListenerObserver(DownloadListener listener,DownloadScheduler scheduler){
		this.listener = listener;
	}
	@Override
	public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		if (event != Lifecycle.Event.ON_START) {
			if (event == Lifecycle.Event.ON_DESTROY) {
				ServiceRegistry.getService(ListenerRegistry.class).removeListener(listener);
			}
		} else {
			Fragment fragment = this.fragment;
			if (fragment != null) {
				// Move this observer from the fragment's lifecycle to its view's lifecycle
				fragment.getLifecycle().removeObserver(this);
				LifecycleOwner viewLifecycleOwner = this.fragment.getViewLifecycleOwner();
				// The view lifecycle owner is null outside the view's existence, so re-registering
				// then fails loudly.
				if (viewLifecycleOwner == null) {
					throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
				}
				viewLifecycleOwner.getLifecycle().addObserver(this);
				// Clearing fragment means later ON_START events skip the move, so it happens at
				// most once.
				this.fragment = null;
			}
		}
	}
}
