/*
 * Input panel for a user name and a group name that adds a verifyUserGroup check on top of the
 * generic resource-driven field handling.
 */
package com.sun.dps.setup.panels;

import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class DpsUserGroup extends GenericInputPanel {
	public DpsUserGroup() {
		super();
	}

	public DpsUserGroup(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
	}

	public DpsUserGroup(WizardState state, String name) {
		super(state, name);
	}

	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.DpsUserGroup"
		});
		super.addRuntimeResources(resources);
	}

	/**
	 * The parent call also copies the field text into the wizard state. verifyUserGroup runs only
	 * when that call returns true and reads fields 0 and 1 as user and group, so the resources
	 * must define at least two fields in that order.
	 */
	public boolean isDisplayComplete() {
		boolean isComplete = super.isDisplayComplete();
		String user = txtFields[0].getText();
		String group = txtFields[1].getText();
		return isComplete && verifyUserGroup(user, group);
	}
}
