/*
 * Panel for the user and group the admin server runs as, defaulting the two fields to the current
 * user and group. It adds no checks of its own beyond the base class and is skipped once the admin
 * server is installed.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class DpsAdminServerUserGroup extends DpsUserGroup {

    public DpsAdminServerUserGroup() {
    }

    public DpsAdminServerUserGroup(String n, Route r,
				  WizardTreeManager t) {
	super(n, r, t);
    }

    public DpsAdminServerUserGroup(WizardState parent,
				  String name) {
	super(parent, name);
    }

    public void addRuntimeResources(Vector runtimeClasses) {
	runtimeClasses.addElement(new String [] { null,
			      "com.sun.dps.setup.panels.DpsAdminServerUserGroup" });
	super.addRuntimeResources(runtimeClasses);
	
    }

    public void initializeRuntime() {
	defaultTextAndData(getWizardState(),
			   (String) fieldMap[0][2],
			   getUser());
	defaultTextAndData(getWizardState(),
			   (String) fieldMap[1][2],
			   getGroup());
    } 

    public boolean isDisplayComplete() {
	boolean displayComplete = super.isDisplayComplete();
        DieIfSilent(!displayComplete,
                    "DpsAdminServerUserGroup: " + getName());
	return displayComplete;
    }

    public boolean skip() {
	boolean panelSkip = super.skip();
	// Runs before the install test, so the defaults are set even when the panel ends up skipped.
	initializeRuntime();

	if (!panelSkip) {
	    panelSkip = Juncture.IsAdminServerInstalled(getWizardState());
	}

	return panelSkip;
    }

}
