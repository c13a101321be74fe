/*
 * Blocking panel that halts the wizard when Juncture reports that disk space is not adequate for
 * the current wizard state; all display, button and skip behaviour comes from DpsUserBlock.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;


public class DpsUserBlockDiskSpaceProblem extends DpsUserBlock {
	protected String minimumAcceptable = "";

	public DpsUserBlockDiskSpaceProblem() {
		super();
	}

	public DpsUserBlockDiskSpaceProblem(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
	}

	public DpsUserBlockDiskSpaceProblem(WizardState state, String name) {
		super(state, name);
	}

	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.DpsUserBlockDiskSpaceProblem"
		});
		super.addRuntimeResources(resources);
	}

	/**
	 * Blocks exactly when IsDiskSpaceOk returns false, so the panel appears only when space is
	 * short and is skipped otherwise.
	 */
	public boolean shouldBlock() {
		return !Juncture.IsDiskSpaceOk(getWizardState());
	}
}
