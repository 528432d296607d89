/*
 * A tap whose x is under a quarter of the item's width and whose y is above three quarters of its
 * height dismisses the item, for example x under 100 and y over 75 on a 400 by 100 item; any other
 * tap goes to the tap listener if one is set.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class InboxDonateClickListener extends ClickListener {

    final InboxDonateItem host;
    
    InboxDonateClickListener(InboxDonateItem host) {
        super();
        this.host = host;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (x < this.host.getWidth() * .25f && y > this.host.getHeight() * .75 ) {
            this.host.dismiss(true);
        } else if (this.host.tapListener != null) {
            this.host.tapListener.onTap(this.host, x, y);
        }
    }

}
