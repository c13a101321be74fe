/*
 * An install unit whose install and uninstall steps run scripts named by resources beginning with
 * "DpsCfg", with an estimated time of 100. All the script running comes from InstallLeaf; this
 * class only chooses the handle and the disk-space table.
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
public class ConfiguratorInstallLeaf extends InstallLeaf
{
  /**
   * Default constructor.
   */
  public ConfiguratorInstallLeaf()
  {
    // Handle "DpsCfg" makes InstallLeaf read the keys "DpsCfgInstall-Script" and
    // "DpsCfgUninstall-Script"; 100 sets both the count and a busy timeout of 100 * 100 = 10000.
    super("DpsCfg", 100);
  }

  /**
   * Allow this wizard panel/component to append to the list of files required
   * at runtime to display it.
   * @param files A vector, each element of which is a two element string array 
   * identifying a java input resource file / class.
   */
  public void addRuntimeResources(Vector files)
  {
    files.addElement( new String[] { null, ConfiguratorInstallLeaf.class.getName() });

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
    // 65536.
    destination.put(state.getData("currentInstallDirectory"), new Long(65536));
    return destination;
  }
}
