/*
 * Fills in the CDS host and port, admin listen port, admin domain and full hostname from
 * admin-serv/config/adm.conf under the server root, reading the file only when it exists and one
 * of those values from the wizard state is null. skip does the work and records in modalMsg which
 * value was still missing. It returns true, hiding the panel, when none was missing or the file is
 * absent. When the panel is shown, beginDisplay reports the missing value and calls Die, and
 * isDisplayComplete never allows moving on.
 */
package com.sun.dps.setup.panels;

import com.sun.dps.setup.Juncture;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

// Reads the admin server settings from adm.conf when they are not yet set;
// the panel is shown only to report a missing setting.
public class DpsFetchAdminServerConfig extends PanelCommon {

    /**
     * Suffix of the error resource key, set by skip and read by beginDisplay; an empty string
     * means nothing is missing.
     */
    private String modalMsg = ""; 

    public DpsFetchAdminServerConfig() {
    }

    public DpsFetchAdminServerConfig(String n, Route r, 
			  WizardTreeManager t) {
	super(n, r, t);
    }

    public DpsFetchAdminServerConfig(WizardState parent, String name) {
	super(parent, name);
    }

    public void addRuntimeResources(Vector runtimeClasses) {
	runtimeClasses.addElement(new String [] { null,
			"com.sun.dps.setup.panels.DpsFetchAdminServerConfig" });
        super.addRuntimeResources(runtimeClasses);
    }

    public void beginDisplay() {
	super.beginDisplay();
        OneButtonModal.Ask(isGUIInstall(),
              getTreeManager(), getName() + modalMsg);
        // Die follows the dialog on every display, with the same key.
        Die(getName() + modalMsg);    
    }
  
    public boolean isDisplayComplete() { 
	super.isDisplayComplete();
	return (false);
    }

    public boolean skip() {
	super.skip();
	initializeRuntime();
	WizardState w = getWizardState();

	String cdsServer = Juncture.getCDSHost(w);
	String cdsPort = Juncture.getCDSPort(w);
	String adminPort = Juncture.getAdminPort(w);
	String adminDomain = Juncture.getAdminDomain(w);
	String adminHostname = Juncture.getFullHostname(w);
	modalMsg = "";

        File admin_conf =
	      Juncture.serverRootPath(w, new String[] { "admin-serv", "config", "adm.conf"  });

	if (admin_conf.exists()) {

	    if ( (cdsServer == null) ||
		 (cdsPort  == null ) ||
		 (adminPort == null) ||
		 (adminDomain == null) ||
		 (adminHostname == null) ) {

	        FileReader f_in = null;
	        try {
		    f_in = new FileReader(admin_conf);
		
		    LineNumberReader admin_conf_in = new LineNumberReader(f_in);
		    String inLine;
		    String lowerInLine;
		    boolean needMore = true;

		    String cdsLdaphostString = "ldaphost:";
		    String cdsLdapportString = "ldapport:";
		    String adminIsieString = "isie:";
		    String adminPortString = "port:";

		    // Keys are matched case-insensitively on the trimmed line, while values are cut from
		    // the original text so their case is kept; the loop stops at end of file, on a read
		    // error, or once all five values are known.
		    while(needMore) {
		        try {
		            inLine = admin_conf_in.readLine();
			    if (inLine == null) { needMore = false; }
			    else { // non-null line
			        inLine = inLine.trim();
			        lowerInLine = inLine.toLowerCase();
		                // ldaphost, ldapport and port only fill a value that is still null, so
		                // values already in the wizard state take priority.
		                if (lowerInLine.startsWith(cdsLdaphostString)) {
			            if ( cdsServer == null) {
				        int endLoc = cdsLdaphostString.length();
				        cdsServer = inLine.substring(endLoc).trim();
				    } // set cds Server
			        } else if (lowerInLine.startsWith(cdsLdapportString)) {
			            if (cdsPort == null) {
				        int endLoc = cdsLdapportString.length();
				        cdsPort = inLine.substring(endLoc).trim();
				    } // set cds Port
			        } else if (lowerInLine.startsWith(adminPortString)) {
			            if (adminPort == null) {
				        int endLoc = adminPortString.length();
				        adminPort = inLine.substring(endLoc).trim();	
				    } // set admin port
		                } else if (lowerInLine.startsWith(adminIsieString) &&
			                   (inLine.indexOf(",") < inLine.lastIndexOf(","))) {
			            // Unlike the other keys, this branch sets the domain and hostname whether
			            // or not they were already known; an isie line with fewer than two commas
			            // is passed over. Example: for "isie: a=x, b=host, c=dom,
			            // d=y", searchStart is the last comma, and the value after the "=" before
			            // it, "dom", becomes the domain; the same step on the comma before gives
			            // "host" as the hostname.
			            int searchStart = inLine.lastIndexOf(",");
			            int endLoc = inLine.lastIndexOf("=", searchStart) + 1;
			            adminDomain = inLine.substring(endLoc, searchStart).trim();	
			            searchStart = inLine.lastIndexOf(",", searchStart-1);
			            endLoc = inLine.lastIndexOf("=", searchStart) + 1;
			            adminHostname = inLine.substring(endLoc, searchStart).trim();
				} // Might be set some of the values.
			        if ( (cdsServer != null) &&
			             (cdsPort  != null ) &&
			             (adminPort != null) &&
			             (adminDomain != null) &&
			             (adminHostname != null) ) {
			            needMore = false;
				} // got enough info
			    } // non-null line
		        } catch (IOException io_e) { // reading
			    needMore = false;
		        } // try readLine	
	            } // while (more lines)
	        } catch (Throwable thr) {
	        } finally {
	            try {
	                if (f_in != null) { f_in.close(); }
	            } catch (IOException io_e) {
	            }
	        }
	    } // Not already set

	    // Values are stored in a fixed order and the chain stops at the first one still missing,
	    // so modalMsg names only that one and later values are not saved.
	    if (cdsServer == null) {
		modalMsg = "-Error-cdsHostNotFound";
	    } else {
		Juncture.setCDSHost(w, cdsServer);
	        if (cdsPort == null) {
	            modalMsg = "-Error-cdsPortNotFound";
                } else {
		    Juncture.setCDSPort(w, cdsPort);
	            if (adminPort == null) {
		        modalMsg = "-Error-AdminListenPortNotFound";
		    } else {
		        Juncture.setAdminListenPort(w, adminPort);
	                if (adminDomain == null) {
		            modalMsg = "-Error-domainNotFound";
			} else {
			    Juncture.setDomain(w, adminDomain);
			    if (adminHostname == null) {
			        modalMsg = "-Error-AdminHostNameNotFound";
			    } else {
				Juncture.setFullHostname(w, adminHostname);
                            }

			} // Set the domain
		    } // Set the admin port
       	        } // Set the cds port
	    } // Set the cds Server 
	} // End of conf file exists...
	return (modalMsg.equals(""));
    } // Should we skip
}
