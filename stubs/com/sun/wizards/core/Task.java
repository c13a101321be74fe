/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.core;

import java.util.Vector;

/** A step of the wizard that does work without showing a panel. */
public abstract class Task {
    private WizardState state;

    public abstract void perform();

    public WizardState getWizardState() { return state; }

    public void setWizardState(WizardState state) { this.state = state; }

    public void addRuntimeResources(Vector files) {
    }
}
