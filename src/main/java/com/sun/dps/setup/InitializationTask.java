/*
 * A wizard task that stores the uninstaller name "uninstall_proxy" in the wizard state under
 * "uninstallerName".
 */
package com.sun.dps.setup;

import com.sun.wizards.core.Task;
import com.sun.wizards.core.WizardState;

import java.util.Vector;

/**
 * This task is used to set the uninstaller name.
 * 
 * @see Task
 */
public class InitializationTask extends Task
{
  /**
   * Store the uninstaller name in the wizard state.
   */
  public void perform()
  {
    WizardState ws = getWizardState();
    ws.setData("uninstallerName", "uninstall_proxy");
  }

  /**
   * Allow this task to append to the list of files required at runtime.
   * @param files A vector to which this class name is added.
   */
  public void addRuntimeResources(Vector files)
  {
    // Adds the bare class name string, unlike the two-element arrays the other classes add.
    files.addElement(this.getClass().getName());
  }
}
