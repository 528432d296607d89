package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.prirevik.greedforglory.client.CityBuilder;

import java.text.DecimalFormat;

/**
 * Modal popup window of a fixed width, in the window style named by the subclass: a title row
 * (titleTable) with a close button at its right, over a body (bodyTable). The close button closes
 * the popup; show puts it on a stage, centred, or at the top when isTopAligned.
 */
public abstract class PopupWindow extends Window {

    /**
     * Notified when the popup closes.
     */
    public interface CloseListener {
        void onClose();
    }

    protected static final DecimalFormat numberFormat = new DecimalFormat();

    protected CityBuilder app;
    protected CityBuilder game;
    protected Skin skin;
    protected Table titleTable = new Table();
    protected Table bodyTable = new Table();
    protected Button closeButton;
    protected CloseListener closeListener;

    protected PopupWindow(CityBuilder app, String title, Skin skin, String windowStyle) {
        super("", skin, windowStyle);
        this.app = app;
        this.game = app;
        this.skin = skin;
        setModal(true);
        setMovable(false);

        closeButton = new Button(skin, "popup_close");
        closeButton.addListener(new DialogCloseListener(this));
        Table closeTable = new Table();
        closeTable.add(closeButton).expand().right().top();
        Stack header = new Stack();
        header.add(titleTable);
        header.add(closeTable);

        add(header).expandX().fillX();
        row();
        add(bodyTable).expand().fill();
    }

    /**
     * Three quarters of the screen's width, fixed so that the subclasses can size their rows by it
     * while they build them.
     */
    @Override
    public float getPrefWidth() {
        return Gdx.graphics.getWidth() * .75f;
    }

    /**
     * Popups with a text field sit at the top of the screen, clear of the on-screen keyboard.
     */
    protected boolean isTopAligned() {
        return false;
    }

    public void show(Stage stage) {
        pack();
        float y = isTopAligned() ? stage.getHeight() - getHeight() : (stage.getHeight() - getHeight()) / 2;
        setPosition((int) ((stage.getWidth() - getWidth()) / 2), (int) y);
        stage.addActor(this);
        stage.setKeyboardFocus(this);
        stage.setScrollFocus(this);
    }

    /**
     * Removes the popup from its stage on the next act and notifies the close listener.
     */
    public void close() {
        addAction(Actions.removeActor());
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
