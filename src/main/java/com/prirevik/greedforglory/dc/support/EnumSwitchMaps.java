/*
 * Declares an empty package-private class with no members.
 */
package com.prirevik.greedforglory.dc.support;

class EnumSwitchMaps {
}
