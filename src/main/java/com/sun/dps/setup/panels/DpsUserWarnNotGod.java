/*
 * Warning panel shown on Solaris when Util.IsGodLike reports false; on other platforms it is
 * always skipped.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.Util;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;


public class DpsUserWarnNotGod extends DpsUserWarn {
	public DpsUserWarnNotGod() {
		super();
	}

	public DpsUserWarnNotGod(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
	}

	public DpsUserWarnNotGod(WizardState state, String name) {
		super(state, name);
	}

	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.DpsUserWarnNotGod"
		});
		super.addRuntimeResources(resources);
	}

	/**
	 * IsGodLike is checked only after IsSolaris returns true, so it is never called on other
	 * platforms.
	 */
	public boolean shouldWarn() {
		return Util.IsSolaris()
		    && !Util.IsGodLike();
	}
}
