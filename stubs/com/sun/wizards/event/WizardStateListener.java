/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.event;

/** Told of the wizard's exit code when it exits. */
public interface WizardStateListener {
    void wizardIsExiting(int exitCode, WizardStateEvent wse);
}
