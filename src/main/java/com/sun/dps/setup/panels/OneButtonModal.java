/*
 * Shows one message chosen by a resource key prefix, as a one-button dialog in a graphical install
 * or as plain text on a console install. The second Ask shows it only when its condition is true.
 * Callers pass a prefix ending in an error name, and this class appends the fixed suffixes for
 * each part of the message.
 */
package com.sun.dps.setup.panels;

import com.iplanet.install.util.QandA;
import com.iplanet.install.util.wbResource;
import com.sun.wizards.core.TTYDisplay;
import com.sun.wizards.core.WizardTreeManager;

import java.util.Vector;

public class OneButtonModal extends com.iplanet.install.util.QandA {
    public void addRuntimeResources(Vector appendVector) {
        appendVector.addElement(new String[]{null, "com.sun.dps.setup.panels.OneButtonModal"});
        super.addRuntimeResources(appendVector);
    }

    public static void Ask(boolean isGUI, WizardTreeManager treeManager, String errKey) {
        if (isGUI) {
            // Three keys come from the one prefix: errKey "X" reads "X-ButtonText", "X-Message"
            // and "X-Title".
            String buttonText = wbResource.getString(errKey + "-ButtonText");
            String message = wbResource.getString(errKey + "-Message");
            String title = wbResource.getString(errKey + "-Title");

            QandA.oneButton(treeManager, title, message, buttonText);
        } else {
            // Console mode uses a separate key, "X-TTY-Message" for prefix "X", and shows no title
            // or button.
            String s = wbResource.getString(errKey + "-TTY-Message");
            TTYDisplay.showText(s);
        }
    }

    public static void Ask(boolean condition, boolean isGUI, WizardTreeManager treeManager, String errKey) {
        if (condition) {
            Ask(isGUI, treeManager, errKey);
        }
    }
}
