/*
 * Packages one install notification: the event source plus the bundle, item and entry being
 * installed, each exposed through a getter.
 */
package com.galvinor.util.bundle.event;

import com.galvinor.util.bundle.Bundle;
import com.galvinor.util.bundle.BundleEntry;
import com.galvinor.util.bundle.BundleItem;

import java.util.EventObject;

public class InstallEvent extends EventObject {
    protected Bundle bundle;
    protected BundleItem item;
    protected BundleEntry entry;
    
    /**
     * EventObject rejects a null source with IllegalArgumentException; the bundle, item and entry
     * are stored without checks.
     */
    public InstallEvent(Object source, Bundle bundle, BundleItem item, BundleEntry entry) {
        super(source);
        this.bundle = bundle;
        this.item   = item;
        this.entry  = entry;
    }
    
    public Bundle getBundle() { return bundle; }
    public BundleItem getItem() { return item; }
    public BundleEntry getEntry() { return entry; }
}
