/*
 * Blocking panel that halts the wizard when the running JRE is older than a minimum version read
 * from resources, with a built-in fallback when no resource value exists.
 */
package com.sun.dps.setup.panels;

import com.iplanet.install.util.wbResource;
import com.sun.dps.Util;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;


public class DpsUserBlockJavaTooOld extends DpsUserBlock {
	/**
	 * Cached minimum version string; an empty value means it has not been looked up yet.
	 */
	protected String minimumAcceptable = "";

	public DpsUserBlockJavaTooOld() {
		super();
	}

	public DpsUserBlockJavaTooOld(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
	}

	public DpsUserBlockJavaTooOld(WizardState state, String name) {
		super(state, name);
	}

	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.DpsUserBlockJavaTooOld"
		});
		super.addRuntimeResources(resources);
	}

	/**
	 * The resource key joins the panel name, the lowercased wizard purpose and a fixed suffix: for
	 * example, panel Check with purpose Install reads Check-install-minimumAcceptable. An empty
	 * result falls back to 1.4.1, so after the first call the value is never empty and the lookup
	 * runs at most once per instance.
	 */
	public boolean shouldBlock() {
		synchronized (minimumAcceptable) {
			if (minimumAcceptable.length() == 0) {
				minimumAcceptable = wbResource.getString(getName()
					+ "-"
					+ getWizardState().getPurpose().toLowerCase()
					+ "-minimumAcceptable");
			}
			if (minimumAcceptable.length() == 0) {
				minimumAcceptable = "1.4.1";
			}
		}
		return Util.isJRETooOld(minimumAcceptable);
	}
}
