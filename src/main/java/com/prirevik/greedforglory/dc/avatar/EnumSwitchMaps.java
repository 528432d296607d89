/*
 * Declares an empty class, visible only within this package, holding no state or behavior.
 */
package com.prirevik.greedforglory.dc.avatar;

class EnumSwitchMaps
{
}
