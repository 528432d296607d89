package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

/**
 * A list of the chat panel: its rows top to bottom, oldest first.
 */
public class FriendsCallback extends VerticalGroup {
}
