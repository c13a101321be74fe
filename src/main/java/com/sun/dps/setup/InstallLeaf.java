/*
 * Base install unit that runs a Tcl script for install and uninstall, and reports a fixed disk
 * footprint through a subclass-supplied table. install and uninstall call callOut with the handle
 * plus "Install" or "Uninstall"; callOut looks up the script under "<prefix>-Script", runs it
 * through Config while a busy helper runs, and stores the exit code in the state. refresh rereads
 * the destination table from the subclass whenever the relevant properties change. The estimated
 * time doubles as the install and uninstall counts and as the basis of the busy timeout.
 */
package com.sun.dps.setup;

import com.iplanet.install.util.wbResource;
import com.sun.dps.CommandWidget;
import com.sun.wizards.core.WizardState;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public abstract class InstallLeaf extends com.sun.install.products.InstallLeaf
{
  /**
   * Constructor for the class.
   */
  public InstallLeaf(String handle, int estimatedTime)
  {
    // The estimated time feeds both the count methods and the busy timeout in callOut.
    _count = estimatedTime;
    _handle = handle;
  }

  /**
   * Allow this wizard panel/component to append to the list of files required
   * at runtime to display it.
   * @param files A vector, each element of which is a two element string array 
   * identifying a java input resource file / class.
   */
  public void addRuntimeResources(Vector files)
  {
    files.addElement( new String[] { null, CommandWidget.class.getName() });
    files.addElement( new String[] { null, Config.class.getName() });
    files.addElement( new String[] { null, Juncture.class.getName() });
    files.addElement( new String[] { null, InstallLeaf.class.getName() });
    files.addElement( new String[] { null, MakeProgressLookBusy.class.getName() });
    files.addElement( new String[] { null, WizardState.class.getName() });

    // call parent method to do the real work
    super.addRuntimeResources(files);
  }

  /**
   * Run the callout for installable and uninstallable components.
   * @param state A WizardState object reflecting the state of the dps installer.
   * @param prefix The resource key prefix naming the script to run.
   * @return the exit code of the script, 0 if no script is configured.
   */
  public int callOut(WizardState state, String prefix)
  {
    // For handle "DpsIns" and an install, the key is "DpsInsInstall-Script".
    String script  = wbResource.getString(prefix + "-" + "Script");
    // With an estimate of 300 this gives 30000.
    long lookBusyTimeout = _count * 100;
    MakeProgressLookBusy mplb = new MakeProgressLookBusy(_count, lookBusyTimeout, state);
    mplb.start();
    int rtn = 0;
    // A blank or whitespace-only script name skips execution and leaves the result at 0, which
    // counts as success.
    if( script.trim().length() > 0 )
    {
      File go = Juncture.installScriptPath(state, new String [] { script });
      Config config = new Config();
      rtn = config.dpsSetup(state,go);
    }
    // The exit code is stored as a string under the script name itself, so the key is empty when
    // no script is configured.
    state.setData(script,"" + rtn);
    // The helper is told to wind down within 1000 and is joined, then a further 1000 ms pause
    // follows before returning.
    mplb.egress(1000);
    try
    {
      mplb.join();       // synch back up.
      Thread.sleep(1000);
    }
    catch(InterruptedException ie){}
    return rtn;
  }

  /**
   * Statistical time tracking.
   */
  public int countInstallable()
  {
    return _count;
  }

  /**
   * Statistical time tracking.
   */
  public int countUninstallable()
  {
    return _count;
  }

  /**
   * Fetch the table to know how much "bookkeeping" we have to do.
   */
  public abstract Hashtable destinationTable(WizardState state);
    
  /**
   * Invoke the installation script
   */
  public boolean install(WizardState state)
  {
    // Success means the script exited with 0 or none was configured; -1 from a missing file or
    // failed run counts as failure.
    return callOut(state, _handle + "Install" ) == 0;
  }

  /**
   * Make sure the associated table is up to snuff
   */
  public void readDestinationTable()
  {
    Hashtable destination = destinationTable(getWizardState());
    // The subclass table is stored as the "destinationTable" property that the install engine
    // reads.
    setProperty("destinationTable", destination);
  }

  /**
   * Overview for all the "refresh" logic for commponents.
   * @param properties - a list of properties that have changed
   * @param componentUID - the component id that should be updated
   */
  public boolean refresh(Vector properties, String componentUID)
  {
    boolean isRefreshed = super.refresh(properties, componentUID);

    WizardState state = getWizardState();
    // The table is reread only with a wizard state present and when "all", "destinationTable" or
    // "componentSize" is among the changed properties.
    if( (state != null) &&
      (properties.contains("all") ||
       properties.contains("destinationTable") ||
       properties.contains("componentSize")) )
    {
      readDestinationTable();
    }
    // Reports a refresh whenever a state is present, even if nothing was reread.
    isRefreshed = isRefreshed || (state != null);
    return isRefreshed;
  }

  /**
   * Run the uninstallation script
   * @param state A WizardState object reflecting the state of the dps uninstaller
   */
  public boolean uninstall(WizardState state)
  {
    // Same rule as install, using the "<handle>Uninstall-Script" resource.
    return callOut(state, _handle + "Uninstall" ) == 0;
  }

  protected int _count = 1;
  /**
   * Prefix for the resource keys naming the install and uninstall scripts.
   */
  protected String _handle = null;
}
