/*
 * An empty package-private class that declares no members and has no behavior.
 */
package com.prirevik.greedforglory.dc.support;

class ActionSwitchMaps {
}
