/*
 * Builds a form of text fields from resource entries keyed by the panel name: <name>-fieldCount
 * gives the number of fields, and for each index i, <name>-i-Label and <name>-i-Wizard give the
 * prompt and the wizard-state key. initPanel reads these once, creates a TextField or
 * PasswordTextField for each field and pre-fills it from the wizard state. Both skip and
 * addCriticalStateKeys trigger initPanel, so one of them must run before createUI or
 * consoleInteraction touch the fields. Field text flows back to the wizard state through
 * updateWizardState, which isDisplayComplete calls.
 */
package com.sun.dps.setup.panels;

import com.iplanet.install.util.PasswordTextField;
import com.iplanet.install.util.wbResource;
import com.sun.dps.Util;
import com.sun.wizards.awt.FlowLabel;
import com.sun.wizards.awt.HeaderPanel;
import com.sun.wizards.awt.TitleBox;
import com.sun.wizards.core.Msg;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.TTYDisplay;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.io.File;
import java.lang.reflect.Array;
import java.util.Vector;

public class GenericInputPanel extends PanelCommon {
	/**
	 * Number of fields read from resources; zero leaves fieldMap and txtFields null.
	 */
	protected int fieldCount;
	/**
	 * One row per field: index 0 holds the resource prefix, 1 the label text and 2 the
	 * wizard-state key.
	 */
	protected Object[][] fieldMap;
	protected Vector fieldTypes;
	/**
	 * Index set by itemStateChanged from the position of the selected item in fieldTypes.
	 */
	protected int focusedField;
	/**
	 * Parallel to fieldMap by index; transient keeps the AWT widgets out of Java serialization.
	 */
	protected transient TextField[] txtFields;
	/**
	 * Cleared by initPanel so the resources are read only once per instance.
	 */
	private boolean uninitialized = true;

	/**
	 * Wizard state passed to the two-argument constructor and used by addCriticalStateKeys; it
	 * stays null with the other constructors.
	 */
	private WizardState _buildTimeWizard;

	public GenericInputPanel() {
		super();
		init();
	}

	public GenericInputPanel(String name, Route route, WizardTreeManager mgr) {
		super(name, route, mgr);
		init();
	}

	public GenericInputPanel(WizardState state, String name) {
		super(state, name);
		_buildTimeWizard = state;
		init();
	}

	/**
	 * Walks fieldMap from last to first, so keys are added in reverse field order; with no fields
	 * only the parent's keys are added.
	 */
	public void addCriticalStateKeys(Vector allKeys) {
		initPanel(_buildTimeWizard);
		if (fieldMap != null) {
			int count = Array.getLength(fieldMap);
			while (--count >= 0) {
				allKeys.addElement(fieldMap[count][2]);
			}
		}
		super.addCriticalStateKeys(allKeys);
	}

	/**
	 * Besides this class, it lists the password field and its inner key adapter, which initPanel
	 * may create, and a constants class.
	 */
	public void addRuntimeResources(Vector resources) {
		resources.addElement(new String[]{
			null,
			"com.sun.dps.setup.panels.GenericInputPanel"
		});
		resources.addElement(new String[]{
			null,
			"com.sun.admserv.install.panels.AsPanelConstants"
		});
		resources.addElement(new String[]{
			null,
			"com.iplanet.install.util.PasswordTextField"
		});
		resources.addElement(new String[]{
			null,
			"com.iplanet.install.util.PasswordTextField$PasswordKeyAdapter"
		});
		super.addRuntimeResources(resources);
	}

