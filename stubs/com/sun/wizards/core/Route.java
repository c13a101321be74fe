/* Stand-in for the outside wizard SDK, which cannot be had: only the members this project calls. */
package com.sun.wizards.core;

/** Route between panels; this stand-in runs its panels in the order they are added. */
public class Route {
}
