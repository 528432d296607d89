package com.prirevik.greedforglory.ui.popup;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.scene.cache.FallbackSkin;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BarsTest {

    /** The loading screen's bar: filled by value over max, and slid to a new value when animated. */
    @Test
    public void loadingBarFillsByValueAndSlides() throws Exception {
        FallbackSkin skin = TestSkin.create();
        ProgressBar bar = new ProgressBar(skin, skin, "splash/bar_bg_", "splash/bar_gold_fill_", 300, 0.5f, 2f);
        assertEquals(300, bar.getPrefWidth(), 0);
        assertEquals(0.25f, bar.getFraction(), 1e-6);
        bar.setValue(3f, true);
        assertEquals(0.25f, bar.getFraction(), 1e-6);
        bar.act(1f);
        assertEquals(1f, bar.getFraction(), 1e-6);
    }

    /** The build screen's gold bar: the amount on the bar, the max on the line above until a title replaces it. */
    @Test
    public void goldBarShowsAmountAndMax() throws Exception {
        FallbackSkin skin = TestSkin.create();
        ResourceLabel gold = new ResourceLabel(skin, skin, "play/bar_gold_fill_", 200, BarFillMode.FILL_FROM_RIGHT,
                "common/icon_coin_large", 5, 1500, 2000, "resource-current", "resource-max");
        gold.setValue(1750, true);
        gold.setMax(5000);
        gold.setSize(gold.getPrefWidth(), gold.getPrefHeight());
        gold.validate();
        DecimalFormat format = new DecimalFormat();
        assertEquals(format.format(5000), labels(gold).get(0).getText().toString());
        assertEquals(format.format(1750), labels(gold).get(1).getText().toString());
        gold.setTitle("");
        assertEquals("", labels(gold).get(0).getText().toString());
    }

    /** The labels under a group, depth first. */
    static List<Label> labels(Group group) {
        List<Label> found = new ArrayList<>();
        for (Actor child : group.getChildren()) {
            if (child instanceof Label) found.add((Label) child);
            else if (child instanceof Group) found.addAll(labels((Group) child));
        }
        return found;
    }
}
