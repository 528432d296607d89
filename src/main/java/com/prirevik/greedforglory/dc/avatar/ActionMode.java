/*
 * Lists the gameplay modes and whether each one is attacking: ATTACK and SINGLE_PLAYER_ATTACK are,
 * while BUILD and VISIT are not.
 */
package com.prirevik.greedforglory.dc.avatar;

public enum ActionMode {
    BUILD(false),
    ATTACK(true),
    SINGLE_PLAYER_ATTACK(true),
    VISIT(false);
    
    private final boolean attacking;

    ActionMode(boolean attacking) {
        this.attacking = attacking;
    }

    public boolean getAttacking() {
        return this.attacking;
    }
}
