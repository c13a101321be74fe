/*
 * Install type panel that reuses the common InstallTypePanel and only adds a Solaris-specific skip
 * rule.
 */
package com.sun.dps.setup.panels;

import com.iplanet.install.panels.common.InstallTypePanel;
import com.sun.dps.Util;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class DpsInstallType extends InstallTypePanel {

    public DpsInstallType() {
        super();
    }

    public DpsInstallType(String n, Route r, 
			  WizardTreeManager t) {
	super(n, r, t);
    }

    public DpsInstallType(WizardState parent, String name) {
	super(parent, name);
    }

    public void addRuntimeResources(Vector runtimeClasses) {
	runtimeClasses.addElement(new String [] { null,
			"com.sun.dps.setup.panels.DpsInstallType" });
        super.addRuntimeResources(runtimeClasses);
    } // add Runtime 

    // On Solaris, an uninstaller run without root privileges always
    // uses the full install type and skips this panel.
    public boolean skip() {
       boolean skip = super.skip();
       // initializeRuntime runs whether or not the panel is skipped.
       initializeRuntime();
       // The rule applies only when the base panel would be shown; it records the full install
       // type in both wizard state keys before skipping.
       if (!skip && Util.IsSolaris()) {
	 WizardState w = getWizardState();
	 if (Util.IsUninstaller(w) && !Util.IsGodLike()) {
	     w.setData("installType", "FULL");
             w.setData("StandardInstall", "true");
	     skip = true;
         } // UnInstaller and not root
      } // Solaris
      return skip;
   } // skip
}
