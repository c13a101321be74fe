/*
 * Shows a small non-modal progress dialog over the wizard frame while a wizard component loads or
 * reloads, and removes it when the component shows, finishes or aborts. The initializing and
 * displaying callbacks open the dialog through deployProgressPanel, and the showing, finishing and
 * aborting callbacks close it through finished. The _dialog and _mplb fields hold that shared
 * state, so at most one dialog exists per listener instance. Titles, text and the busy timeout
 * come from resource keys built from the constructor prefix, so each subclass supplies only that
 * prefix.
 */
package com.sun.dps.setup;

import com.iplanet.install.util.wbResource;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;
import com.sun.wizards.event.WizardComponentEvent;
import com.sun.wizards.event.WizardComponentListener;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Point;
import java.util.Vector;

public abstract class ComponentListener implements WizardComponentListener
{
  /**
   * The prefix starts every resource key this listener reads, for example
   * "componentSelectionPanel-Gui-loadingComponents-Title".
   */
  public ComponentListener(String resources)
  {
    _prefix = resources;
  }

  /**
   * Allow this wizard panel/component to append to the list of files required
   * at runtime to display it.
   * @param files A vector, each element of which is a two element string array 
   * identifying a java input resource file / class.
   */
  public void addRuntimeResources(Vector files)
  {
    // Each entry is a two-element array whose first slot is left null and whose second holds a
    // class name; the progress bar and busy helper classes are listed because deployProgressPanel
    // creates them.
    files.addElement( new String[] { null, ComponentListener.class.getName() });
    files.addElement( new String[] { null, fixedSizeProgressBar.class.getName() });
    files.addElement( new String[] { null, MakeProgressLookBusy.class.getName() });
  }

  // ------------------------------------------------------------------------
  // Implementation of the WizardComponentListener interface
  // ------------------------------------------------------------------------

  /**
   * Component is being aborted.  A component can be aborted under circumstances
   * such as a user cancellation or a problem.
   * @param evt  The WizardComponentEvent indicating the event being listened for.
   */
  public void componentAborting(WizardComponentEvent evt)
  {
    // Closing the dialog here means a cancelled component leaves no progress window behind.
    finished();
  }

  /**
   * Component is being initialized.
   * @param evt  The WizardComponentEvent indicating the event being listened for.
   */
  public void componentInitializing(WizardComponentEvent evt)
  {
    // The "loadingComponents" key segment selects the resources for the first-time load message.
    deployProgressPanel(evt, "loadingComponents");
  }

