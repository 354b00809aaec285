/*
 * Declares an empty class with no fields or methods.
 */
package com.alririx.trac;

class EmptyHolder {
}
