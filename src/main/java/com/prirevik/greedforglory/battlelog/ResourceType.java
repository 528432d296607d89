/*
 * Resource kinds, sent on the wire by ordinal, so declaration order matters.
 */
package com.prirevik.greedforglory.battlelog;

public enum ResourceType {
   DIAMONDS,
   GOLD,
   IRON
}
