/*
 * Shows a rank change as an arrow image with a number over it. A positive value, or the special
 * value -1000, gets the up arrow and green text; anything else gets the down arrow and red text.
 * -1000 prints the RANK_NEW string, while other values print their absolute value. setRank applies
 * the same rules to the existing image and label.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class RankTrendWidget extends Stack {
    private Skin skin;
    private Image trendImage;
    private Label rankLabel;
    /**
     * Static and built from the first skin passed in, then shared by every widget.
     */
    private static Label.LabelStyle greenStyle, redStyle;

    public RankTrendWidget(Skin skin, int rank) {
        // Runs before the label below picks one of these styles.
        initStyles(skin);
        this.skin = skin;
        // Example: rank -3 gives the down arrow and a red "3", and zero also counts as down.
        trendImage = new Image(skin.getDrawable((rank > 0 || rank == -1000) ? "kingdom/kingdom_list_trend_up" : "kingdom/kingdom_list_trend_down"));
        trendImage.setScaling(Scaling.fit);
        Table trendTable = new Table();
        trendTable.add(trendImage).expand().padTop(DisplayScale.scale(-6f));
        this.add(trendTable);

        rankLabel = new Label(rank == -1000 ? Localization.getGenericString("RANK_NEW") : Integer.toString(Math.abs(rank)), (rank > 0 || rank == -1000) ? greenStyle : redStyle);
        Table labelTable = new Table().padBottom(DisplayScale.scale(5f));
        labelTable.add(rankLabel).expand().bottom().padBottom(DisplayScale.scale(-3f));
        this.add(labelTable);
    }

    public void initStyles(Skin skin) {
        if (greenStyle == null) {
            greenStyle = new Label.LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("rank-green"));
        }

        if (redStyle == null) {
            redStyle = new Label.LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("rank-red"));
        }
    }

    public void setRank(int rank) {
        // Reuses the skin kept from construction. The style switch lets one widget flip between
        // green and red.
        trendImage.setDrawable(skin.getDrawable((rank > 0 || rank == -1000) ? "kingdom/kingdom_list_trend_up" : "kingdom/kingdom_list_trend_down"));
        rankLabel.setText(rank == -1000 ? Localization.getGenericString("RANK_NEW") : Integer.toString(Math.abs(rank)));
        rankLabel.setStyle((rank > 0 || rank == -1000) ? greenStyle : redStyle);
    }
}
