/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.event;

import com.sun.wizards.core.WizardComponent;

public class WizardComponentEvent {
    private final WizardComponent component;

    public WizardComponentEvent(WizardComponent component) { this.component = component; }

    public WizardComponent getComponent() { return component; }
}
