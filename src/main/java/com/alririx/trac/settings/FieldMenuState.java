/*
 * States of the field menu: closed, open with nothing selected, open for one field, or open for
 * several.
 */
package com.alririx.trac.settings;

enum FieldMenuState {
    CLOSED, OPEN_UNSELECTED, OPEN_SINGLE_EDIT, OPEN_MULTIPLE_EDIT
}
