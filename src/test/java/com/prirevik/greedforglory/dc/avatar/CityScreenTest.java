package com.prirevik.greedforglory.dc.avatar;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.support.SoundManager;
import com.prirevik.greedforglory.ui.popup.ActionCostButton;
import com.prirevik.greedforglory.ui.popup.ChatPanel;
import com.prirevik.scene.cache.FallbackSkin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;

/** The city screen, its HUD built without GL or a camera: selecting a building shows that building's actions. */
public class CityScreenTest {

    private Application app;

    @After
    public void tearDown() {
        Gdx.app = app;
        MessageBus.clear();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void selectingABuildingShowsItsActions() throws Exception {
        Method create = Class.forName("com.prirevik.greedforglory.ui.popup.TestSkin").getDeclaredMethod("create");
        create.setAccessible(true);
        FallbackSkin skin = (FallbackSkin) create.invoke(null);
        // Stored preferences answer their defaults.
        Preferences prefs = (Preferences) Proxy.newProxyInstance(Preferences.class.getClassLoader(), new Class<?>[] {Preferences.class},
                (proxy, method, args) -> args != null && args.length == 2 ? args[1] : null);
        app = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getPreferences") ? prefs : method.invoke(app, args));
        // The backgrounds that are whole textures, which the game adds to the skin at start-up.
        for (String name : new String[] {"tools_bg", "chat_bg"}) {
            skin.add(name, new TextureRegion(skin.getRegion("common/icon_coin_large")), TextureRegion.class);
        }
        CityBuilder game = allocate(CityBuilder.class);
        set(game, "uiSkin", skin);
        set(game, "cityState", new PlayerData());
        // A player past the tutorial.
        ConfigProto config = new ConfigProto();
        config.tutorialStep = TutorialStep.END;
        set(game, "guildSnapshot", config);
        set(game, "chatPanel", new ChatPanel(skin, game));
        GameWorld world = new GameWorld(null, null, null, null, null, true, false);
        Building barracks = new Building(world);
        barracks.setType(BuildingType.BARRACKS);
        barracks.setLevel(1);

        // The screen without its constructor, which builds the 3-D camera.
        GameplayScreen screen = allocate(GameplayScreen.class);
        set(screen, "game", game);
        set(screen, "skin", skin);
        set(screen, "rootGroup", new Group());
        set(screen, "world", world);
        // Sound off.
        set(screen, "audioSettings", allocate(SoundManager.class));
        set(screen, "infoBuildings", new ArrayList<>());
        set(screen, "actionButtons", new HashMap<>());
        set(screen, "actionListener", new ForwardingResultCallback(screen));
        screen.initUi();

        screen.selectBuilding(barracks);
        Table actions = (Table) get(screen, "actionTable");
        Map<String, ActionCostButton> buttons = (Map<String, ActionCostButton>) get(screen, "actionButtons");
        Set<String> shown = new TreeSet<>();
        for (Map.Entry<String, ActionCostButton> entry : buttons.entrySet()) {
            if (actions.getChildren().contains(entry.getValue(), true)) shown.add(entry.getKey());
        }
        assertEquals(Set.of("BOOST", "INFO", "TRAIN", "UPGRADE"), shown);
        assertEquals(4, actions.getChildren().size);
        assertEquals(barracks, screen.infoBuildings.get(0));
        assertEquals(barracks, world.getHovered());
    }

    @SuppressWarnings("unchecked")
    private static <T> T allocate(Class<T> type) throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        return (T) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type);
    }

    private static Field field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }
}
