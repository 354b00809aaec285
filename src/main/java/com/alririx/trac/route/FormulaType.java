/*
 * Chooses how the work area is computed and which bundle field stores it.
 */
package com.alririx.trac.route;

public enum FormulaType {SPHERICAL, UNIQUE}
