/*
 * Panel asking for the admin domain. skip offers a guessed domain as the default and hides the
 * panel when the admin server is already installed, or when exactly one domain exists and the
 * field's value names an existing domain. isDisplayComplete rejects an empty name and any domain
 * that adminDomainExist does not find.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class DpsAdminDomain extends GenericInputPanel {

    public DpsAdminDomain() {
    }

    public DpsAdminDomain(String n, Route r, WizardTreeManager t) {
	super(n, r, t);
    }

    public DpsAdminDomain(WizardState parent, String name) {
	super(parent, name);
    }

    public void addRuntimeResources(Vector runtimeClasses) {
	runtimeClasses.addElement(new String [] { null,
				      "com.sun.dps.setup.panels.DpsAdminDomain" });
	runtimeClasses.addElement(new String [] { null,
				      "com.sun.dps.setup.panels.OneButtonModal" });
	super.addRuntimeResources(runtimeClasses);
    }

    public boolean isDisplayComplete() {
	boolean displayComplete = super.isDisplayComplete();
	String newDomain = txtFields[0].getText();
	// The empty check comes first, so no lookup is attempted for a blank name, and it shows its
	// own error key.
	if (displayComplete && (newDomain.length() == 0)) {
	    displayComplete = false;
	    OneButtonModal.Ask(isGUIInstall(),
			       getTreeManager(), getName() + "-Error-DomainNameRequired");
	}
	if (displayComplete) {
	    // test to see if this domain exists
	    displayComplete = Juncture.adminDomainExist(getWizardState(),
							newDomain);
	    if (!displayComplete) {
		OneButtonModal.Ask(isGUIInstall(),
			getTreeManager(), getName() + "-Error-DomainNotFound");
	    }
	}
	DieIfSilent(!displayComplete, getName());
	return displayComplete;
    }

    public boolean skip() {
	uninitialized();

	// If one of the base panels knows we should not display, we should not.
	boolean panelSkip = super.skip();
	WizardState wizardState = getWizardState();
	initializeRuntime();

	if (!panelSkip) {
	    panelSkip = Juncture.IsAdminServerInstalled(wizardState);
	}

	// Applied before the final test, so the existence check reads the field after the guessed
	// domain has been set as default.
	defaultTextAndData(getWizardState(),
			   (String) fieldMap[0][2],
			   Juncture.guessDomain(wizardState));

	// If we have exactly one possible solution, we can skip the panel
	// if the obvious solution is the detected one.
	return panelSkip ||
	       (Juncture.onlyOneDomain(wizardState) &&
	        Juncture.adminDomainExist(wizardState, txtFields[0].getText()));
    }
}
