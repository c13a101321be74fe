/*
 * Reacts to the wizard exiting by removing or refreshing setup files, depending on whether the run
 * was an installer or an uninstaller. For exit codes 0, 71, 72, 73 and 77, an uninstaller with
 * code 72 removes this host's directory entry and the local setup directories; any installer run
 * with one of those codes recopies the locale files, deletes an icon, and on Windows rewrites the
 * uninstall command. Every exit code is logged at the end.
 */
package com.sun.dps.setup;

import com.sun.dps.Util;
import com.sun.dps.ldapUtil;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.event.WizardStateEvent;
import com.sun.wizards.event.WizardStateListener;

import java.io.File;
import java.util.Vector;

import netscape.ldap.LDAPException;

/**
 * Wizard state listener that cleans up and adjusts the installation when
 * the wizard exits.
 */
public class DpsWizardStateListener implements WizardStateListener
{
  /**
   * Allow this wizard panel/component to append to the list of files required
   * at runtime to display it.
   * @param files A vector, each element of which is a two element string array 
   * identifying a java input resource file / class.
   */
  public void addRuntimeResources(Vector files)
  {
    // Util is listed because wizardIsExiting calls it at runtime.
    files.addElement( new String[] { null, DpsWizardStateListener.class.getName() });
    files.addElement( new String[] { null, com.sun.dps.Util.class.getName() });
  }

  /**
   * This method is the mechanism to notify a listener that the wizard
   * is exiting.
   * This method cleans up the "setup" directory and adjusts the uninstaller
   * program.
   * @param exitCode integer exit code from the installer.
   * @param wse A WizardStateEvent used to gain access to the state
   * of the wizard.
   */
  public void wizardIsExiting(int exitCode, WizardStateEvent wse)
  {
    WizardState state = wse.getWizardState();

    // Only the listed codes take the cleanup path; any other code goes straight to the log line.
    switch( exitCode )
    {
    case 0:
    case 71:
    case 72:
    case 73:
    case 77:
      // Uninstall runs with codes other than 72 do nothing here.
      if( Util.IsUninstaller(state) )
      {
        // go clean up any needed directories
        if( exitCode == 72 )
        {
          // try to delete our leaf from the cds
          try
          {
            int cdsPort = Juncture.getCDSPortInt(state);
            String cdsHost = Juncture.getCDSHost(state);
            String cdsUser = Juncture.getAdminUser(state);
            String cdsPass = Juncture.getAdminPassword(state);
            // Connects with the admin user and password taken from the wizard state, using the
            // directory host and port.
            ldapUtil ldu = new ldapUtil(cdsHost, cdsPort, cdsUser, cdsPass);
            // Targets the entry cn=<full hostname>, ou=<admin domain>, o=NetscapeRoot, with the
            // filter objectclass=*.
            ldu.scrubIfLeaf("cn=" +
                          Juncture.getFullHostname(state) +
                          ", ou=" +
                          Juncture.getAdminDomain(state) +
                          ", o=NetscapeRoot",
                          "objectclass=*",
                          null );
          }
          catch(LDAPException e) {}  // oh well

          // _try_ to get rid of at least ourselves
          File setupDir = new File("setup/dps");
          Util.directoryDelete( setupDir, state );
          // File.delete removes a directory only when it is empty, so "setup" survives if other
          // products still have content in it.
          new File("setup").delete();
        }
      }
      else
      {
        // we _always_ overwrite the current locale back into place.
        File spDirSrc = new File("setup/dps/locale");
        // The destination is under the server root, while the source is setup/dps/locale under the
        // current working directory.
        File spDirDst = Juncture.serverRootPath(state, new String [] { "setup", "dps", "locale" });

        // first, we step off...
        Util.directoryDelete(spDirDst, state);

        // then we recopy it from our source
        Util.directoryCopy(spDirSrc, spDirDst, state);

        // and dispatch any newly added icon
        File icon = Juncture.serverRootPath(state, new String [] { "java", "jars", "dps52" + ".icon" });
        icon.delete();

        // fix the uninstaller to run the java binary under the server root
        if( com.sun.dps.Util.IsWindows() )
        {
          File serverRoot = Juncture.getServerRoot(state);
          File java = Juncture.serverRootPath(state, new String [] { "bin", "base", "jre", "bin", "java.exe" });
          File setup = Juncture.serverRootPath(state, new String [] { "setup" });

          // fix the uninstaller command
          String id = Juncture.DPS_PRODUCT_NAME.replace(' ','_').replace('.','_');
          // Builds: "<root>\bin\base\jre\bin\java.exe" "-Djava.library.path=<root>\setup" -cp
          // "<root>" uninstall_<id>, quoting each path so spaces survive.
          String cmd = '"' + java.getAbsolutePath() +
                       "\" \"-Djava.library.path=" + setup.getAbsolutePath() + "\" " +
                       "-cp \"" + serverRoot.getAbsolutePath() + "\" uninstall_" + id;
          Util.setUninstallCmd(Juncture.DPS_PRODUCT_NAME, cmd, state);
        }
      }
      break;
    }
    // Runs for every exit code, including those that skip the cleanup.
    Util.writeLog("Exit code: " + exitCode, state);
  }
}
