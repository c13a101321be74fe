/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.iplanet.install.panels.common;

import com.iplanet.install.util.wbResource;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.TTYDisplay;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;
import java.awt.BorderLayout;
import java.awt.Choice;

/**
 * Asks for the install type: FULL installs every component (StandardInstall "true"), CUSTOM lets
 * the component panel ask (StandardInstall "false"). The values go to installType and
 * StandardInstall.
 */
public class InstallTypePanel extends SetupSDKPanelBase {
    private static final String[] TYPES = {"FULL", "CUSTOM"};
    private Choice choice;

    public InstallTypePanel() {
    }

    public InstallTypePanel(WizardState state, String name) {
        super(state, name);
    }

    public InstallTypePanel(String name, Route route, WizardTreeManager treeManager) {
        super(name, route, treeManager);
    }

    public void createUI() {
        if (getHeaderPanel() != null) {
            getHeaderPanel().setText(wbResource.getString(getName() + "-Gui-HeaderText"));
        }
        choice = new Choice();
        for (String t : TYPES) {
            choice.add(t);
        }
        choice.select(current());
        add(choice, BorderLayout.NORTH);
    }

    private int current() {
        return "CUSTOM".equals(getWizardState().getData("installType")) ? 1 : 0;
    }

    public void consoleInteraction() {
        TTYDisplay.showText("1. FULL (all components)\n2. CUSTOM (choose components)");
        String a = TTYDisplay.query("Install type [" + (current() + 1) + "]:").trim();
        if (a.equals(TTYDisplay.backOption)) {
            getTreeManager().backButtonPressed();
        } else if (a.equals("1") || a.equals("2")) {
            choose(Integer.parseInt(a) - 1);
        } else if (a.length() == 0) {
            choose(current());
        }
    }

    private void choose(int i) {
        setData("installType", TYPES[i]);
        setData("StandardInstall", i == 0 ? "true" : "false");
    }

    public boolean isDisplayComplete() {
        if (choice != null && isGUIInstall()) {
            choose(choice.getSelectedIndex());
        }
        return getWizardState().getData("installType") != null;
    }
}
