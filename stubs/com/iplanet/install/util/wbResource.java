/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.iplanet.install.util;

import com.sun.wizards.core.Msg;
import com.sun.wizards.core.TTYDisplay;
import java.text.MessageFormat;

/** Strings of the product's resource bundle (a missing key gives ""), and the console prompt. */
public class wbResource {
    public static final String BUNDLE = "com.sun.dps.setup.DpsResources";

    public static String getString(String key) { return new Msg(BUNDLE, key).toString(); }

    public static String getString(String key, Object[] args) {
        return MessageFormat.format(getString(key), args);
    }

    /** Shows the prompt on the console and returns the answer. */
    public static String TTYQueryValue(String prompt) { return TTYDisplay.query(prompt); }
}
