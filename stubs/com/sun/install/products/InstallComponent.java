/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.sun.install.products;

/** A named part of the product tree; it serves as its own description. */
public class InstallComponent {
    private String uniqueName;

    public InstallComponent getComponentDescription() { return this; }

    public String getUniqueName() { return uniqueName; }

    public void setUniqueName(String uniqueName) { this.uniqueName = uniqueName; }
}