	/**
	 * Adds widgets only for a GUI install and relies on initPanel having already filled txtFields
	 * and fieldMap.
	 */
	public void createUI() {
		super.createUI();

		if (isGUIInstall()) {
			HeaderPanel header = getHeaderPanel();
			if (header != null) {
				header.setText(wbResource.getString(getName()
					+ "-Gui-HeaderText"));
			}

			Panel main = new Panel();
			main.setLayout(new GridBagLayout());

			for (int i = 0; i < fieldCount; i++) {
				String fieldValue = txtFields[i].getText();
				if ((fieldValue != null) && (fieldValue.length() != 0)) {
					txtFields[i].setEditable(true);
				}

				GridBagConstraints c0 = new GridBagConstraints();
				c0.gridx = 0;
				// Rows advance by two starting at 2, so field 0 sits on row 2 and field 1 on row
				// 4, with the label in column 0 and the text field in column 1.
				c0.gridy = i * 2 + 2;
				c0.insets = new Insets(3, 0, 3, 0);
				c0.anchor = GridBagConstraints.WEST;
				Label lbl = new Label("", Label.LEFT);
				lbl.setText((String) fieldMap[i][1]);
				main.add(lbl, c0);

				GridBagConstraints c1 = new GridBagConstraints();
				c1.gridx = 1;
				c1.gridy = i * 2 + 2;
				c1.gridwidth = GridBagConstraints.REMAINDER;
				c1.insets = new Insets(0, 0, 0, 0);
				main.add(txtFields[i], c1);
			}

			TitleBox title = new TitleBox();
			GridBagConstraints c4 = new GridBagConstraints();
			c4.fill = GridBagConstraints.BOTH;
			c4.gridwidth = GridBagConstraints.REMAINDER;
			c4.insets = new Insets(15, 15, 5, 15);
			title.add(main, c4);

			// The description and the titled box of fields are placed side by side.
			Panel panel = new Panel(new FlowLayout());
			panel.add(new FlowLabel(getDesc()), BorderLayout.WEST);
			panel.add(title);
			add(panel);
		}
	}

	/**
	 * Prompts for each field in turn, offering its current text as the default and masking
	 * password keys. The back option returns to the previous field; backing out of the first field
	 * makes i equal -1, which ends the loop and presses Back on the wizard. For example, with two
	 * fields the replies answer, back, answer, answer fill field 0, return to it, refill it and
	 * then fill field 1.
	 */
	public void consoleInteraction() {
		if (fieldMap != null) {
			TTYDisplay.showNewline();
			TTYDisplay.showText(getDesc());
			TTYDisplay.showNewline();
			TTYDisplay.setNavEnabled(true);
			int i = 0;
			while ((i >= 0) && (i < Array.getLength(fieldMap))) {
				String prompt = (String) fieldMap[i][1];
				String response = (String) fieldMap[i][2];
				String answer = Util.queryValue(prompt,
					txtFields[i].getText(),
					(IsPasswordField(response)));
				// Replies are trimmed before the back-option check and before they are stored.
				answer = answer.trim();
				if (answer.equals(TTYDisplay.backOption)) {
					i--;
				} else {
					txtFields[i++].setText(answer);
				}
				TTYDisplay.showNewline();
			}
			if (i < 0) {
				getTreeManager().backButtonPressed();
			}
		}
	}

	/**
	 * Copies a non-blank wizard-state value into every field bound to key; a null or blank value
	 * leaves the fields unchanged.
	 */
	public void defaultText(WizardState state, String key) {
		if (fieldMap != null) {
			String value = (String) state.getData(key);
			if ((value != null) && (value.trim().length() != 0)) {
				int count = Array.getLength(fieldMap);
				while (--count >= 0) {
					if (key.equals(fieldMap[count][2])) {
						txtFields[count].setText(value);
					}
				}
			}
		}
	}

	/**
	 * Unlike defaultText, this also writes the trimmed value into the wizard state, and only for
	 * fields whose current text is blank, so text already present is kept.
	 */
	public void defaultTextAndData(WizardState state, String key, String value) {
		if (fieldMap != null) {
			String defaultValue = value.trim();
			int count = Array.getLength(fieldMap);
			while (--count >= 0) {
				if (key.equals(fieldMap[count][2])) {
					String preValue = txtFields[count].getText();
					preValue = preValue.trim();
					if ((preValue == null) | (preValue.length() == 0)) {
						txtFields[count].setText(defaultValue);
						state.setData(key, defaultValue);
					}
				}
			}
		}
	}


	/**
	 * The product name fills the first placeholder of the help resource.
	 */
	public String getHelp(Object unusedParam) {
		return wbResource.getString(getName() + "-Gui-OnlineHelp",
			 new Object[]{getProductName()});
	}
	
	/**
	 * Resolves key through the resource bundle whose name is stored in the wizard state under
	 * SDK.theResourceBundleKeyName.
	 */
	private String getResourceValue(WizardState state, String key) {
		String resourceBundleKey = (String) state.getData(
			"SDK.theResourceBundleKeyName");
		return (new Msg(resourceBundleKey, key)).toString();
	}

	/**
	 * Resets all field data to empty; initPanel fills it later.
	 */
	protected void init() {
		fieldCount = 0;
		fieldMap = null;
		fieldTypes = null;
		focusedField = 0;
		txtFields = null;
	}

