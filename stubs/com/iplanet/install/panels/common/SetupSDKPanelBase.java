/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.iplanet.install.panels.common;

import com.iplanet.install.util.wbResource;
import com.sun.wizards.awt.HeaderPanel;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardComponent;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;
import java.util.Vector;

/** Base of the setup panels: helpers over the wizard state and the tree manager. */
public class SetupSDKPanelBase extends WizardComponent {
    public SetupSDKPanelBase() {
    }

    public SetupSDKPanelBase(WizardState state, String name) {
        super(state, name);
    }

    public SetupSDKPanelBase(String name, Route route, WizardTreeManager treeManager) {
        super(name, route, treeManager);
    }

    public void addRuntimeResources(Vector resources) {
    }

    public void addCriticalStateKeys(Vector keys) {
    }

    public void setData(String key, Object value) { getWizardState().setData(key, value); }

    public boolean isGUIInstall() { return getTreeManager().hasGUI(); }

    public boolean isUninstaller() { return "Uninstall".equals(getPurpose()); }

    public String getPurpose() { return getWizardState().getPurpose(); }

    public String getProductName() { return wbResource.getString("DPS_PRODUCT_NAME"); }

    public HeaderPanel getHeaderPanel() { return getTreeManager().getHeaderPanel(); }

    /** Ends the wizard with the fatal exit code. */
    public void exit_fatal() { throw new WizardTreeManager.Exit(WizardTreeManager.FATAL); }
}
