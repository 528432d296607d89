/*
 * Shows error messages in one shared, non-modal, untouchable window on a stage, all through static
 * state. init() must supply the skin and stage first. A message sent before that is logged and
 * held, and init() shows it once the labels exist; only the latest held message survives. Each
 * message clears the window and rebuilds its content, so only the newest is visible.
 * Non-persistent messages fade out after a delay.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.client.GdxLog;

public class ErrorPopup {
    public static Skin skin;
    public static Window popupWindow;
    public static Stage stage;
    public static Label errorText;
    public static Label errorInfoText;
    private static String pendingMessage;
    private static boolean pendingPersistent;
    private static boolean pendingDownloadError;
    private static float popupWidth;
    private static final String LOG_TAG = ErrorPopup.class.getName();

    public static void init(Skin newSkin, Stage rootStage) {
        skin = newSkin;
        stage = rootStage;
        // Used only to size the label: on a 1000-pixel-wide screen this is 750, and the label
        // below gets 80% of it, 600.
        popupWidth = Gdx.graphics.getWidth() * .75f;
        errorText = new Label("", skin, "error-text");
        errorInfoText = new Label("", skin, "error-info-text");
        errorText.setWrap(true);
        errorInfoText.setWrap(true);
        errorText.setAlignment(Align.center, Align.center);
        errorInfoText.setAlignment(Align.center, Align.center);
        if (pendingMessage != null) {
            displayMessage(pendingMessage, pendingPersistent, pendingDownloadError);
            pendingMessage = null;
        }
    }

    public static void reset() {
        skin = null;
        popupWindow = null;
        stage = null;
        errorText = null;
        errorInfoText = null;
        pendingMessage = null;
    }

    public static void show(String message, boolean appendToLast) {
        displayMessage(message, appendToLast, false);
    }

    public static void showPersistent(String message, boolean appendToLast) {
        displayMessage(message, appendToLast, true);
    }

    /**
     * downloadError picks errorText, otherwise errorInfoText. appendToLast false makes the message
     * fade away; true keeps it until the window is cleared or the message replaced.
     */
    public static void displayMessage(String message, boolean appendToLast, boolean downloadError) {
        if (skin == null) {
            GdxLog.error(LOG_TAG, "ErrorPopup.initError not yet called called. The errorText is '" + message + "'");
            pendingMessage = message;
            pendingPersistent = appendToLast;
            pendingDownloadError = downloadError;
            return;
        }
        Label activeLabel = downloadError ? errorText : errorInfoText;

        // Created once and reused; reset() drops it so the next message builds a new one.
        if (popupWindow == null) {
            popupWindow = new Window("", skin, "error_popup");
            popupWindow.setModal(false);
            popupWindow.setTouchable(Touchable.disabled);
        }
        popupWindow.clear();

        Stack wrapperStack = new Stack();
        activeLabel.setText(message);
        Table wrapper = new Table().padTop(15);
        // The label starts a quarter of the stage height below the top of its table.
        wrapper.add(activeLabel).fillX().expand().top().width(popupWidth * .8f).padTop(stage.getHeight() * .25f);
        wrapperStack.add(wrapper);
        wrapperStack.getColor().a = 0;

        popupWindow.add(wrapperStack).expand().fill();
        popupWindow.setFillParent(true);
        popupWindow.pack();

        popupWindow.setVisible(true);

        stage.addActor(popupWindow);
        stage.setKeyboardFocus(popupWindow);
        stage.setScrollFocus(popupWindow);
        wrapperStack.getColor().a = 1;
        if (!appendToLast) {
            // Stays for 3 seconds, fades over 1 second, then is hidden.
            wrapperStack.addAction(Actions.sequence(Actions.delay(3f), Actions.fadeOut(1f), Actions.hide()));
        }
    }

    public static void clear() {
        if (popupWindow != null) {
            popupWindow.clear();
        }
    }


}
