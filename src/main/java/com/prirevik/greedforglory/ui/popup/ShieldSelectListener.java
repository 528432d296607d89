/*
 * Callback receiving the shield type whose card was tapped while off cooldown.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.ActionType;

public interface ShieldSelectListener {
    void onSelect(ActionType type);
}
