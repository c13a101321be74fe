/*
 * Panel asking for the CDS host and port, with the host defaulted to the local hostname. The
 * entered pair must pass verifyService before the panel completes, and the panel is skipped once
 * the admin server is installed.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.Util;
import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class DpsCDSLocation extends GenericInputPanel {

    public DpsCDSLocation() {
    }

    public DpsCDSLocation(String n, Route r, 
			  WizardTreeManager t) {
	super(n, r, t);
    }

    public DpsCDSLocation(WizardState parent, String name) {
	super(parent, name);
    }

    public void addRuntimeResources(Vector runtimeClasses) {
	runtimeClasses.addElement(new String [] { null,
			"com.sun.dps.setup.panels.DpsCDSLocation" });
	super.addRuntimeResources(runtimeClasses);
    }

    public void initializeRuntime() {
	super.initializeRuntime();
	defaultTextAndData(getWizardState(),
			   (String) fieldMap[0][2],
			   Util.getLocalHostname());
    } 

    public boolean isDisplayComplete() {
        // The && short-circuits, so verifyService is called only after the base validation passes;
        // it receives the host text, the port text and the panel name.
        boolean displayComplete = (super.isDisplayComplete() 
                  && verifyService(txtFields[0].getText(),
                                 txtFields[1].getText(), getName()));
        DieIfSilent(!displayComplete,
                    "DpsCDSLocation: " + getName());
        return (displayComplete);
    }

    public boolean skip() {
	boolean panelSkip = super.skip();
	initializeRuntime();
	return (panelSkip || Juncture.IsAdminServerInstalled(getWizardState()));
    }
}
