/*
 * Builds an event prompt dialog sized to 80% of the screen width and 90% of its height, filling
 * the content and body tables it inherits from PopupDialog. The prompt title goes in content. Body
 * holds the event image on the left and, on the right, a column with a title, the wrapped message
 * and a button. Pressing the button runs the given ChangeListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.CachedState;
import com.prirevik.greedforglory.dc.support.DisplayScale;

/**
 * A prompt to click an event.
 */
public class EventPromptDialog extends PopupDialog {


    public EventPromptDialog(CityBuilder gal, String promptTitle, FallbackSkin skin, String blurb, CachedState cachedState, ChangeListener listener) {
        super(skin, Gdx.graphics.getWidth() * .8f, Gdx.graphics.getHeight() * .9f, "eventprompt");

        LabelStyle titleStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white"));
        content.add(new Label(promptTitle, titleStyle));

        // The image comes from the skin drawable named by the cached state. It is 15% of the
        // screen width wide, with scaled padding of 20 top and bottom, 10 left and none right.
        Image image = new Image(skin, cachedState.imageName);
        image.setScaling(Scaling.fit);
        body.add(image).pad(DisplayScale.scaleDp(20), DisplayScale.scaleDp(10), DisplayScale.scaleDp(20), 0)
                .width(Gdx.graphics.getWidth() * .15f)
                .expandY().fillY();

        Table textTable = new Table();

        Label titleLabel = new Label(cachedState.title, titleStyle);

        // Turns literal backslash-n sequences into line breaks, so A\nB typed as text becomes two
        // lines; the converted text is written back into cachedState.
        cachedState.message = cachedState.message.replace("\\n", "\n");
        Label contentLabel = new Label(cachedState.message, skin, "myriad-24", "black");
        contentLabel.setWrap(true);
        contentLabel.setAlignment(Align.top, Align.left);

        TextButtonStyle buttonStyle = new TextButtonStyle();
        buttonStyle.up = skin.getDrawable("buttons/button_orange_w257");
        buttonStyle.down = skin.getDrawable("buttons/button_orange_w257_down");
        buttonStyle.font = skin.getFont("pb-shadow-30");
        buttonStyle.fontColor = skin.getColor("white");

        TextButton button = new TextButton(cachedState.buttonText, buttonStyle);
        button.addListener(listener);

        textTable.add(titleLabel).padTop(DisplayScale.scaleDp(20)).padBottom(DisplayScale.scaleDp(5)).expandX();
        textTable.row();
        // The message cell takes the spare space, which pushes the button to the bottom right.
        textTable.add(contentLabel).top().left().fill().expand();
        textTable.row();
        textTable.add(button).padTop(DisplayScale.scaleDp(10)).right().expandX();
        textTable.debug();

        body.debug();
        body.add(textTable).padBottom(DisplayScale.scaleDp(20)).padLeft(DisplayScale.scaleDp(10)).padRight(DisplayScale.scaleDp(10))
                .expand().fill();

    }

}
