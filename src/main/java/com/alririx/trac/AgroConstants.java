/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.alririx.trac;

public final class AgroConstants {
}