	/**
	 * Wizard-state keys whose fields are masked on input and screened before defaulting.
	 */
	private static final String[] passwordFields =
		{"ConfigDirectoryAdminPwd"};

	/**
	 * Linear search that stops at the first match.
	 */
	private boolean IsPasswordField(String key) {
		boolean isPassword = false;
		int count = 0;
		while (!isPassword && (count < Array.getLength(passwordFields))) {
			isPassword = key.equals(passwordFields[count]);
			count++;
		}
		return isPassword;
	}

	/**
	 * During uninstall, password fields may be pre-filled only when the wizard.statefile system
	 * property names a file that exists; every other case is allowed.
	 */
	private boolean IsOkToDefault(WizardState state, String key) {
		boolean allowed = true;
		if (Util.IsUninstaller(state) && IsPasswordField(key)) {
			String statefileName = System.getProperty("wizard.statefile");
			if (statefileName == null) {
				allowed = false;
			} else if (statefileName.length() == 0) {
				allowed = false;
			} else {
				allowed = (new File(statefileName)).exists();
			}
		}
		return allowed;
	}

	/**
	 * A fieldCount resource that is missing or not an integer gives zero fields. For example,
	 * fieldCount 2 for panel P reads P-0-Label, P-0-Wizard, P-1-Label and P-1-Wizard.
	 */
	private void initPanel(WizardState state) {
		if (uninitialized) {
			String prefix = getName() + "-";

			try {
				fieldCount = Integer.parseInt(
					getResourceValue(state, prefix + "fieldCount"));
			} catch (Exception e) {
				fieldCount = 0;
			}

			if (fieldCount > 0) {
				txtFields = new TextField[fieldCount];
				fieldMap = new Object[fieldCount][];

				for (int i = 0; i < fieldCount; i++) {
					String fieldPrefix = prefix + i;
					String fieldName = getResourceValue(state,
						fieldPrefix + "-Label");
					String keyName = getResourceValue(state,
						 fieldPrefix + "-Wizard");

					Object fieldInfo[] = {fieldPrefix, fieldName, keyName};
					fieldMap[i] = fieldInfo;

					// The widget type is chosen from the wizard key, not from the label.
					if (IsPasswordField(keyName)) {
						txtFields[i] = new PasswordTextField();
					} else {
						txtFields[i] = new TextField("");
					}
					txtFields[i].setForeground(Color.black);
					txtFields[i].setBackground(Color.white);
					txtFields[i].setColumns(25);
				}

				// Defaults are applied in a second pass because defaultText scans every row of
				// fieldMap, which must all be filled first; fields with a blank key or a
				// disallowed default stay empty.
				for (int i = 0; i < fieldCount; i++) {
					String key = (String) fieldMap[i][2];
					if ((key.trim().length() > 0)
						&& IsOkToDefault(state, key)) {
						defaultText(state, key);
					}
				}

			} else {
				txtFields = null;
				fieldMap = null;
			}
			// Set even when no fields were found, so a failed lookup is not retried.
			uninitialized = false;
		}
	}

	/**
	 * Pushes the field text into the wizard state before the parent decides completeness.
	 */
	public boolean isDisplayComplete() {
		updateWizardState();
		return super.isDisplayComplete();
	}

	/**
	 * Searches fieldTypes from the end for the selected item; with no match the loop stops at 0,
	 * and an empty list gives -1. For example, three entries with a match at index 1 give 1.
	 */
	public void itemStateChanged(ItemEvent event) {
		if (fieldTypes != null) {
			final String component = (String) event.getItem();
			focusedField = fieldTypes.size();
			do {
				focusedField--;
			} while ((focusedField > 0)
				&& !component.equals(fieldTypes.elementAt(focusedField)));
		}
	}

	/**
	 * Reads the field resources before the parent's skip, so the fields exist whether or not the
	 * panel is later shown.
	 */
	public boolean skip() {
		initPanel(getWizardState());
		boolean _doSkip = super.skip();
		initializeRuntime();
		return _doSkip;
	}

	public boolean uninitialized() {
		return uninitialized;
	}

	/**
	 * Writes each field's trimmed text to its key; the loop runs backwards, so if two fields share
	 * a key the earlier field's text is stored last and wins.
	 */
	public void updateWizardState() {
		if (fieldMap != null) {
			WizardState state = getWizardState();
			int count = Array.getLength(fieldMap);
			while (--count >= 0) {
				state.setData((String) fieldMap[count][2],
					txtFields[count].getText().trim());
			}
		}
	}
}
