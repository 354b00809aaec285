/*
 * Which part of a size control a held button steps, and which way.
 */
package com.alririx.trac.controls;

enum ButtonAction {	MAJOR_INCREMENT, MAJOR_DECREMENT, MINOR_INCREMENT, MINOR_DECREMENT }
