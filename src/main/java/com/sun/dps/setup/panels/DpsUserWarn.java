/*
 * Base for advisory panels shown only when a subclass's shouldWarn holds; unlike the blocking
 * panels, Next stays enabled so the user can continue. Silent runs skip the panel, and console
 * runs print the text and then advance on their own.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public abstract class DpsUserWarn extends DpsUserShow {
	public DpsUserWarn() {
		super();
	}

	public DpsUserWarn(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
	}

	public DpsUserWarn(WizardState state, String name) {
		super(state, name);
	}

	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.DpsUserWarn"
		});
		super.addRuntimeResources(resources);
	}

	public void beginDisplay() {
		super.beginDisplay();
		getTreeManager().setButtonEnabled("back",
			_assume_previous_panel_exists);
		getTreeManager().setButtonEnabled("next", true);
	}

	/**
	 * Moves forward after the prompt rather than back, so a warning never stops a console run.
	 */
	public void consoleInteraction() {
		super.consoleInteraction();
		getTreeManager().nextButtonPressed();
	}

	public abstract boolean shouldWarn();

	/**
	 * initializeRuntime runs whether or not the panel is skipped; shouldWarn is called only when
	 * neither the parent nor silent mode has already chosen to skip.
	 */
	public boolean skip() {
		boolean _doSkip = super.skip()
			|| Juncture.IsSilent(getTreeManager());
		initializeRuntime();
		return _doSkip || !shouldWarn();
	}

}
