/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.iplanet.install.panels.ldap;

import com.iplanet.install.panels.common.SetupSDKPanelBase;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

/** Panel about a directory server; the project uses it only as a base. */
public class DirectoryServerPanel extends SetupSDKPanelBase {
    public DirectoryServerPanel() {
    }

    public DirectoryServerPanel(WizardState state, String name) {
        super(state, name);
    }

    public DirectoryServerPanel(String name, Route route, WizardTreeManager treeManager) {
        super(name, route, treeManager);
    }
}
