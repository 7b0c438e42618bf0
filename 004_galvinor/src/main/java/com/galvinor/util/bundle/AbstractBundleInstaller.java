/*
 * Base installer that keeps a set of install listeners and notifies them of start, per-entry
 * progress, exceptions and finish. Adding or removing a listener locks the listener list and
 * discards a cached array snapshot. The fire methods dispatch over that snapshot, which is rebuilt
 * on demand.
 */
package com.galvinor.util.bundle;

import com.galvinor.util.bundle.event.InstallEvent;
import com.galvinor.util.bundle.event.InstallListener;
import com.galvinor.util.bundle.policy.InstallPolicy;

import java.util.List;

public abstract class AbstractBundleInstaller implements BundleInstaller {

	/* Member variables */
	/* ---------------- */
	
	protected List listeners;
	/**
	 * Cached snapshot of listeners, null whenever the list has changed since it was last built.
	 */
	protected InstallListener[] listenersCopy;
	
	
	/* Public methods */
	/* -------------- */
	
	public abstract void install(Bundle bundle, InstallPolicy iPolicy);
	
	
	/**
	 * The listeners list must already be set by the subclass; a listener that is already present
	 * is ignored.
	 */
	public void addInstallListener(InstallListener listener) {
		synchronized (this.listeners) {
			if (this.listeners.contains(listener) == false) {
				this.listeners.add(listener);
				this.listenersCopy = null;
			}
		}
	}
	
	
	public void removeInstallListener(InstallListener listener) {
		synchronized (this.listeners) {
			if (this.listeners.contains(listener) == true) {
				this.listeners.remove(listener);
				this.listenersCopy = null;
			}
		}
	}
	
	
	/**
	 * Returns the shared cached array, so dispatch loops run without holding the lock and a
	 * listener added mid-dispatch only sees later events.
	 */
	public InstallListener[] getListeners() {
		synchronized (this.listeners) {
			if (this.listenersCopy == null) {
				this.listenersCopy = new InstallListener[this.listeners.size()];
				this.listenersCopy = (InstallListener[])this.listeners.toArray(this.listenersCopy);
			}
			return this.listenersCopy;
		}
	}
	
	
	protected void fireInstallStarted(InstallEvent evt) {
		InstallListener[] list = getListeners();
		for (int i=0; i<list.length; i++) {
			list[i].installStarted(evt);
		}
	}
	
	
	protected void fireInstallFinished(InstallEvent evt) {
		InstallListener[] list = getListeners();
		for (int i=0; i<list.length; i++) {
			list[i].installFinished(evt);
		}
	}
	
	
	protected void fireInstallException(InstallEvent evt, Exception e) {
		InstallListener[] list = getListeners();
		for (int i=0; i<list.length; i++) {
			list[i].installException(evt, e);
		}
	}
	
	
	protected void fireEntryProgress(InstallEvent evt, long progress) {
		InstallListener[] list = getListeners();
		for (int i=0; i<list.length; i++) {
			list[i].progress(evt, progress);
		}
	}

}
