/*
 * Blocking panel that halts the wizard when Util finds an admin server registered elsewhere for
 * the server root taken from the wizard state; DpsUserBlock supplies the display, button and skip
 * logic.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.Util;
import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class DpsUserBlockFoundAdminServer extends DpsUserBlock {
	public DpsUserBlockFoundAdminServer() {
		super();
	}

	public DpsUserBlockFoundAdminServer(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
	}

	public DpsUserBlockFoundAdminServer(WizardState state, String name) {
		super(state, name);
	}

	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.DpsUserBlockFoundAdminServer"
		});
		super.addRuntimeResources(resources);
	}

	/**
	 * The server root is derived from the same wizard state that is passed beside it, so both
	 * arguments come from one state object.
	 */
	public boolean shouldBlock()
		{
		WizardState theWizardState = getWizardState();
		return Util.IsAdminServerRegisteredElsewhere(theWizardState,
			Juncture.getServerRoot(theWizardState));
		}
}
