/*
 * Stops an install when the selected instance's root directory already exists. The panel is shown
 * only in that case; it then reports the condition through a dialog keyed by its name and ends the
 * install.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.io.File;
import java.util.Vector;

public class PreexistingInstance extends PanelCommon {
    public PreexistingInstance() {
        super();
    }

    public PreexistingInstance(WizardState wizardState, String panelId) {
        super(wizardState, panelId);
    }

    public PreexistingInstance(String panelId, Route route, WizardTreeManager manager) {
        super(panelId, route, manager);
    }

    public void addRuntimeResources(Vector appendVector) {
        appendVector.addElement(new String[]{null, "com.sun.dps.setup.panels.PreexistingInstance"});
        super.addRuntimeResources(appendVector);
    }

    public void beginDisplay() {
        super.beginDisplay();
        // The dialog keys come from the panel name. Die then disables next in a graphical install,
        // or exits on a console.
        OneButtonModal.Ask(isGUIInstall(), getTreeManager(), getName());
        Die(getName());
    }

    public boolean isDisplayComplete() {
        super.isDisplayComplete();
        // Always false, so the user can never advance past this panel.
        return false;
    }

    public boolean skip() {
        boolean condition = super.skip();
        File dir;

        initializeRuntime();

        if (!condition) {
            condition = isUninstaller();
        }
        if (!condition) {
            condition = Juncture.IsInstanceNotSelected(getWizardState());
        }
        if (!condition) {
            dir = Juncture.getInstanceRoot(getWizardState());
            // The panel is shown only when it is not an uninstaller run, an instance is selected
            // and its root directory exists.
            condition = !dir.exists();
        }
        return condition;
    }
}
