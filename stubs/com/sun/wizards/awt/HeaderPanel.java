/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.awt;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

/** The wizard frame's header line. */
public class HeaderPanel extends Panel {
    private final Label label = new Label();
    private Insets insets = new Insets(5, 5, 5, 5);

    public HeaderPanel() {
        super(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    public void setText(String text) { label.setText(text); }

    public String getText() { return label.getText(); }

    public void setInsets(Insets insets) { this.insets = insets; }

    public Insets getInsets() { return insets; }
}
