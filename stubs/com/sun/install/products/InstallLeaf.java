/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.sun.install.products;

import com.sun.wizards.core.WizardState;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/** A selectable unit that installs and uninstalls itself, with named properties. */
public abstract class InstallLeaf extends SoftwareComponent {
    private WizardState state;
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public void addRuntimeResources(Vector files) {
    }

    public boolean refresh(Vector properties, String componentUID) { return false; }

    public WizardState getWizardState() { return state; }

    public void setWizardState(WizardState state) { this.state = state; }

    public Object getProperty(String name) { return properties.get(name); }

    public void setProperty(String name, Object value) { properties.put(name, value); }

    public abstract boolean install(WizardState state);

    public abstract boolean uninstall(WizardState state);

    public abstract int countInstallable();

    public abstract int countUninstallable();
}
