/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.awt;

import java.awt.Label;

/** A label of descriptive text. */
public class FlowLabel extends Label {
    public FlowLabel(String text) { super(text); }
}
