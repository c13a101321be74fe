/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.core;

import com.sun.wizards.event.WizardComponentListener;
import java.awt.BorderLayout;
import java.awt.Panel;
import java.util.ArrayList;
import java.util.List;

/** A panel that the WizardTreeManager shows: the lifecycle methods it calls, all plain defaults. */
public class WizardComponent extends Panel {
    private WizardTreeManager treeManager;
    private WizardState state;
    final List<WizardComponentListener> listeners = new ArrayList<WizardComponentListener>();

    public WizardComponent() {
        super(new BorderLayout());
    }

    public WizardComponent(WizardState state, String name) {
        this();
        this.state = state;
        setName(name);
    }

    public WizardComponent(String name, Route route, WizardTreeManager treeManager) {
        this();
        setName(name);
        this.treeManager = treeManager;
        if (treeManager != null) {
            this.state = treeManager.getWizardState();
        }
    }

    void attach(WizardTreeManager manager) {
        treeManager = manager;
        state = manager.getWizardState();
    }

    public void addWizardComponentListener(WizardComponentListener l) { listeners.add(l); }

    public WizardTreeManager getTreeManager() { return treeManager; }

    public WizardState getWizardState() { return state; }

    public boolean skip() { return false; }

    public void initializeRuntime() {
    }

    public void createUI() {
    }

    public void beginDisplay() {
    }

    public void abortDisplay() {
    }

    public void consoleInteraction() {
    }

    public boolean isDisplayComplete() { return true; }
}
