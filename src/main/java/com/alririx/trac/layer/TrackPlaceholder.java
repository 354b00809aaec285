/*
 * Declares an empty package-private class with no members.
 */
package com.alririx.trac.layer;

class TrackPlaceholder
{

}
