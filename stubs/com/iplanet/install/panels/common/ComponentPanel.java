/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.iplanet.install.panels.common;

import com.iplanet.install.util.wbResource;
import com.sun.install.products.InstallComponent;
import com.sun.install.products.InstallLeaf;
import com.sun.install.products.InstallNode;
import com.sun.install.products.Product;
import com.sun.wizards.core.Route;
import com.sun.wizards.core.TTYDisplay;
import com.sun.wizards.core.WizardState;
import com.sun.wizards.core.WizardTreeManager;
import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Panel;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Lets the user select the leaves of the product tree (state key productTree) to install; the
 * unique names of the selection go to selectedComponents. A standard install (StandardInstall
 * "true") skips the panel.
 */
public class ComponentPanel extends SetupSDKPanelBase {
    private List<Checkbox> boxes = new ArrayList<Checkbox>();

    public ComponentPanel() {
    }

    public ComponentPanel(WizardState state, String name) {
        super(state, name);
    }

    public ComponentPanel(String name, Route route, WizardTreeManager treeManager) {
        super(name, route, treeManager);
    }

    public boolean skip() { return "true".equals(getWizardState().getData("StandardInstall")); }

    private List<InstallLeaf> leaves() {
        List<InstallLeaf> out = new ArrayList<InstallLeaf>();
        collect((Product) getWizardState().getData("productTree"), out);
        return out;
    }

    private static void collect(InstallComponent c, List<InstallLeaf> out) {
        if (c instanceof InstallLeaf) {
            out.add((InstallLeaf) c);
        } else if (c instanceof InstallNode) {
            Enumeration e = ((InstallNode) c).getComponents();
            while (e.hasMoreElements()) {
                collect((InstallComponent) e.nextElement(), out);
            }
        }
    }

    private Vector selected() {
        Vector v = (Vector) getWizardState().getData("selectedComponents");
        return v == null ? new Vector() : v;
    }

    public void createUI() {
        if (getHeaderPanel() != null) {
            getHeaderPanel().setText(wbResource.getString(getName() + "-Gui-HeaderText"));
        }
        Panel p = new Panel(new GridLayout(0, 1));
        boxes.clear();
        for (InstallLeaf leaf : leaves()) {
            Checkbox b = new Checkbox(leaf.getUniqueName(), selected().isEmpty() || selected().contains(leaf.getUniqueName()));
            boxes.add(b);
            p.add(b);
        }
        add(p);
    }

    /** Lists the components by number; the answer is a comma-separated list of numbers, empty for all. */
    public void consoleInteraction() {
        List<InstallLeaf> leaves = leaves();
        for (int i = 0; i < leaves.size(); i++) {
            TTYDisplay.showText((i + 1) + ". " + leaves.get(i).getUniqueName());
        }
        String a = TTYDisplay.query("Components to install (numbers separated by commas) [all]:").trim();
        if (a.equals(TTYDisplay.backOption)) {
            getTreeManager().backButtonPressed();
            return;
        }
        Vector chosen = new Vector();
        try {
            for (String n : a.split(",")) {
                if (n.trim().length() > 0) {
                    chosen.addElement(leaves.get(Integer.parseInt(n.trim()) - 1).getUniqueName());
                }
            }
        } catch (RuntimeException e) {
            chosen.clear();
            a = "?";
        }
        if (a.length() == 0) {
            for (InstallLeaf leaf : leaves) {
                chosen.addElement(leaf.getUniqueName());
            }
        }
        setData("selectedComponents", chosen);
    }

    public boolean isDisplayComplete() {
        if (isGUIInstall()) {
            Vector chosen = new Vector();
            for (Checkbox b : boxes) {
                if (b.getState()) {
                    chosen.addElement(b.getLabel());
                }
            }
            setData("selectedComponents", chosen);
        }
        return !selected().isEmpty();
    }

    /**
     * True when the free space of each destination directory (of its nearest existing parent)
     * holds the sizes that the selected leaves' destinationTable properties charge to it.
     */
    public boolean checkDiskSpace() {
        Map<String, Long> need = new Hashtable<String, Long>();
        Vector properties = new Vector();
        properties.addElement("destinationTable");
        for (InstallLeaf leaf : leaves()) {
            if (selected().contains(leaf.getUniqueName())) {
                leaf.setWizardState(getWizardState());
                leaf.refresh(properties, leaf.getUniqueName());
                Hashtable table = (Hashtable) leaf.getProperty("destinationTable");
                if (table != null) {
                    for (Object dir : table.keySet()) {
                        need.merge((String) dir, ((Number) table.get(dir)).longValue(), Long::sum);
                    }
                }
            }
        }
        for (Map.Entry<String, Long> e : need.entrySet()) {
            File f = new File(e.getKey()).getAbsoluteFile();
            while (!f.exists()) {
                f = f.getParentFile();
            }
            if (f.getUsableSpace() < e.getValue()) {
                return false;
            }
        }
        return true;
    }
}
