/*
 * Panel that asks for the CDS administrator, with the first field defaulted from the resource key
 * formed by the panel name plus "-default". isDisplayComplete proves the credentials by opening a
 * connection through Juncture.openCDS, and skip decides visibility from the selected components
 * and the admin server install.
 */
package com.sun.dps.setup.panels;

import com.iplanet.install.products.LDAP;
import com.iplanet.install.util.wbResource;
import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

import netscape.ldap.LDAPException;

public class DpsCDSAdministrator extends GenericInputPanel {

    public DpsCDSAdministrator() {
    }

    public DpsCDSAdministrator(String n, Route r, WizardTreeManager t) {
	super(n, r, t);
    }

    public DpsCDSAdministrator(WizardState parent, String name) {
	super(parent, name);
    }

    public void addRuntimeResources(Vector runtimeClasses) {
	runtimeClasses.addElement(new String [] { null,
			      "com.sun.dps.setup.panels.DpsCDSAdministrator" });
	runtimeClasses.addElement(new String [] { null,
			 	"com.iplanet.install.products.LDAP" });
	super.addRuntimeResources(runtimeClasses);
    }

    public void initializeRuntime() {
	super.initializeRuntime();
	defaultTextAndData(getWizardState(),
				   (String) fieldMap[0][2],
				   wbResource.getString(getName() + "-default"));  
    }

    public boolean isDisplayComplete() {
	boolean displayComplete = super.isDisplayComplete();
        if (displayComplete == true) {
	  displayComplete = false;
	  LDAP newLDAP = null;
          WizardState w = getWizardState();
      	  // Checks run in order: missing user, then missing password, then a real connection. Only
      	  // the first failure is reported, and displayComplete stays false from the reset above
      	  // unless the connection succeeds.
      	  if (Juncture.getAdminUser(w).length() == 0)  {
	    OneButtonModal.Ask(isGUIInstall(),
			       getTreeManager(), getName() + "-Error-MissingAdmin");
      	  } else if (Juncture.getAdminPassword(w).length() == 0) {
	    OneButtonModal.Ask(isGUIInstall(),
			       getTreeManager(), getName() + "-Error-MissingPassword");
	  } else {
	    newLDAP = Juncture.openCDS(w);
	    if (newLDAP != null) { 
	      displayComplete = true; 
	      try {
	        // The connection only proves the credentials, so it is closed at once; a failure to
	        // disconnect is ignored and does not change the result.
	        newLDAP.disconnect();
	      } catch (LDAPException e) {}
            } else {
              OneButtonModal.Ask(isGUIInstall(),
	                       getTreeManager(), 
			       getName() + "-Error-BadCredentials");
	    }
	    newLDAP = null;
	  } // else
        } // if
        DieIfSilent(!displayComplete, getName());
	return (displayComplete);
    }
    
    public boolean skip() {
	boolean panelSkip = super.skip();
	initializeRuntime();
	WizardState w = getWizardState();
	// When neither the configurator nor an instance is selected, the admin-server test replaces
	// the base skip result rather than adding to it; otherwise the base result stands.
	if (!Juncture.IsConfiguratorSelected(w) &&
	    !Juncture.IsInstanceSelected(w)) {
	    panelSkip = Juncture.IsAdminServerInstalled(getWizardState());
        }
	return (panelSkip);
    }
}
