/*
 * Panel that collects the user and group an admin-server-governed component runs as, seeding both
 * fields from the current user and group. isDisplayComplete adds an ownership rule on top of the
 * base validation, and skip hides the panel once the admin server is installed.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class DpsASGovernedUserGroup extends DpsUserGroup {

    public DpsASGovernedUserGroup() {
    }

    public DpsASGovernedUserGroup(String n, Route r,
				  WizardTreeManager t) {
	super(n, r, t);
    }

    public DpsASGovernedUserGroup(WizardState parent,
				  String name) {
	super(parent, name);
    }

    public void addRuntimeResources(Vector runtimeClasses) {
	runtimeClasses.addElement(new String [] { null,
			      "com.sun.dps.setup.panels.DpsASGovernedUserGroup" });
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

    /**
     * Accepts the entered user when the admin server's system user is root, when that system user
     * is the same as the entered user, or when the entered user is the current user; any other
     * case shows the RootOrSameOrSelf error.
     */
    public boolean isDisplayComplete() {
	boolean displayComplete = super.isDisplayComplete();
	if (displayComplete) {
	    String admin = Juncture.getAdminServerSysUser(getWizardState());
	    displayComplete = admin.equals("root");
	    if (!displayComplete) {
		String user = txtFields[0].getText();
		displayComplete = admin.equals(user);
		if (!displayComplete) {
		    // Otherwise the entered user must be the current user.
		    displayComplete = user.equals(getUser());
		    if (!displayComplete) {
			OneButtonModal.Ask(isGUIInstall(),
					getTreeManager(),
					getName() + "-Error-RootOrSameOrSelf");
		    }
		}
	    }
	}
        // Reached on every path, including when the base validation already failed, so DieIfSilent
        // sees each false result.
        DieIfSilent(!displayComplete,
                    "DpsASGovernedUserGroup: " + getName());
	return displayComplete;
    }

    public boolean skip() {
	boolean panelSkip = super.skip();
	initializeRuntime();
	if (!panelSkip) {
	    panelSkip = Juncture.IsAdminServerInstalled(getWizardState());
	}
	return panelSkip;
    }

}
