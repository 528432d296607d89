/*
 * Shared by every tab button: it reads the clicked button's name, converts it to an AvatarTab with
 * valueOf, and forwards it to the screen's tabListener when one is set. valueOf throws if the name
 * matches no constant.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class TabChangeListener extends ChangeListener{
    final AvatarScreen screen;
    
    TabChangeListener(AvatarScreen avatarScreen) {
        super();
        this.screen = avatarScreen;
    }
    
    @Override
    public void changed( ChangeEvent event, Actor actor ) {
        
        // Tab buttons are named after their tab
        AvatarTab tab = AvatarTab.valueOf( actor.getName() );
        if( screen.tabListener != null ) {
            screen.tabListener.onTabSelected( tab );
        }
    }
}
