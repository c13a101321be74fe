/*
 * Panel asking for a new instance name. isDisplayComplete checks it in turn for presence, the
 * length limit, characters allowed by the resource key ending in "-goodChars", no existing
 * instance root on disk, and uniqueness on the CDS server through ldapUtil. skip loads the length
 * limit from resources, defaults the field from Juncture.selectInstanceSuffix and hides the panel
 * when no instance is selected.
 */
package com.sun.dps.setup.panels;

import com.iplanet.install.util.wbResource;
import com.sun.dps.ldapUtil;
import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class DpsInstanceName extends GenericInputPanel {

    /**
     * Upper bound on name length; 24 unless the "-maxInstanceLength" resource parses as an integer
     * when skip runs uninitialized.
     */
    protected int maxInstanceLength=24;

    public DpsInstanceName() {
    }
    
    public DpsInstanceName(String n, Route r, WizardTreeManager t) {
	super(n, r, t);
    }   

    public DpsInstanceName(WizardState parent, String name) {
	super(parent, name);
    } 

    public void addRuntimeResources(Vector runtimeClasses) {
	runtimeClasses.addElement(new String [] { null,
			      "com.sun.dps.ldapUtil" });
	runtimeClasses.addElement(new String [] { null,
			      "com.sun.dps.setup.panels.DpsInstanceName" });
	runtimeClasses.addElement(new String [] { null,
			      "com.sun.dps.setup.panels.OneButtonModal" });
        super.addRuntimeResources(runtimeClasses);
    }  
	    
    // True if every character of value occurs in allowedChars.
    public boolean goodChars(String allowedChars, String value) {
	int valueLen = value.length();
	boolean allGood = true;
	char current;
        
	// Scans from the last character backwards and stops at the first one not in allowedChars; an
	// empty value never enters the loop and passes. Example: allowed "abc" and value "abz" fail on
	// 'z' in the first pass.
	while(allGood && --valueLen >= 0) {
	    current = value.charAt(valueLen);
	    allGood = (allowedChars.indexOf(current) >= 0);
	}
	return(allGood);
    }
    
    public boolean isDisplayComplete() {
	String failureMessage = "";
	boolean displayComplete = super.isDisplayComplete();
	if (displayComplete) {
	  String newInstance = txtFields[0].getText();
	  if (newInstance.length() == 0) {
	      failureMessage = "InstanceNameRequired";
	  } else if (newInstance.length() > maxInstanceLength) {
	      failureMessage = "InstanceNameTooLong";
	  } else if (goodChars(wbResource.getString(getName() + "-goodChars"), 
				 newInstance) != true) {
	      failureMessage = "InstanceNameBadChars";
	  } else { // conventionalContents 
	      WizardState w = getWizardState();
	      if (Juncture.getInstanceRoot(w).exists()) {
		 
		  failureMessage = "FoundOnFileSystem";
	      } else { // unusedOnFileSystem
		  // Both a failure to build the ldapUtil connection and a failure during the uniqueness
		  // query are reported as CouldNotVerifyWithCDS.
		  try {
	              ldapUtil util = new ldapUtil(Juncture.getCDSHost(w),
	                                           Juncture.getCDSPortInt(w),
		             		           Juncture.getAdminUser(w),
		                                   Juncture.getAdminPassword(w)); 
		      try { // we need a separate check here
		          if (!util.uniqueInstance(Juncture.getInstanceName(w))) {
			      failureMessage = "FoundOnCDS";
		          }
		      } catch (Throwable ldapThrown) {
			  failureMessage = "CouldNotVerifyWithCDS";
		      }
		  } catch (Throwable thr2) {
		           failureMessage = "CouldNotVerifyWithCDS";
		  } // try to check on the LDAP server
	      }
	  } // conventional
	} // should proceed

	// Each failed check leaves only a key suffix, so this one place clears displayComplete and
	// shows the getName() + "-Error-" dialog.
	if (failureMessage.length() != 0) {
	  displayComplete = false;
	  OneButtonModal.Ask(isGUIInstall(),
	      getTreeManager(), getName() + "-Error-" + failureMessage);
	}
	DieIfSilent(!displayComplete, getName());
	return(displayComplete);
    } 

    public boolean skip() {
	// Captured before super.skip and initializeRuntime run; the resource lookup below happens only
	// in the uninitialized case, and a missing or non-numeric value leaves the current limit.
	boolean uninitialized = uninitialized();
	boolean panelSkip = super.skip();
	initializeRuntime();
	if (uninitialized) {
	    try {
	    maxInstanceLength = Integer.parseInt(
		wbResource.getString(getName() + "-maxInstanceLength"));
	    } catch (Exception e) {}
	}

	if (!panelSkip) { panelSkip = IsInstanceNotSelected(); }
	WizardState w = getWizardState();
	defaultTextAndData(w,
	                   (String) fieldMap[0][2],
		           Juncture.selectInstanceSuffix(w));
	return(panelSkip);
    }
}
