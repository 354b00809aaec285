// Stand-in for the map renderer's built-in themes.
package org.oscim.theme;

public enum VtmThemes { DEFAULT, DEFAULT_INVERTED }
