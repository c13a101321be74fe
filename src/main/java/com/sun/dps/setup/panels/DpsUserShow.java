/*
 * Base for panels that only display resource text: a header and an intro label in the GUI, or a
 * single prompt on the console. Resource keys are built from the panel name plus suffixes such as
 * -Gui-HeaderText, -Gui-IntroText and -ConsoleInteraction. Subclasses add when to show and which
 * way to move on, and the shared back-button flag lets them disable Back when no earlier panel
 * exists.
 */
package com.sun.dps.setup.panels;

import com.iplanet.install.util.wbResource;
import com.sun.wizards.awt.FlowLabel;
import com.sun.wizards.awt.HeaderPanel;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.TTYDisplay;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Vector;

public abstract class DpsUserShow extends PanelCommon {
	/**
	 * Controls whether Back is enabled here and in subclasses; clear it when no previous panel is
	 * expected.
	 */
	protected boolean _assume_previous_panel_exists = true;

	public DpsUserShow() {
		super();
	}

	public DpsUserShow(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
	}

	public DpsUserShow(WizardState state, String name) {
		super(state, name);
	}

	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.DpsUserShow"
		});
		super.addRuntimeResources(resources);
	}

	/**
	 * Shows the panel's console text and waits for a reply, which is not examined; navigation is
	 * re-enabled afterwards so subclasses can press Back or Next.
	 */
	public void consoleInteraction() {
		wbResource.TTYQueryValue(wbResource.getString(getName() + "-ConsoleInteraction"));
		TTYDisplay.setNavEnabled(true);
	}

	/**
	 * The intro text fills the centre area and grows with the window, because fill is BOTH and
	 * both weights are non-zero; the header is set only when the frame supplies one.
	 */
	public void createUI() {
		super.createUI();
		setButtonsEnabled();
		HeaderPanel header = getHeaderPanel();
		if (header != null) {
			header.setText(wbResource.getString(getName() + "-Gui-HeaderText"));
			header.setInsets(new Insets(12, 10, 12, 10));
		}
		Panel servers = new Panel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 2.0;
		c.weighty = 2.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(5, 5, 5, 5);
		add(servers, BorderLayout.CENTER);
		servers.add(new FlowLabel(wbResource.getString(getName()
			+ "-Gui-IntroText")), c);
	}

	/**
	 * Enables Back as _assume_previous_panel_exists says, and Next always.
	 */
	protected void setButtonsEnabled() {
		getTreeManager().setButtonEnabled("back",
			_assume_previous_panel_exists);
		getTreeManager().setButtonEnabled("next", true);
	}
}
