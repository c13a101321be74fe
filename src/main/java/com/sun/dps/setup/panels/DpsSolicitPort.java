/*
 * Panel soliciting the instance port. initializeRuntime proposes a local port other than the admin
 * port when the field is empty, isDisplayComplete rejects a port equal to the admin port, and skip
 * hides the panel when no instance is selected.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.Util;
import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class DpsSolicitPort extends SolicitPort {

    public DpsSolicitPort() {
    }

    public DpsSolicitPort(String n, Route r, 
			  WizardTreeManager t) {
	super(n, r, t);
    }

    public DpsSolicitPort(WizardState parent, String n) {
	super(parent, n);
    }
    public void addRuntimeResources(Vector runtimeClasses) {
	runtimeClasses.addElement(new String [] { null,
			"com.sun.dps.setup.panels.DpsSolicitPort" });
        super.addRuntimeResources(runtimeClasses);
    }

    public void initializeRuntime() {
	String seedPort;
	int adminPort;
	WizardState w = getWizardState();
	adminPort = Juncture.getAdminPortInt(w);
	if (txtFields != null) {
	    int maxPort = (64 * 1024);
	    int minPort = 1024;
	    int trialPort;

	    // First guess: 389 when Util.IsGodLike is true, otherwise the admin port plus one, e.g.
	    // 4444 gives 4445; with admin port 0 the guess equals the admin port and is passed over.
	    if (Util.IsGodLike()) { trialPort = 389; }
	    else if (adminPort == 0) { trialPort = adminPort; }
	    else { trialPort = adminPort + 1; }

	    seedPort = txtFields[0].getText();
	    if (seedPort == null) { seedPort = ""; }
	    while(seedPort.length() == 0) {
		// A candidate equal to the admin port is never tested; later candidates are random in 1024
		// to 65535, as 1024 plus 64512 times a factor in [0, 1).
		if (trialPort != adminPort) {
		    if (wso().verifyService("localhost", trialPort) == false) {
			seedPort = "" + trialPort;
		    }
		}
		trialPort = minPort + ((int) (((double) (maxPort-minPort))* 
					      Math.random()));
	    }		
	    defaultTextAndData(w, (String) fieldMap[0][2], seedPort);
	}
    } 

    public boolean isDisplayComplete() {
	int port = 0;
	boolean displayComplete = super.isDisplayComplete();
        if (displayComplete) {
	    // Only reached after the base validation passes; a typed port equal to the admin port
	    // shows the DpsAdminSamePort error.
	    port = Integer.parseInt(txtFields[0].getText());
	    if (port == Juncture.getAdminPortInt(getWizardState())) {
		displayComplete = false;
		OneButtonModal.Ask(isGUIInstall(),
		   getTreeManager(), getName() + "-Error-DpsAdminSamePort");		
	    }
	}
        DieIfSilent(!displayComplete, getName());
        return displayComplete;
    }

    public boolean skip() {
	boolean panelSkip = super.skip();
	initializeRuntime();
	if (!panelSkip) {
	    panelSkip = IsInstanceNotSelected();
	}
	if (!panelSkip) {
	    WizardState w = getWizardState();
	    String dirName = "idar-" + Juncture.getHostname(w);
	    Juncture.serverRootPath(w, new String[] { dirName });
	}
	return (panelSkip);
    }
}
