/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** One string of a named resource bundle; a missing key gives "". */
public class Msg {
    private final String text;

    public Msg(String bundleName, String key) {
        String s;
        try {
            s = ResourceBundle.getBundle(bundleName).getString(key);
        } catch (MissingResourceException | NullPointerException e) {
            s = "";
        }
        text = s;
    }

    public String toString() { return text; }
}
