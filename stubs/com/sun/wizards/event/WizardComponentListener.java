/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.event;

/** Told of each step of a panel's display. */
public interface WizardComponentListener {
    void componentAborting(WizardComponentEvent evt);
    void componentInitializing(WizardComponentEvent evt);
    void componentDisplaying(WizardComponentEvent evt);
    void componentShowing(WizardComponentEvent evt);
    void componentConsoleInteracting(WizardComponentEvent evt);
    boolean componentValidating(WizardComponentEvent evt);
    void componentFinishing(WizardComponentEvent evt);
}
