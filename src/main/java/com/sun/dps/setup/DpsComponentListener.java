/*
 * Gives ComponentListener the "componentSelectionPanel" resource prefix so its progress dialog
 * reads that panel's titles, text and wait time.
 */
package com.sun.dps.setup;

import java.util.Vector;

/**
 * Component listener that shows a progress dialog using the
 * "componentSelectionPanel" resources.
 */
public class DpsComponentListener extends ComponentListener
{
  /**
   * Default constructor for the class.
   */
  public DpsComponentListener()
  {
    // Keys then look like "componentSelectionPanel-Gui-loadingComponents-Text".
    super("componentSelectionPanel");
  }

  /**
   * Allow this wizard panel/component to append to the list of files required
   * at runtime to display it.
   * @param files A vector, each element of which is a two element string array 
   * identifying a java input resource file / class.
   */
  public void addRuntimeResources(Vector files)
  {
    files.addElement( new String[] { null, DpsComponentListener.class.getName() });

    // call parent method to do the real work
    super.addRuntimeResources(files);
  }
}
