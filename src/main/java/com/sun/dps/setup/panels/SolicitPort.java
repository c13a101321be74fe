/*
 * Asks for a port and accepts it only if it parses, lies in range and nothing on localhost already
 * answers on it. A rejection ends a silent install.
 */
package com.sun.dps.setup.panels;

import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class SolicitPort extends GenericInputPanel {
    public SolicitPort() {
        super();
    }

    public SolicitPort(WizardState wizardState, String panelId) {
        super(wizardState, panelId);
    }

    public SolicitPort(String panelId, Route route, WizardTreeManager manager) {
        super(panelId, route, manager);
    }

    public void addRuntimeResources(Vector appendVector) {
        appendVector.addElement(new String[]{null, "com.sun.dps.setup.panels.SolicitPort"});
        appendVector.addElement(new String[]{null, com.sun.dps.setup.panels.OneButtonModal.class.getName()});
        super.addRuntimeResources(appendVector);
    }

    public boolean isDisplayComplete() {
        boolean rc = super.isDisplayComplete();

        // Only the in-use message is keyed by the panel name. Parse and range errors use the
        // shared DpsPanelCommonVerifyPort keys, so "80x" fails as not an integer and "0" as zero.
        rc = rc && verifyNotService("localhost", txtFields[0].getText(), getName());

        DieIfSilent(!rc, "SolicitPort: "+getName());
        return rc;
    }
}
