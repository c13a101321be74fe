/*
 * Wraps a JProgressBar with a 0 to 100 range in a JPanel and exposes it through getProgressBar.
 */
package com.sun.dps.setup;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

class fixedSizeProgressBar extends JPanel {
    JProgressBar _bar = new JProgressBar();

    public fixedSizeProgressBar() {
        super();

        _bar.setMinimum(0);
        _bar.setMaximum(100);
        add(_bar);
    }

    public JProgressBar getProgressBar() {
        return _bar;
    }
}
