/*
 * When the replay button fires its change event, pushes a war replays screen on the replays tab
 * through the host item's session, passing the message's kingdom id and 0 as the third argument.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.avatar.WarTab;
import com.prirevik.greedforglory.dc.avatar.WarReplaysScreen;

class ReplayButtonListener extends ChangeListener     {
    
    final InboxWarItem host;

    ReplayButtonListener(InboxWarItem host) {
        super();
        this.host = host;
    }

    @Override
    public void changed(ChangeEvent event, Actor button) {

        host.session.pushScreen(new WarReplaysScreen(host.session, host.message.kingdomId, 0, WarTab.REPLAYS), true);
    }

};
