/*
 * Wizard panel built on DirectoryServerPanel that never shows itself: it lets the parent do its
 * skip work, prepares the runtime, and then always reports that the panel is skipped.
 */
package com.sun.dps.setup.panels;

import com.iplanet.install.panels.ldap.DirectoryServerPanel;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;


public class DpsStopGap extends DirectoryServerPanel {
	public DpsStopGap(){
		super();
	}
	
	public DpsStopGap(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
	}

	public DpsStopGap(WizardState state, String name) {
		super(state, name);
	}

	/**
	 * Puts this class name on the runtime resource list and then lets the parent append its own
	 * entries.
	 */
	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.DpsStopGap"
		});
		super.addRuntimeResources(resources);
	}

	/**
	 * The parent's skip result is ignored and the call is kept only for its side effects;
	 * initializeRuntime runs before the unconditional true.
	 */
	public boolean skip() {
		super.skip();
		initializeRuntime();
		return true;
	}

}
