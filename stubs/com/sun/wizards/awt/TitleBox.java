/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.awt;

import java.awt.GridBagLayout;
import java.awt.Panel;

/** A box that lays out its parts with GridBagConstraints. */
public class TitleBox extends Panel {
    public TitleBox() { super(new GridBagLayout()); }
}
