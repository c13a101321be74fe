/*
 * Asks for a fully qualified host name and accepts it only if it matches a pattern and resolves
 * through InetAddress. A failure shows an error dialog and ends a silent install. skip prepares
 * the pattern on its first run, so skip must run before isDisplayComplete.
 */
package com.sun.dps.setup.panels;

import com.iplanet.install.util.wbResource;
import com.sun.dps.Util;
import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.net.InetAddress;
import java.util.Vector;
import java.util.regex.Pattern;

public class QualifiedNamePanel extends GenericInputPanel {
    public QualifiedNamePanel() {
        super();
    }

    public QualifiedNamePanel(WizardState wizardState, String panelId) {
        super(wizardState, panelId);
    }

    public QualifiedNamePanel(String panelId, Route route, WizardTreeManager manager) {
        super(panelId, route, manager);
    }

    public void addRuntimeResources(Vector appendVector) {
        appendVector.addElement(new String[]{null, "com.sun.dps.setup.panels.QualifiedNamePanel"});
        super.addRuntimeResources(appendVector);
    }

    public boolean isDisplayComplete() {
        boolean condition = super.isDisplayComplete();
        String error = "";

        if (condition) {
            // Only the first text field holds the host name.
            String hostname = txtFields[0].getText();

            if (hostnamePattern.matcher(hostname).matches()) {
                try {
                    // Any failure to resolve, not only an unknown host, is reported as
                    // UnknownHost.
                    InetAddress.getAllByName(hostname);
                } catch (Throwable t) {
                    error = "UnknownHost";
                }
            } else {
                error = "HostnamePatternMatchFailed";
            }
        }

        if (error.length() != 0) {
            condition = false;
            // The key is the panel name plus the error, for example "Name-Error-UnknownHost".
            OneButtonModal.Ask(isGUIInstall(), getTreeManager(), getName()+"-Error-"+error);
        }

        // Interactive runs keep the panel open for correction, while silent runs die.
        DieIfSilent(!condition, "QualifiedNamePanel");
        return condition;
    }

    public boolean skip() {
        String pattern;
        boolean firstRun = uninitialized();
        boolean condition = super.skip();

        initializeRuntime();
        // The pattern is compiled once, on the run where uninitialized() returned true before the
        // parent's skip.
        if (firstRun) {
            pattern = wbResource.getString(getName() + "-pattern");
            try {
                hostnamePattern = Pattern.compile(pattern);
            } catch (Throwable t) {
                // A pattern from resources that fails to compile falls back to the default.
                hostnamePattern = defaultHostnamePattern;
            }
        }
        if (!condition) {
            // The panel is also skipped when the admin server is already installed.
            condition = Juncture.IsAdminServerInstalled(getWizardState());
        }
        //
        // Always set the default hostname, whether skipped or not.
        //
        defaultTextAndData(getWizardState(), (String) fieldMap[0][2], Util.getLocalHostname());

        return condition;
    }
    /**
     * Requires at least one label followed by a separator, then a final label that starts with a
     * letter: "host.example.com" matches, but a bare "localhost" does not.
     */
    public static final Pattern defaultHostnamePattern = Pattern.compile("^([A-Za-z0-9]++.)++[A-Za-z][A-Za-z0-9]*+$");
    /**
     * Stays null until skip's first run sets it.
     */
    protected Pattern hostnamePattern = null;
}
