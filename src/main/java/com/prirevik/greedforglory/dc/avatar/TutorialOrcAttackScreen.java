/*
 * Runs a scripted tutorial battle. It loads a supplied world in attack mode, places three
 * half-health knights that path towards the first ballista, and has the camera follow a knight,
 * pulling back after a timer fires. Building messages reach this screen through a
 * BuildingEventListener registered in the constructor. The screen marks itself closing during skin
 * setup. When no placed units remain, or back is pressed, loadParticlePools returns to the game
 * screen and refreshes the game.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.net.client.Message;
import com.prirevik.greedforglory.client.CameraSettings;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.combat.Pathfinder;
import com.prirevik.greedforglory.dc.combat.SequenceAction;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.entity.BattleState;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.event.TimedMessage;
import com.prirevik.greedforglory.dc.effects.LoadMode;

import java.util.LinkedList;
import java.util.List;

public class TutorialOrcAttackScreen extends BattleScene {

    /**
     * Camera follow settings; render widens their distance once spawnReady is set.
     */
    private CameraSettings knightMotion;
    private LinkedList<Vector2> spawnPoints = new LinkedList<Vector2>();
    private GameWorld tutorialWorld;
    /**
     * Set by ReadyTimerTask and cleared by render once the follow distance passes 130.
     */
    boolean spawnReady;

    public TutorialOrcAttackScreen(CityBuilder game, GameWorld tutorialWorld) {
        super(game, "tutorialOrcAttack");
        this.tutorialWorld = tutorialWorld;
        this.addManagedListener(TimedMessage.class, new BuildingEventListener(this));
        registerListeners();
        // Spawn points are in grid cells; loadSceneAssets scales them by the cell size.
        spawnPoints.add(new Vector2(-2F, 20F));
        spawnPoints.add(new Vector2(2F, 17F));
        spawnPoints.add(new Vector2(-10F, 13F));
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Marking closing here means a wrapping CameraTransitionScreen starts its exit as soon as
        // it has entered this screen.
        this.setClosing(true);
    }

    @Override
    protected void loadSceneAssets() {
        super.loadSceneAssets();
        loadWorldState(tutorialWorld, ActionMode.ATTACK);
        updateScore(battle);
        // Spawn point (-2, 20) with a cell size of 10, for example, is placed at (-20, 200).
        float unitsPerBlock = world.getGrid().getCellSize();
        Building ballista = null;
        // Only the first ballista found is targeted; with none, the knights keep their default
        // actions.
        for (Building building : battle.getBuildings()) {
            if (building.getType() == BuildingType.BALLISTA) {
                ballista = building;
                break;
            }
        }
        for (Vector2 spawnPoint : spawnPoints) {
            Unit knight = new Unit(world, UnitType.KNIGHT);
            // Half health also becomes the maximum, so health and maximum are equal at half the
            // normal value.
            knight.setHealth(knight.getMaxHealth() / 2);
            knight.setMaxHealthOverride((int)knight.getHealth());
            gameData.createUnit(knight, skin, actorGroup, LoadMode.FULL);
            knight.setTracking(true);
            placeUnit(knight, spawnPoint.x * unitsPerBlock, spawnPoint.y * unitsPerBlock, false);
            if (ballista != null) {
                knight.clearActions();
                SequenceAction<Effect> action = Pathfinder.findPathToWallSide(world, knight, ballista);
                if (action != null) {
                    knight.addAction(action);
                }
            }
            // This block runs for each spawn point, so the camera ends up following the last
            // knight, at pitch 60 - 5 = 55, and three timer tasks are scheduled.
            knightMotion = new CameraSettings();
            knightMotion.setDistance(50F);
            knightMotion.setPitch(60F);
            knightMotion.setRotation(0F);
            knightMotion.setPitch(knightMotion.getPitch() - 5F);
            camera.follow(knight, knightMotion);
            Timer.schedule(new ReadyTimerTask(this), 5F);
        }
        battle.setFastForward(true);
    }

    /**
     * Sums the damage values of all buildings into the battle's denominator; an empty building
     * list gives 0.
     */
    private static void updateScore(BattleState state) {
        int score = 0;
        for (TimedEntity x : state.getBuildings()) {
            score += BattleResolver.getDamageValue(x);
        }
        state.setDamageDenominator(score);
    }

    @Override
    protected void loadParticlePools() {
        super.loadParticlePools();
        // Leaves the battle for the game screen and refreshes it; both battle end and back press
        // come through here.
        game.returnToGameScreen();
        game.refreshGame();
    }
    
    @Override
    protected void initUi() {
        super.initUi();
        // Adds an empty dialog table inside a stack that fills the screen.
        Table baseTable = new Table();
        baseTable.setFillParent(true);
        Stack stack = new Stack();
        Table dialogTable = new Table();
        baseTable.add(stack).fill().expand();
        stack.add(dialogTable);
        rootGroup.addActor(baseTable);
    }

    @Override
    protected void copyBuilding(Building building) {
        // Records the destruction with BattleResolver instead of the inherited handling.
        BattleResolver.recordDestruction(battle, building);
    }

    @Override
    protected void onSimulationStep(long time) {
        super.onSimulationStep(time);
        // Once no placed units are left, the battle ends and the screen returns to the game.
        if (!(battle.getPlacedUnits().iterator().hasNext())) {
            battleOver = true;
            loadParticlePools();
        }
    }

    @Override
    public void render(float alpha) {
        if (knightMotion != null && spawnReady) {
            // Starting from 50, the distance goes 70, 90, 110, 130, 150 on successive frames; 150
            // is above 130, so the flag clears after five frames.
            knightMotion.setDistance(knightMotion.getDistance() + 20F);
            if (knightMotion.getDistance() > 130F) {
                spawnReady = false;
            }
        }
        super.render(alpha);
    }

    @Override
    public boolean handleBack() {
        // Always leaves the battle and reports that the screen may close.
        loadParticlePools();
        return true;
    }

    @Override
    public boolean loadLevel(List<Message> state, LoadMode mode) {
        // Ignores the supplied messages and reports success; the world is loaded from
        // tutorialWorld in loadSceneAssets instead.
        return true;
    }

}
