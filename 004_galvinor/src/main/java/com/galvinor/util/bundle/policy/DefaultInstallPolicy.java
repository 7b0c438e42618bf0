/*
 * Maps each bundle entry to zero or more target files by matching its lowercased name. Entries
 * starting with "forms" go as follows: instruction sheets go under galvinorRoot/Forms, WordPerfect
 * entries go to the WordPerfect or macro locations, and all other forms go to the Word locations.
 * Every other entry goes under galvinorRoot, or under StandAlones for instruct.txt. The location
 * lists are read on each getOutputFiles call, so locations must be added first.
 */
package com.galvinor.util.bundle.policy;

import com.galvinor.util.bundle.BundleEntry;
import com.galvinor.util.bundle.BundleItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Generates default output files for all bundle entries
 *  based on entry name.  By default, will locate most
 *  objects right underneath galvinorRoot
 */
public class DefaultInstallPolicy implements InstallPolicy {
    protected File galvinorRoot;
    protected List wLocations;
    protected List wpLocations;
    protected List wpMacroLocations;
    /**
     * When true, every galvinorRoot target is skipped, leaving only targets from the registered
     * Word and WordPerfect locations.
     */
    protected boolean explicit = false;
    
    public DefaultInstallPolicy(File galvinorRoot) {
        this.galvinorRoot = galvinorRoot;
        this.wLocations = new ArrayList();
        this.wpLocations = new ArrayList();
        this.wpMacroLocations = new ArrayList();
    }
    
    public void addWordLocation(File f) {
        wLocations.add(f);
    }
    public void addWordPerfectLocation(File f) {
        wpLocations.add(f);
    }
    public void addWordPerfectMacroLocation(File f) {
        wpMacroLocations.add(f);
    }
    
    protected File[] listToArray(List l) {
        File[] toRet = new File[l.size()];
        for (int i = 0; i < l.size(); i++)
            toRet[i] = (File)l.get(i);
        return toRet;
    }
    
    /**
     * Keeps base/child only when its canonical path begins with base's canonical path plus a
     * separator. A child such as "../x" that climbs out of base, or a path that fails to resolve,
     * is silently dropped.
     */
    private static void addWithin(List toRet, File base, String child) {
        File f = new File(base, child);
        try {
            String basePath = new File(base, ".").getCanonicalPath();
            // The trailing separator stops a sibling such as /root/formsX from matching base
            // /root/forms.
            if (!basePath.endsWith(File.separator))
                basePath = basePath + File.separator;
            if (f.getCanonicalPath().startsWith(basePath))
                toRet.add(f);
        } catch (IOException e) {
            // path cannot be resolved; leave it out
        }
    }
    
    public File[] getOutputFiles(BundleItem item, BundleEntry entry) {
        // Lowercased only for matching; output paths keep the entry name's original case.
        String fullName = entry.getName().toLowerCase();
        String key = item.getKey();
        String version = item.getVersion();
        
        List toRet = new ArrayList();
        
        // Last path segment of the entry, keeping its leading '/'
        String       itemName = null;
        // For "forms/word/a.doc", itemName is "/a.doc", so joined paths read key/version//a.doc,
        // which File collapses to a single separator.
        if (entry.getName().indexOf('/') != -1) {
            itemName = entry.getName().substring(entry.getName().lastIndexOf('/'));
        } else {
            itemName = entry.getName();
        }

        // Prefix test, so any name starting with "forms", such as "formsold/x", is treated as a
        // form.
        if (fullName.startsWith("forms")) {
            // Treat as form
            if (fullName.endsWith("instruct.txt") || fullName.endsWith("instruct.pdf")) {
                // we're an instruction sheet
                // goes into Forms/
                if (!isExplicit())
                    addWithin(toRet, galvinorRoot, "Forms/" + key + "/" + version + "/" + itemName);
            } else {
                // Substring tests, so "wordperfect" or "macros" anywhere in the path selects these
                // branches.
                if (fullName.indexOf("wordperfect") != -1) {
                    // This form's for WP
                    if (fullName.indexOf("macros") != -1) {
                        // Treat as macro
                        for (int i = 0; i < wpMacroLocations.size(); i++) {
                            File f = (File)wpMacroLocations.get(i);
                            // Macros land directly under each macro location, without the
                            // key/version subdirectories used for other forms.
                            addWithin(toRet, f, itemName);
                        }
                    } else {
                        for (int i = 0; i < wpLocations.size(); i++) {
                            File f = (File)wpLocations.get(i);
                            addWithin(toRet, f, key + "/" + version + "/" + itemName);
                        }
                    }
                } else {
                    // The default is for MS Word
                    for (int i = 0; i < wLocations.size(); i++) {
                        File f = (File)wLocations.get(i);
                        addWithin(toRet, f, key + "/" + version + "/" + itemName);
                    }
                }
            }
        } else {
            // We're a static file
            if (!isExplicit()) {
                if (fullName.endsWith("instruct.txt")) {
                    addWithin(toRet, galvinorRoot, "StandAlones/" + key + "/" + version + "/" + itemName);
                } else {
                    addWithin(toRet, galvinorRoot, key + "/" + version + "/" + itemName);
                }
            }
        }
        
        // Empty when no location is registered, explicit mode skips the only target, or every
        // candidate escapes its base.
        return listToArray(toRet);
    }
    
    /**
     * Returns true if explicit
     */
    public boolean isExplicit() { return explicit; }
    /**
     * Sets whether or not we strictly adhere to bundle path
     */
    public void setExplicit(boolean b) { explicit = b; }
}
