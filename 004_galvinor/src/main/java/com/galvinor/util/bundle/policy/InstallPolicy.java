package com.galvinor.util.bundle.policy;

import com.galvinor.util.bundle.BundleEntry;
import com.galvinor.util.bundle.BundleItem;

import java.io.File;

/** Some general policy for getting output files.
 */
public interface InstallPolicy {
    /**
     * Maps one entry of an item to every file it should be written to.
     */
    public File[] getOutputFiles(BundleItem item, BundleEntry entry);
}
