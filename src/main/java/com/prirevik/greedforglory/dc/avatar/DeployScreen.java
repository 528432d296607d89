/*
 * Abstract battle scene in which stored units are deployed onto a battle grid. queueUnits splits
 * military units by owner: units owned by the given kingdom wait in pendingUnits, and the rest go
 * to availableUnits with a count per type. If any units are pending, a kingdom flag unit is also
 * offered. deployAt places the first available unit of the selected button's type and updates the
 * counters. Placing the flag makes onSimulationStep release pending units from its position one at
 * a time. The constructor registers listeners that refresh the resource labels and report stolen
 * resources.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.client.CameraInputAdapter;
import com.prirevik.greedforglory.client.CameraSettings;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;
import com.prirevik.greedforglory.dc.game.event.TimedMessage;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.ResourceLabel;
import com.prirevik.greedforglory.ui.popup.TroopSelectButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DeployScreen extends BattleScene {
   private static final String TAG = DeployScreen.class.toString();
   protected ResourceLabel goldLabel;
   protected ResourceLabel ironLabel;
   protected ResourceLabel primaryCounter;
   protected ResourceLabel secondaryCounter;
   protected ImageButton deployButton;
   protected Image fadeImage;
   protected ScrollPane unitScrollPane;
   protected Stack selectionStack;
   protected Table gridTable;
   protected int rowSpacing;
   protected int columnSpacing;
   /**
    * When true, the first successful deploy switches the battle to fast-forward and begins it.
    */
   protected boolean autoDeploy = true;
   protected boolean showingDeploy = false;
   /**
    * One entry per unit type giving how many units of that type remain in availableUnits; deployAt
    * decrements it.
    */
   protected Array<BattleUnit> unitCounts = new Array<BattleUnit>();
   protected Array<Unit> availableUnits = new Array<Unit>();
   protected Array<Unit> pendingUnits = new Array<Unit>();
   protected ButtonGroup unitButtonGroup = new ButtonGroup();
   /**
    * Units placed so far, by type; the flag's entry starts at 0 and then counts the pending units
    * spawned from the flag.
    */
   protected List<BattleUnit> deployedCounts = new ArrayList<BattleUnit>();
   /**
    * Milliseconds until the next pending unit spawns; it is only consumed while spawnSource is
    * non-null, which happens after the flag has been deployed.
    */
   private long spawnTimerMs;
   private Unit spawnSource;
   /**
    * Serves as the gesture listener and is ticked every render frame.
    */
   private CameraInputAdapter inputHandler = new CameraInputAdapter(this, this);

   public DeployScreen(CityBuilder game, String nextScreenName) {
      super(game, nextScreenName);
      this.queueAsset("sound/Victory.ogg", Sound.class);
      this.queueAsset("sound/Victory_RainingCoins_LOOP.ogg", Sound.class);
      this.queueAsset("sound/FirstWinOfTheDay.ogg", Sound.class);
      this.addManagedListener(ModifierMessage.class, new ResourceChangeListener(this, game));
      this.addManagedListener(TimedMessage.class, new BuildingCaptureListener(this));
   }

   /**
    * A positive result lets BuildingCaptureListener report theft from the building for that
    * message duration.
    */
   protected abstract int getBuildingDeployLimit(Building building, float duration);

   /**
    * The castle id of the source world marks which units count as the player's own, so those are
    * held back as pending.
    */
   protected void addUnits(GameWorld sourceWorld) {
      this.queueUnits(sourceWorld.getUnits(), KingdomUtils.getCastleId(sourceWorld));
   }

   /**
    * Non-military units are skipped. Example: two units of type A owned by another kingdom, plus
    * three units owned by playerKingdomId, give availableUnits = [A, A, flag], unitCounts = {A:2,
    * KINGDOM_FLAG:1} and three pending units.
    */
   protected void queueUnits(Iterable<Unit> units, long playerKingdomId) {
      Iterator iterator = units.iterator();

      Unit flagUnit;
      while(iterator.hasNext()) {
         flagUnit = (Unit)iterator.next();
         if(UnitStats.isMilitary(flagUnit.getType())) {
            if(flagUnit.getOwnerId() == playerKingdomId) {
               this.pendingUnits.add(flagUnit);
            } else {
               this.availableUnits.add(flagUnit);
               boolean existing = false;

               Iterator countIterator = this.unitCounts.iterator();
               while(countIterator.hasNext()) {
                  BattleUnit count = (BattleUnit)countIterator.next();
                  if(count.unitType == flagUnit.getType()) {
                     existing = true;
                     ++count.count;
                     break;
                  }
               }

               if(!existing) {
                  BattleUnit newCount = new BattleUnit();
                  newCount.unitType = flagUnit.getType();
                  newCount.count = 1;
                  this.unitCounts.add(newCount);
               }
            }
         }
      }

      // Own units are spawned later from a single kingdom flag
      if(this.pendingUnits.size > 0) {
         flagUnit = new Unit(null, UnitType.KINGDOM_FLAG);
         this.availableUnits.add(flagUnit);
         BattleUnit flagCount = new BattleUnit();
         flagCount.unitType = UnitType.KINGDOM_FLAG;
         flagCount.count = 1;
         this.unitCounts.add(flagCount);
      }

   }

   /**
    * Builds views for the available units and then for the pending units, so all of them are
    * created before any is placed. For any mode other than NO_LOAD, particle effects already on a
    * unit's view are cleared first.
    */
   protected void loadUnits(LoadMode loadMode) {
      Iterator iterator = this.availableUnits.iterator();

      Unit unit;
      while(iterator.hasNext()) {
         unit = (Unit)iterator.next();
         if(loadMode != LoadMode.NO_LOAD) {
            ParticleLayer view = unit.getView();
            if(view != null) {
               view.clearEffects();
            }
         }

         this.gameData.createUnit(unit, this.skin, this.actorGroup, loadMode);
      }

      iterator = this.pendingUnits.iterator();

      while(iterator.hasNext()) {
         unit = (Unit)iterator.next();
         if(loadMode != LoadMode.NO_LOAD) {
            ParticleLayer unitViewLayer = unit.getView();
            if(unitViewLayer != null) {
               unitViewLayer.clearEffects();
            }
         }

         this.gameData.createUnit(unit, this.skin, this.actorGroup, loadMode);
      }

   }

   @Override
   protected InputProcessor createGestureListener() {
      return this.inputHandler;
   }

   /**
    * Casts the camera's pick ray through the tap onto a horizontal plane with normal Y and writes
    * the hit point into intersection. The point is snapped to the unit's block size, or to 1 when
    * that size is not positive. Returns false for a null type or a missed plane, otherwise whether
    * the grid accepts that spot.
    */
   public boolean tryDeployAt(UnitType unitType, float tapScreenX, float tapScreenY, Vector3 intersection) {
      boolean closeInEnough = false;
      if(unitType != null) {
         if(Intersector.intersectRayPlane(this.camera.getPickRay(tapScreenX, tapScreenY), new Plane(Vector3.Y, 1.0F), intersection)) {
            int blockSize = UnitStats.getBlockSize(unitType);
            if(blockSize > 0) {
               this.battle.getGrid().snapToGrid(intersection, blockSize);
               closeInEnough = this.battle.getGrid().canDeployAt(intersection.x, intersection.z, blockSize);
            } else {
               this.battle.getGrid().snapToGrid(intersection, 1);
               closeInEnough = this.battle.getGrid().canDeployAt(intersection.x, intersection.z, 1);
            }
         } else {
            GdxLog.error(TAG, "Tap location did not intersect with ground plane");
         }
      }
      return closeInEnough;
   }

   /**
    * Pending units are not counted here; they only appear through the flag entry in
    * availableUnits.
    */
   public boolean hasQueuedUnits() {
      return this.availableUnits.size > 0;
   }

   /**
    * The checked button sits inside a TroopSelectButton, whose troop gives the type. With nothing
    * checked, a persistent error prompt is shown and null is returned.
    */
   public UnitType getSelectedUnitType() {
      Button selectedTroopButton = this.unitButtonGroup.getChecked();
      if(selectedTroopButton == null) {
         ErrorPopup.showPersistent(ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.SELECT_UNIT_TO_DEPLOY), false);
         return null;
      } else {
         return ((TroopSelectButton)selectedTroopButton.getParent()).getTroop().unitType;
      }
   }

   /**
    * Deploys the first available unit matching the selected type at intersection's x and z; the
    * caller is expected to have validated the spot, for example with tryDeployAt. If no unit of
    * that type is left, nothing changes.
    */
   public void deployAt(Vector3 intersection) {
      UnitType unitType = this.getSelectedUnitType();
      if(unitType != null) {
         TroopSelectButton selectedTroopButton = (TroopSelectButton)this.unitButtonGroup.getChecked().getParent();
         Unit nextUnit = null;
         Iterator iterator = this.availableUnits.iterator();

         while(iterator.hasNext()) {
            Unit candidate = (Unit)iterator.next();
            if(candidate.getType() == unitType) {
               nextUnit = candidate;
               break;
            }
         }

         if(nextUnit != null) {
            // The fast-forward check makes this happen only on the first deploy, because later
            // calls find fast-forward already on.
            if(this.autoDeploy && !this.battle.isFastForward()) {
               this.battle.setFastForward(true);
               this.beginBattle();
            }

            // Removal is by identity, so only this unit instance leaves the list.
            this.availableUnits.removeValue(nextUnit, true);

            // Every unitCounts entry of this type is decremented, so the button refreshed below
            // can show the lower remaining count.
            Iterator countIterator = this.unitCounts.iterator();
            while(countIterator.hasNext()) {
               BattleUnit updateCount = (BattleUnit)countIterator.next();
               if(updateCount.unitType == unitType) {
                  --updateCount.count;
               }
            }

            selectedTroopButton.refresh();
            boolean existing = false;
            countIterator = this.deployedCounts.iterator();

            while(countIterator.hasNext()) {
               BattleUnit updateCount1 = (BattleUnit)countIterator.next();
               if(updateCount1.unitType == unitType) {
                  existing = true;
                  ++updateCount1.count;
                  break;
               }
            }

            if(!existing) {
               BattleUnit deployedCount = new BattleUnit();
               deployedCount.unitType = unitType;
               // The flag itself is not counted; the entry starts at 0 and grows as pending units
               // spawn from it.
               deployedCount.count = Integer.valueOf(unitType == UnitType.KINGDOM_FLAG?0:1);
               this.deployedCounts.add(deployedCount);
            }

            this.placeUnit(nextUnit, intersection.x, intersection.z, false);
            // Deploying the last available unit fades the unit picker out over 0.25 seconds and
            // removes it.
            if(this.availableUnits.size == 0 && this.unitScrollPane != null) {
               this.unitScrollPane.addAction(Actions.sequence(Actions.fadeOut(0.25F), Actions.removeActor()));
            }

            if(this.availableUnits.size == 0 && this.fadeImage != null) {
               // The fade ends by running ClearSelectionTask, which removes the image and the
               // selection stack.
               this.fadeImage.addAction(Actions.sequence(Actions.fadeOut(0.25F), Actions.run(new ClearSelectionTask(this))));
            }

            if(nextUnit.getType() == UnitType.KINGDOM_FLAG) {
               this.beginSpawning(nextUnit);
            }
         }
      }

   }

   /**
    * The first pending unit appears 175 ms after the flag is placed.
    */
   private void beginSpawning(Unit source) {
      this.spawnTimerMs = 175L;
      this.spawnSource = source;
   }

   /**
    * Advances the spawn timer by the step length and spawns one pending unit for each 175 ms
    * elapsed. Example: with the timer at 175 and a 400 ms step, it drops to -225, then goes to -50
    * and spawns a unit, then goes to 125 and spawns a second one. Each spawn increments the flag's
    * deployedCounts entry.
    */
   @Override
   protected void onSimulationStep(long sampleDurationMs) {
      super.onSimulationStep(sampleDurationMs);
      if(this.spawnSource != null) {
         this.spawnTimerMs -= sampleDurationMs;
         while(this.spawnTimerMs < 0L) {
            this.spawnTimerMs += 175L;
            if(this.pendingUnits.size == 0) {
               // With nothing left to spawn, a very large value ends the loop and keeps later
               // steps from spawning again, while spawnSource stays set.
               this.spawnTimerMs = 100000000L;
            } else {
               Unit spawnUnit = (Unit)this.pendingUnits.removeIndex(0);
               Vector3 sourcePosition = this.spawnSource.getPosition();
               // Units appear at the flag's current position, taken on each spawn.
               this.placeUnit(spawnUnit, sourcePosition.x, sourcePosition.z, true);
               Iterator iterator = this.deployedCounts.iterator();

               while(iterator.hasNext()) {
                  BattleUnit updateCount = (BattleUnit)iterator.next();
                  if(updateCount.unitType == UnitType.KINGDOM_FLAG) {
                     ++updateCount.count;
                     break;
                  }
               }
            }
         }
      }

   }

   @Override
   public void render(float deltaSeconds) {
      super.render(deltaSeconds);
      this.inputHandler.tick(deltaSeconds);
   }

   /**
    * The camera height is 120 during the DEPLOY_WIZARDS tutorial step and 40 otherwise. This gives
    * a follow distance of 105 or 185 and a maximum distance of 85 or 165. The target is the mean x
    * and z of all non-wall buildings; for example, buildings at x 10 and 30 give a target x of 20.
    */
   @Override
   public void focusCamera() {
      float buildingCount = 0.0F;
      float camHeight;
      if(this.game.getGuildSnapshot().tutorialStep == TutorialStep.DEPLOY_WIZARDS) {
         camHeight = 120.0F;
      } else {
         camHeight = 40.0F;
      }

      this.camera.setMaxDistance(225.0F - camHeight - 20.0F);
      CameraSettings cameraSettings = new CameraSettings();
      cameraSettings.setSmoothing(0.05F);
      cameraSettings.setDistance(225.0F - camHeight);
      cameraSettings.setPitch(40.0F);
      float centerX = 0.0F;
      float centerZ = 0.0F;
      Iterator iterator = this.world.getBuildings().iterator();

      while(iterator.hasNext()) {
         Building b = (Building)iterator.next();
         if(b.getType() != BuildingType.WALL) {
            centerX += b.getPosition().x;
            centerZ += b.getPosition().z;
            ++buildingCount;
         }
      }

      centerX /= buildingCount;
      centerZ /= buildingCount;
      cameraSettings.setTargetX(centerX);
      cameraSettings.setTargetZ(centerZ);
      this.camera.follow(cameraSettings);
   }
}
