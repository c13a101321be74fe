/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.iplanet.install.util;

import com.sun.wizards.core.WizardTreeManager;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Label;
import java.util.Vector;

/** Questions put to the user in a dialog over the wizard frame. */
public class QandA {
    public void addRuntimeResources(Vector files) {
    }

    /** Shows a modal dialog with the message and one button that closes it. */
    public static void oneButton(WizardTreeManager treeManager, String title, String message, String buttonText) {
        final Dialog d = new Dialog(treeManager.getWizardFrame(), title, true);
        Button b = new Button(buttonText.length() == 0 ? "OK" : buttonText);
        b.addActionListener(e -> d.dispose());
        d.add(new Label(message), BorderLayout.CENTER);
        d.add(b, BorderLayout.SOUTH);
        d.pack();
        d.setVisible(true);
    }
}
