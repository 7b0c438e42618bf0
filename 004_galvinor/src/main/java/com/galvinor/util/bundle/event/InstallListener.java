package com.galvinor.util.bundle.event;

/** Interface for classes which wish to be notified about
 *  process of installing bundle
 */
public interface InstallListener {
    /**
     * Each callback receives the event for the item and entry concerned. Exceptions arrive paired
     * with that event.
     */
    public void installStarted(InstallEvent event);
    public void installFinished(InstallEvent event);
    public void installException(InstallEvent event, Exception e);
    public void progress(InstallEvent event, long progress);
}
