/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.event;

import com.sun.wizards.core.WizardState;

public class WizardStateEvent {
    private final WizardState state;

    public WizardStateEvent(WizardState state) { this.state = state; }

    public WizardState getWizardState() { return state; }
}
