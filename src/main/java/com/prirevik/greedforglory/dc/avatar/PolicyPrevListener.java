/*
 * Moves the shared privacy backward one step in the cycle ANYONE, PRIVATE, INVITE and back to
 * ANYONE, then refreshes the policy label.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.battlelog.KingdomPrivacy;
import com.prirevik.greedforglory.dc.support.Localization;

class PolicyPrevListener extends ChangeListener {
    final KingdomCreateScreen screen;

    PolicyPrevListener(final KingdomCreateScreen screen) {
        this.screen = screen;
    }

    public void changed(final ChangeEvent event, final Actor actor) {
        // The switch reads and writes the static field, so the change is shared. For example
        // ANYONE wraps to PRIVATE, and INVITE goes back to ANYONE.
        switch (KingdomCreateScreen.privacy) {
            case ANYONE: {
                KingdomCreateScreen.privacy = KingdomPrivacy.PRIVATE;
                break;
            }
            case INVITE: {
                KingdomCreateScreen.privacy = KingdomPrivacy.ANYONE;
                break;
            }
            case PRIVATE: {
                KingdomCreateScreen.privacy = KingdomPrivacy.INVITE;
                break;
            }
        }
        // The key is rebuilt from the new constant's name, for example INVITE gives
        // KINGDOM_POLICY_HEADER_INVITE.
        this.screen.policyLabel.setText(Localization.getGenericString("KINGDOM_POLICY_HEADER_" + KingdomCreateScreen.privacy.name()));
    }
}
