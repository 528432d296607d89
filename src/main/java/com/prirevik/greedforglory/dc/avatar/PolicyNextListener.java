/*
 * Moves the shared privacy forward one step in the cycle ANYONE, INVITE, PRIVATE and back to
 * ANYONE, then refreshes the policy label.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.battlelog.KingdomPrivacy;
import com.prirevik.greedforglory.dc.support.Localization;

class PolicyNextListener extends ChangeListener {
    final KingdomCreateScreen screen;

    PolicyNextListener(final KingdomCreateScreen screen) {
        this.screen = screen;
    }

    public void changed(final ChangeEvent event, final Actor actor) {
        // The switch reads and writes the static field, so the new value also reaches the submit
        // listener and later screens. For example INVITE becomes PRIVATE, and PRIVATE wraps to
        // ANYONE.
        switch (KingdomCreateScreen.privacy) {
            case ANYONE: {
                KingdomCreateScreen.privacy = KingdomPrivacy.INVITE;
                break;
            }
            case INVITE: {
                KingdomCreateScreen.privacy = KingdomPrivacy.PRIVATE;
                break;
            }
            case PRIVATE: {
                KingdomCreateScreen.privacy = KingdomPrivacy.ANYONE;
                break;
            }
        }
        // The key is rebuilt from the new constant's name, for example PRIVATE gives
        // KINGDOM_POLICY_HEADER_PRIVATE.
        this.screen.policyLabel.setText(Localization.getGenericString("KINGDOM_POLICY_HEADER_" + KingdomCreateScreen.privacy.name()));
    }
}
