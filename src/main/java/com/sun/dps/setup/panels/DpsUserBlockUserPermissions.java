/*
 * Blocking panel that halts the wizard on Windows when Util.IsGodLike reports false for the
 * current user; on other platforms it never blocks.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.Util;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;


public class DpsUserBlockUserPermissions extends DpsUserBlock {
	public DpsUserBlockUserPermissions() {
		super();
	}

	public DpsUserBlockUserPermissions(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
	}

	public DpsUserBlockUserPermissions(WizardState state, String name) {
		super(state, name);
	}

	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.DpsUserBlockUserPermissions"
		});
		super.addRuntimeResources(resources);
	}

	/**
	 * Because of short-circuit evaluation, IsGodLike is consulted only after IsWindows returns
	 * true.
	 */
	public boolean shouldBlock() {
		return Util.IsWindows()
		    && !Util.IsGodLike();
	}
}
