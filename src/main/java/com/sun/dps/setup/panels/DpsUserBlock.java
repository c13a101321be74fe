/*
 * Base for panels that stop the wizard when a subclass condition holds. shouldBlock decides: when
 * it is true the panel is shown with Next disabled and exitMsg cleared, and when it is false the
 * panel is skipped. In console mode the panel prints its text and then steps back.
 */
package com.sun.dps.setup.panels;

import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public abstract class DpsUserBlock extends DpsUserShow {
	public DpsUserBlock() {
		super();
	}

	public DpsUserBlock(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
	}

	public DpsUserBlock(WizardState state, String name) {
		super(state, name);
	}

	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.DpsUserBlock"
		});
		super.addRuntimeResources(resources);
	}

	/**
	 * Next starts disabled so the user can only go back; isDisplayComplete enables it again only
	 * when nothing blocks.
	 */
	public void beginDisplay() {
		super.beginDisplay();
		getTreeManager().setButtonEnabled("back",
			_assume_previous_panel_exists);
		getTreeManager().setButtonEnabled("next", false);
	}

	public void consoleInteraction() {
		super.consoleInteraction();
		getTreeManager().backButtonPressed();
	}

	/**
	 * The parent's result is discarded, so completion depends only on shouldBlock, and the Next
	 * button is kept in step with that answer.
	 */
	public boolean isDisplayComplete() {
		super.isDisplayComplete();
		boolean _doShow = !shouldBlock();
		if (!_doShow) {
			setData("exitMsg", null);
		}
		getTreeManager().setButtonEnabled("next", _doShow);
		return _doShow;
	}

	public abstract boolean shouldBlock();


	/**
	 * A panel the parent already skips is skipped without calling shouldBlock; otherwise it is
	 * shown only when shouldBlock is true, and exitMsg is cleared first.
	 */
	public boolean skip() {
		boolean _doSkip = super.skip();
		initializeRuntime();
		if (!_doSkip) {
			_doSkip = !shouldBlock();
			if (!_doSkip) {
				setData("exitMsg", null);
			}
		}
		return _doSkip;
	}

}
