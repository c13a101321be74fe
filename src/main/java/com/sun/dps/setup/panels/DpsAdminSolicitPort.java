/*
 * Panel soliciting the admin server port. initializeRuntime proposes a local port that is not
 * answering when the field is empty, and skip hides the panel once the admin server is installed.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class DpsAdminSolicitPort extends SolicitPort {

    public DpsAdminSolicitPort() {
    }

    public DpsAdminSolicitPort(String n, Route r, 
			  WizardTreeManager t) {
	super(n, r, t);
    }

    public DpsAdminSolicitPort(WizardState parent, String n) {
	super(parent, n);
    }
    public void addRuntimeResources(Vector runtimeClasses) {
	runtimeClasses.addElement(new String [] { null,
			"com.sun.dps.setup.panels.DpsAdminSolicitPort" });
        super.addRuntimeResources(runtimeClasses);
    }

    public void initializeRuntime() {
	String seedPort;
	WizardState w = getWizardState();
	if (txtFields != null) {
	    int maxPort = (64 * 1024);
	    int minPort = 1024;
	    int trialPort = 1760;
	    seedPort = txtFields[0].getText();

	    if (seedPort == null || seedPort.length() == 0) { seedPort = ""; }
	    // Tries 1760 first; if verifyService finds it answering on localhost, each later pass
	    // draws a fresh random port and tests that instead, until one is not answering.
	    while(seedPort.length() == 0) {
		if (wso().verifyService("localhost", trialPort) == false) {
		    seedPort = "" + trialPort;
		}
		// maxPort - minPort is 64512, so a random factor in [0, 1) gives a port from 1024 to
		// 65535.
		trialPort = minPort + ((int) (((double) (maxPort-minPort))* 
					      Math.random()));
	    }
		
	    defaultTextAndData(w, (String) fieldMap[0][2], seedPort);
	}
    } 

    public boolean isDisplayComplete() {
	boolean displayComplete = super.isDisplayComplete();
        DieIfSilent(!displayComplete, getName());
        return displayComplete;
    }
    public boolean skip() {
	boolean panelSkip = super.skip();
	initializeRuntime();
	return (panelSkip || Juncture.IsAdminServerInstalled(getWizardState()));
    }
}
