/*
 * Empty implementations of every listener callback, so a subclass overrides only the notifications
 * it cares about.
 */
package com.galvinor.util.bundle.event;

public abstract class InstallAdapter implements InstallListener {
    public void installStarted(InstallEvent event) {}
    public void installFinished(InstallEvent event) {}
    public void installException(InstallEvent event, Exception e) {}
    public void progress(InstallEvent event, long progress) {}
}
