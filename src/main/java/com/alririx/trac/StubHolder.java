/*
 * Holds no state and no behaviour. It declares only an empty package-private constructor.
 */
package com.alririx.trac;

class StubHolder {
    StubHolder() {

    }
}
