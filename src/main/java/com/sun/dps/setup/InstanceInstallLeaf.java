/*
 * An install unit whose scripts are named by resources beginning with "DpsIns", with an estimated
 * time of 300, charging a fixed footprint to the current install directory. All the script running
 * comes from InstallLeaf.
 */
package com.sun.dps.setup;

import com.sun.wizards.core.WizardState;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is the install engine-based installation controller.
 * This class represents a labeled footprint on the target system
 * which is the sum total of all files that comprises a given
 * installation unit plus any associated registry data.
 */
public class InstanceInstallLeaf extends InstallLeaf
{
  /**
   * Default constructor.
   */
  public InstanceInstallLeaf()
  {
    // Handle "DpsIns" selects the "DpsInsInstall-Script" and "DpsInsUninstall-Script" keys; 300
    // gives counts of 300 and a busy timeout of 30000.
    super("DpsIns", 300);
  }

  /**
   * Allow this wizard panel/component to append to the list of files required
   * at runtime to display it.
   * @param files A vector, each element of which is a two element string array 
   * identifying a java input resource file / class.
   */
  public void addRuntimeResources(Vector files)
  {
    files.addElement( new String[] { null, InstanceInstallLeaf.class.getName() });

    // call parent method to do the real work
    super.addRuntimeResources(files);
  }

  /**
   * Everything is in one spot.
   */
  public Hashtable destinationTable(WizardState state)
  {
    Hashtable destination = new Hashtable();
    // The whole requirement is charged to the current install directory as a single fixed value of
    // 307200.
    destination.put(state.getData("currentInstallDirectory"), new Long(307200));
    return destination;
  }
}
