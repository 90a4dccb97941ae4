package com.downloader.android;

import androidx.fragment.app.Fragment;

import d.m.a.d0;
import d.o.d_2;
import d.o.e_2;
import d.o.g_2;

import downloader.ServiceRegistry;
import lib.downloader.dispatch.DownloadScheduler;
import downloader.task.DownloadListener2;
import lib.downloader.task.module.ListenerRegistry;

/**
 * Lifecycle observer. Event ordinal 5 removes the listener from ListenerRegistry. Ordinal 1 moves
 * the observer from the fragment's lifecycle to its view's lifecycle.
 */
public class ViewLifecycleHandler$DownloadListenerObserver implements e_2{
	public DownloadListener2 listener;
	public Fragment fragment;

	public ViewLifecycleHandler$DownloadListenerObserver(DownloadListener2 listener,DownloadScheduler decorator){
		this.listener = listener;
	}
	@Override
	public void d(g_2 source, d_2.a event) {
		int ordinal = event.ordinal();
		if (ordinal != 1) {
			if (ordinal == 5) {
				ServiceRegistry.getService(ListenerRegistry.class).removeListener(listener);
			}
		} else {
			Fragment fragment = this.fragment;
			if (fragment != null) {
				// Move this observer from the fragment's lifecycle to its view's lifecycle
				fragment.S.a_4.j(this);
				d0 viewLifecycleOwner = this.fragment.T;
				// The view lifecycle owner is null outside the view's existence, so re-registering
				// then fails loudly.
				if (viewLifecycleOwner == null) {
					throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
				}
				viewLifecycleOwner.a().a(this);
				// Clearing fragment means later ordinal-1 events skip the move, so it happens at
				// most once.
				this.fragment = null;
			}
		}
	}
}
