/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.sun.install.products;

import java.util.Enumeration;
import java.util.Vector;

/** A part of the product tree that holds other parts. */
public class InstallNode extends InstallComponent {
    private final Vector<InstallComponent> components = new Vector<InstallComponent>();

    public void addComponent(InstallComponent c) { components.addElement(c); }

    public Enumeration getComponents() { return components.elements(); }
}
