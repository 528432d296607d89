/*
 * Builds a FallbackSkin for tests with no GL context. create first replaces the global
 * Gdx.graphics and Gdx.app, which later tests then see too. Next it fills an empty skin with atlas
 * regions and fonts, all on one texture with no pixels. Last it loads colours and then styles,
 * whose entries look those resources up by name, so this order is needed.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Clipboard;
import com.prirevik.scene.cache.FallbackSkin;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * The game's UI skin for tests, built without a GL context: every region of the ui atlases on a
 * texture that holds no image, every font name on one parsed font, the colours and the styles of
 * uiskin-mdpi.json. Gdx.graphics answers an 800 x 480 screen and Gdx.app an empty clipboard.
 */
final class TestSkin {
    /**
     * Relative path, resolved against the working directory, so the tests must run from the
     * project root.
     */
    private static final File UI = new File("src/main/resources/ui");
    /**
     * Names the skin's styles ask for; each one gets the same parsed font.
     */
    private static final String[] FONTS = {"pb-shadow-44", "pb-shadow-40", "pb-shadow-34", "pb-shadow-30", "pb-shadow-24",
            "pb-shadow-20", "pb-shadow-16", "pb-shadow-12", "pb-shadow-10", "pb-shadow-8", "pb-20", "pb-24", "pb-12",
            "myriad-40", "myriad-34", "myriad-30", "myriad-24", "myriad-20", "myriad-16", "myriad-12"};

    static FallbackSkin create() throws Exception {
        // Screen size and density fixed at 800 x 480 and 1; any other call gets zero() of its
        // return type.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                (proxy, method, args) -> method.getName().equals("getWidth") ? (Object) 800
                        : method.getName().equals("getHeight") ? (Object) 480
                        : method.getName().equals("getDensity") ? (Object) 1f : zero(method.getReturnType()));
        Clipboard clipboard = (Clipboard) Proxy.newProxyInstance(Clipboard.class.getClassLoader(), new Class<?>[]{Clipboard.class},
                (proxy, method, args) -> method.getName().equals("getContents") ? "" : null);
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> method.getName().equals("getClipboard") ? clipboard : zero(method.getReturnType()));
        // FallbackSkin is made from a file, so an empty JSON object gives a skin with no resources
        // for the steps below to fill.
        File empty = File.createTempFile("skin", ".json");
        empty.deleteOnExit();
        new FileHandle(empty).writeString("{}", false);
        FallbackSkin skin = new FallbackSkin(new FileHandle(empty));

        Field data = Texture.class.getDeclaredField("data");
        data.setAccessible(true);
        // Allocated without its constructor, so no GL texture is created.
        Texture texture = TestAccess.allocate(Texture.class);
        // Every int getter answers 1024, so a region's texture coordinates divide by 1024 instead
        // of zero; a region 256 wide gets u2 = 256 / 1024 = 0.25.
        data.set(texture, Proxy.newProxyInstance(TextureData.class.getClassLoader(), new Class<?>[]{TextureData.class},
                (proxy, method, args) -> method.getName().startsWith("get") && method.getReturnType() == int.class ? 1024 : null));

        for (File atlas : UI.listFiles((dir, name) -> name.endsWith(".atlas"))) {
            // Only each region's name and size are kept; every region starts at (0, 0) on the
            // blank texture.
            for (TextureAtlasData.Region r : new TextureAtlasData(new FileHandle(atlas), new FileHandle(UI), false).getRegions()) {
                skin.add(r.name, new TextureRegion(texture, 0, 0, r.width, r.height), TextureRegion.class);
            }
        }
        // Parsed once; each font in the loop wraps this data with its own region of the blank
        // texture.
        BitmapFontData fontData = new BitmapFontData(new FileHandle(new File(UI, "Builder_20px.fnt")), false);
        for (String name : FONTS) {
            skin.add(name, new BitmapFont(fontData, new TextureRegion(texture), false), BitmapFont.class);
        }
        // Loaded before the styles so their colour names resolve.
        skin.load(new FileHandle(new File(UI, "colors.json")));
        skin.load(new FileHandle(new File(UI, "uiskin-mdpi.json")));
        return skin;
    }

    /** What an unanswered call returns: zero or false for primitives, else null. */
    private static Object zero(Class<?> type) {
        // Primitive return types need a boxed value; a null there would fail when the proxy
        // unboxes it.
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        return null;
    }
}