  /**
   * Show a non-modal progress dialog centred over the wizard frame, unless
   * one is already showing.
   */
  public synchronized void deployProgressPanel(WizardComponentEvent evt, String component)
  {
    // A non-null dialog means one is already up, so repeated initialize or display events do not
    // stack dialogs.
    if(_dialog == null)
    {
      WizardTreeManager treeManager = evt.getComponent().getTreeManager();
      // With no tree manager or no GUI, nothing is created, and a later finished() call then does
      // nothing because _dialog stays null.
      if( (treeManager != null) && treeManager.hasGUI() )
      {
        WizardState state = treeManager.getWizardState();
        if(state != null)
        {
          Frame parent = treeManager.getWizardFrame();
          if(parent != null)
          {
            // False keeps the dialog non-modal, so the wizard frame behind it still gets events
            // while it is visible.
            boolean dialogIsModal = Boolean.FALSE.booleanValue();

            // GridLayout places children in the order they are added and ignores the "Center"
            // constraints, so the label fills the top row and the progress bar the bottom row.
            GridLayout layout = new GridLayout(2,1);

            _dialog = new Dialog(
              parent,
              wbResource.getString(_prefix + "-Gui-" + component + "-Title"),
              dialogIsModal);
            
            _dialog.setLayout(layout);
            
            Label label = new Label(wbResource.getString(_prefix + "-Gui-" + component + "-Text"),Label.CENTER);
            
            _dialog.add(label,"Center");
            
            fixedSizeProgressBar pBar = new fixedSizeProgressBar();
            
            _dialog.add(pBar,"Center");
            
            // Packing first gives the dialog its real width and height, which the centring
            // arithmetic below reads.
            _dialog.pack();
            
            Point location = parent.getLocation();
            double locX = location.getX();
            double locY = location.getY();
            int frameWidth = parent.getWidth();
            int frameHeight = parent.getHeight();
            int myWidth = _dialog.getWidth();
            int myHeight = _dialog.getHeight();
            
            // Centre over the frame: a frame at (100,50) sized 800x600 and a dialog sized 300x100
            // give x = 100 + 400 - 150 = 350 and y = 50 + 300 - 50 = 300.
            int x = (int) locX + ((frameWidth / 2) - (myWidth / 2));
            int y = (int) locY + ((frameHeight / 2) - (myHeight / 2));
            Point newLocation = new Point(x,y);
            
            _dialog.setLocation(newLocation);
            
            _dialog.setVisible(true);
            _dialog.setResizable(false);
            _dialog.show();
            // Focus goes back to the wizard frame so the progress dialog does not keep keyboard
            // focus.
            parent.requestFocus();

            // The default of 60 seconds stays when the "-Wait" resource is missing or not an
            // integer, because any parse failure is swallowed.
            int lookBusyTimeout = 60;
            try{ lookBusyTimeout = Integer.parseInt(wbResource.getString(_prefix + "-Gui-" + component + "-Wait")); }catch(Exception e) {}

            // The timeout is converted from seconds to milliseconds, so the default gives 60000.
            _mplb = new MakeProgressLookBusy(lookBusyTimeout * 1000, pBar.getProgressBar());
            _mplb.start();
          }
        }
      }
    }
  }

  /**
   * Component is being displayed.
   * @param evt  The WizardComponentEvent indicating the event being listened for.
   */
  public void componentDisplaying(WizardComponentEvent evt)
  {
    // Uses the "reloadingComponents" resources, so a revisited panel can show a different message
    // from the first load.
    deployProgressPanel(evt, "reloadingComponents");
  }

  /**
   * Component is showing.
   * @param evt  The WizardComponentEvent indicating the event being listened for.
   */
  public void componentShowing(WizardComponentEvent evt)
  {
    // The dialog is only meant to cover the time before the component appears, so it is closed
    // once the component is showing.
    finished();
  }

  /**
   * Component is going into console mode.
   * @param evt  The WizardComponentEvent indicating the event being listened for.
   */
  public void componentConsoleInteracting(WizardComponentEvent evt) {}

  /**
   * Component is being validated.
   * @param evt  The WizardComponentEvent indicating the event being listened for.
   * @return  Always true.
   */
  public boolean componentValidating(WizardComponentEvent evt)
  {
    // Validation never blocks navigation from this listener.
    return Boolean.TRUE.booleanValue();
  }

  /**
   * Component is finishing.
   * @param evt  The WizardComponentEvent indicating the event being listened for.
   */
  public void componentFinishing(WizardComponentEvent evt)
  {
    finished();
  }

  /**
   * Stops the busy helper, disposes the dialog and clears the reference so that the next
   * deployProgressPanel call builds a new one; _mplb is always set together with _dialog, so it is
   * non-null whenever this branch runs.
   */
  public void finished()
  {
    if(_dialog != null)
    {
      // The helper gets 1500 to wind down before the dialog is disposed.
      _mplb.egress(1500);
      _dialog.dispose();
      _dialog = null;
    }
  }
  // ------------------------------------------------------------------------
  // Private data
  // ------------------------------------------------------------------------

  private final String _prefix;
  /**
   * Null means no progress dialog is currently shown.
   */
  private Dialog _dialog = null;
  /**
   * Busy helper that drives the progress bar of the current dialog; it is replaced each time a
   * dialog is created.
   */
  private MakeProgressLookBusy _mplb = null;
}
