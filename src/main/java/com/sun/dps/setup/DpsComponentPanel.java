/*
 * Component selection panel that records after display whether disk space is sufficient, and that
 * can bypass itself and select the whole product tree. skip() first asks the parent, then also
 * skips for a non-privileged user on Solaris; when skipping, it gathers every component name
 * through walk and stores them in the wizard state as if the user had selected them. Both
 * isDisplayComplete and the skip path store a disk space check result through Juncture.
 */
package com.sun.dps.setup;

import com.iplanet.install.panels.common.ComponentPanel;
import com.sun.dps.Util;
import com.sun.install.products.InstallComponent;
import com.sun.install.products.InstallNode;
import com.sun.install.products.Product;
import com.sun.install.products.SoftwareComponent;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Enumeration;
import java.util.Vector;

public class DpsComponentPanel extends ComponentPanel
{
  /**
   * Default constructor for the class.
   */
  public DpsComponentPanel() {}

  /**
   * Constructor for the class used inside a standard WizardTreeManager.
   * @param state the WizardState of the wizard state object
   * @param resourceName the name of the resource string file
   */
  public DpsComponentPanel(WizardState state, String resourceName)
  {
    super(state, resourceName);
  }

  /**
   * Constructor for the class used inside a standard WizardTreeManager.
   * @param name the name of the panel
   * @param route the route to get next
   * @param treeManager the WizardTreeManager for this panel.
   */
  public DpsComponentPanel(String name, Route route, WizardTreeManager treeManager)
  {
    super(name, route, treeManager);
  }

  /**
   * Allow this wizard panel/component to append to the list of files required
   * at runtime to display it.
   * @param files A vector, each element of which is a two element string array 
   * identifying a java input resource file / class.
   */
  public void addRuntimeResources(Vector files)
  {
    // This class name is listed alongside the parent's resources.
    files.addElement( new String[] { null, DpsComponentPanel.class.getName() });

    // call parent method to do the real work
    super.addRuntimeResources(files);
  }

  /**
   * Determine disk space requirements
   */
  public boolean isDisplayComplete()
  {
    // call parent to do the real work
    boolean rtn = super.isDisplayComplete();
    WizardState state = getTreeManager().getWizardState();
    Juncture.setDiskSpaceOk(state, checkDiskSpace());
    return rtn;
  }
    
  /**
   * Determine if a panel should be skipped. Besides the parent's decision,
   * the panel is skipped when a non-privileged user runs on Solaris; a
   * skipped panel selects every component.
   *
   * @return true if the panel should be skipped
   */
  public boolean skip()
  {
    // call parent to do the real work
    boolean rtn = super.skip();

    if( rtn == Boolean.FALSE.booleanValue() )
    {
      // Only evaluated when the parent declined to skip: the panel is then skipped when
      // Util.IsGodLike() is false and Util.IsSolaris() is true.
      rtn = ! Util.IsGodLike() && Util.IsSolaris();
    }

    if( rtn == Boolean.TRUE.booleanValue() )
    {
      WizardState ws = getTreeManager().getWizardState();
      // Assumes the state holds the product tree under "productTree" whenever the panel is
      // skipped.
      Product pt = (Product)ws.getData("productTree");

      // find all the components below the basenodes
      Enumeration root = pt.getComponents();
      Vector compName = new Vector();
      while(root.hasMoreElements())
      {
        walk((InstallComponent) root.nextElement(), compName);
      }
      // A Vector of unique names in pre-order, the same order walk produces.
      ws.setData("selectedComponents", compName);

      // set our required components (the same, in this case)
      String gComp = "";
      // Joins the names with commas and no spaces; for the names a, b and c the result is "a,b,c",
      // and an empty tree gives "".
      Enumeration ce = compName.elements(); 
      while(ce.hasMoreElements())
      {
        String comp = (String)ce.nextElement();
        if(gComp.length() == 0)
        {
          gComp = comp;
        }
        else
        {
          gComp = gComp + "," + comp;
        }
      }
      // The key is this runtime class name followed by ".selectedcomponents", so a subclass stores
      // under its own name.
      ws.setData(getClass().getName() + ".selectedcomponents", gComp);
      // Disk space is rechecked because the selection has just been replaced with every component.
      Juncture.setDiskSpaceOk(ws, checkDiskSpace());
    }
    return rtn;
  }

  /**
   * Determine what is selected on the panel when it is skipped over by the
   * wizard engine.
   */
  public void walk(InstallComponent comp, Vector retval)
  {
    if(comp instanceof SoftwareComponent)
    {
      retval.addElement(comp.getComponentDescription().getUniqueName());
    }
    else if(comp instanceof InstallNode)
    {
      Enumeration e = ((InstallNode) comp).getComponents();
      // add before recursing 
      retval.addElement(comp.getComponentDescription().getUniqueName());
      // then recurse
      while(e.hasMoreElements())
      {
        walk((InstallComponent) e.nextElement(), retval);
      }
    }
  }
}
