/*
 * Contract for installing a bundle according to an install policy.
 */
package com.galvinor.util.bundle;

import com.galvinor.util.bundle.policy.InstallPolicy;

public interface BundleInstaller {
	
	public void install(Bundle bundle, InstallPolicy iPolicy);
}
