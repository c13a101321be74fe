/* Stand-in for the outside install SDK, which cannot be had: only the members this project calls. */
package com.sun.install.products;

/** A part of the product tree that the user selects and that installs itself. */
public class SoftwareComponent extends InstallComponent {
}
