/*
 * Blocking panel that halts the wizard when Util.IsOwner reports false for the server root taken
 * from the wizard state; DpsUserBlock handles showing, skipping and the disabled Next button.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.Util;
import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;


public class DpsUserBlocknonCIDOwner extends DpsUserBlock {
	protected String minimumAcceptable = "";

	public DpsUserBlocknonCIDOwner() {
		super();
	}

	public DpsUserBlocknonCIDOwner(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
	}

	public DpsUserBlocknonCIDOwner(WizardState state, String name) {
		super(state, name);
	}

	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.DpsUserBlocknonCIDOwner"
		});
		super.addRuntimeResources(resources);
	}

	/**
	 * An owner of the server root passes straight through, because skip then returns true.
	 */
	public boolean shouldBlock() {
		return !Util.IsOwner(Juncture.getServerRoot(getWizardState()));
	}
}
