/*
 * Runs a search on the owning screen when Enter is typed in the search field, accepting either a
 * newline or a carriage return; other keys are ignored.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;

class SearchFieldListener implements TextFieldListener {
    final KingdomSearchScreen screen;

    SearchFieldListener(KingdomSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void keyTyped(TextField textField, char key) {
        if (key == '\n' || key == '\r') {
            screen.search();
        }
    }

}
