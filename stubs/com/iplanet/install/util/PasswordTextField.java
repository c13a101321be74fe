/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.iplanet.install.util;

import java.awt.TextField;

/** A text field that masks what is typed. */
public class PasswordTextField extends TextField {
    public PasswordTextField() {
        setEchoChar('*');
    }
}
