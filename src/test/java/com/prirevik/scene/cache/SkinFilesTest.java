/*
 * Reads the UI resources straight from the source tree and checks that every string field of every
 * style in the four density skins names something known: a region of uiskin.atlas, one of the
 * listed font names or a colour key of colors.json. Each top-level key of a skin must also load as
 * a class, and each skin must define the error_popup window style and the error-text and
 * error-info-text label styles.
 */
package com.prirevik.scene.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SkinFilesTest {
    private static final File UI = new File("src/main/resources/ui");

    /**
     * Skin.load resolves every name in a style when the skin is read at boot: each must be a region
     * of ui/uiskin.atlas, a font that CityBuilder.loadFonts adds or a colour of ui/colors.json.
     */
    @Test
    public void everySkinNameResolvesAndErrorPopupStylesExist() throws Exception {
        // Fonts are in none of the files read here, so their names are kept by hand; a style using
        // a font missing from this list fails the assertion.
        Set<String> names = new HashSet<>(Arrays.asList("pb-shadow-44", "pb-shadow-40", "pb-shadow-34", "pb-shadow-30",
                "pb-shadow-24", "pb-shadow-20", "pb-shadow-16", "pb-shadow-12", "pb-shadow-10", "pb-shadow-8", "pb-20",
                "pb-24", "pb-12", "myriad-40", "myriad-34", "myriad-30", "myriad-24", "myriad-20", "myriad-16", "myriad-12"));
        for (TextureAtlasData.Region r : new TextureAtlasData(new FileHandle(new File(UI, "uiskin.atlas")), new FileHandle(UI), false).getRegions()) {
            names.add(r.name);
        }
        // The colours are the entries inside the file's first child, so .child().child() steps to
        // the first of them and the loop collects each key.
        for (JsonValue c = new JsonReader().parse(new FileHandle(new File(UI, "colors.json"))).child().child(); c != null; c = c.next()) {
            names.add(c.name());
        }
        for (String dpi : new String[]{"mdpi", "hdpi", "xhdpi", "xxhdpi"}) {
            JsonValue skin = new JsonReader().parse(new FileHandle(new File(UI, "uiskin-" + dpi + ".json")));
            for (JsonValue type = skin.child(); type != null; type = type.next()) {
                // Throws ClassNotFoundException, failing the test, when a top-level key is not a
                // class on the test classpath.
                Class.forName(type.name());
                for (JsonValue style = type.child(); style != null; style = style.next()) {
                    for (JsonValue field = style.child(); field != null; field = field.next()) {
                        // Only string values are checked; numbers, booleans and nested objects
                        // pass, and the message names the density, style and field that failed.
                        assertTrue(dpi + " " + style.name() + "." + field.name(), !field.isString() || names.contains(field.asString()));
                    }
                }
            }
            assertNotNull(skin.get("com.badlogic.gdx.scenes.scene2d.ui.Window$WindowStyle").get("error_popup"));
            assertNotNull(skin.get("com.badlogic.gdx.scenes.scene2d.ui.Label$LabelStyle").get("error-text"));
            assertNotNull(skin.get("com.badlogic.gdx.scenes.scene2d.ui.Label$LabelStyle").get("error-info-text"));
        }
    }
}
