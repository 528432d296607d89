package com.prirevik.greedforglory.dc.game.economy;

/**
 * Maps a game name to its package name, or null if the game is not known.
 */
public abstract class PackageResolver {

    /**
     * Only the exact, case-sensitive name cityOfDragons resolves; a null game returns null.
     */
    public static String lookupPackage(String game) {
        return "cityOfDragons".equals(game) ? "com.prirevik.greedforglory.dc" : null;
    }
}
