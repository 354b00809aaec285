// Stand-in for the map renderer's built-in themes.
package org.oscim.theme;

public enum g { DEFAULT, DEFAULT_INVERTED }
