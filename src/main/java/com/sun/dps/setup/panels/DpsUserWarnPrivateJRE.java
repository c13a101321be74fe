/*
 * Warning panel shown when Juncture.jreDependentOnDPS reports true for the current wizard state;
 * DpsUserWarn handles skipping, silent mode and moving forward on the console.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;


public class DpsUserWarnPrivateJRE extends DpsUserWarn {
	public DpsUserWarnPrivateJRE() {
		super();
	}

	public DpsUserWarnPrivateJRE(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
	}

	public DpsUserWarnPrivateJRE(WizardState state, String name) {
		super(state, name);
	}

	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.DpsUserWarnPrivateJRE"
		});
		super.addRuntimeResources(resources);
	}

	/**
	 * A true result keeps the panel in the flow; false makes skip return true.
	 */
	public boolean shouldWarn() {
		return Juncture.jreDependentOnDPS(getWizardState());
	}
}
