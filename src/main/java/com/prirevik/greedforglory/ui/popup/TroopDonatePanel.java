/*
 * Builds the popup for donating troops to a chat request. A header row holds a received label,
 * icons of the troops already donated and a capacity text. Below it is a horizontally scrolling
 * row with one donate widget per eligible troop type. The widgets report to a TroopDonateForwarder
 * that wraps the caller's listener, so each accepted donation also updates this panel through the
 * package-private donatedCount, troopIcons and troopTable. setRequest loads a request into every
 * widget and the header, while refreshStats and setTroopDonations update single parts later.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.util.EnumMap;
import java.util.List;

public class TroopDonatePanel extends com.badlogic.gdx.scenes.scene2d.ui.Stack {
   /**
    * Donations counted for the current request; set from the message in setRequest and raised by
    * one per accepted troop in TroopDonateForwarder.
    */
   int           donatedCount;
   private ChatMessage request;
   TroopIconRow     troopIcons;
   private Label capacityLabel;
   Table            troopTable;
   private TroopDonateListener listener;

   public TroopDonatePanel(FallbackSkin skin, TroopDonateListener listener, CityBuilder app) {
      this.troopIcons = new TroopIconRow(skin);
      com.badlogic.gdx.scenes.scene2d.utils.Drawable bgDrawable = skin.getDrawable("chat/chat_sendtroops_bg");
      bgDrawable.setTopHeight(DisplayScale.scaleDp(45.0F));
      bgDrawable.setLeftWidth(0.0F);
      Table content = new Table().padTop(DisplayScale.scaleDp(0.0F)).padBottom(DisplayScale.scaleDp(50.0F));
      content.setBackground(skin.getDrawable("chat/chat_sendtroops_bg"));
      this.add(content);
      LabelStyle baseStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
      this.capacityLabel = new Label("", baseStyle);
      this.troopTable = new Table();
      ScrollPane troopScrollPane = new ScrollPane(this.troopTable);
      // The arguments (false, true) keep horizontal scrolling and disable vertical scrolling, so
      // the widgets stay in one scrolling line.
      troopScrollPane.setScrollingDisabled(false, true);
      // The first row has three columns: the received label, the icon row taking the spare width,
      // and the capacity label. The scroll pane below spans all three.
      content.add(new Label(Localization.getGenericString("DONATE_TROOP_RECEIVED"), baseStyle)).padLeft(DisplayScale.scale(20.0F)).expandY();
      content.add(this.troopIcons).expandX().left().fillX();
      content.add(this.capacityLabel).padRight(DisplayScale.scale(20.0F)).expandY();
      content.row();
      content.add(troopScrollPane).colspan(3).padBottom(DisplayScale.scaleDp(5.0F)).padTop(DisplayScale.scaleDp(5.0F));
      // The field holds the forwarder, not the given listener, so the widgets and hit both go
      // through it.
      this.listener = new TroopDonateForwarder(this, listener);

      // Only types whose level-1 armor from UnitStats is zero or more get a widget, in the order
      // of UnitType.values().
      for(UnitType unitType : UnitType.values()) {
         if(UnitStats.getArmor(unitType, 1) >= 0) {
            this.troopTable.add(new TroopDonateWidget(skin, unitType, this.listener)).padLeft(DisplayScale.scaleDp(5.0F)).padRight(DisplayScale.scaleDp(5.0F));
         }
      }

   }

   public void setRequest(ChatMessage chatMessage) {
      // The world is taken from the running application rather than from an argument, unlike
      // refreshStats, which is given the CityBuilder.
      GameWorld world = ((CityBuilder)Gdx.app.getApplicationListener()).getGameScreen().getWorld();
      long castleId = KingdomUtils.getCastleId(world);
      EnumMap armyMap = new EnumMap(UnitType.class);

      // Count the player's units that are not stationed in the castle
      for(Effect effect : world.getUnits()) {
         if(effect.getOwnerId() != castleId) {
            // A type not yet in the map starts at 0, so after the loop each type maps to its
            // number of matching units; two such archers give 2.
            Integer count = (Integer)armyMap.get(effect.getType());
            if(count == null) {
               count = Integer.valueOf(0);
            }

            armyMap.put(effect.getType(), Integer.valueOf(count.intValue() + 1));
         }
      }

      for(Actor actor : this.troopTable.getChildren()) {
         if(actor instanceof TroopDonateWidget) {
            TroopDonateWidget widget = (TroopDonateWidget)actor;
            Integer count = (Integer)armyMap.get(widget.getTroop());
            // A type with no matching unit gets 0 remaining.
            if(count == null) {
               count = Integer.valueOf(0);
            }

            widget.setUnit(chatMessage);
            widget.setRemaining(count.intValue());
         }
      }

      // Header icons are rebuilt from the message's donated units, so icons from an earlier
      // request do not carry over.
      this.troopIcons.clearIcons();

      for(BattleUnit unit : chatMessage.units) {
         this.troopIcons.addDonation(unit);
      }

      this.setDonatedCount(chatMessage.donationCount.intValue());
      this.donatedCount = chatMessage.donationCount.intValue();
      // The capacity text shows the request's filled space over its capacity.
      this.updateCapacityText(chatMessage.filledSpace.intValue(), chatMessage.capacity.intValue());
      this.request = chatMessage;
   }

   public void refreshStats(CityBuilder app) {
      // Sets each widget's level to the world's unit count for its troop type.
      World world = app.getGameScreen().getWorld();

      for(Actor actor : this.troopTable.getChildren()) {
         if(actor instanceof TroopDonateWidget) {
            TroopDonateWidget widget = (TroopDonateWidget)actor;
            widget.setLevel(world.getUnitCount(widget.getTroop()));
         }
      }

   }

   /**
    * Replaces the header icons with the given list; addDonation merges entries of the same type
    * into one icon.
    */
   public void setTroopDonations(List<BattleUnit> battleUnits) {
      this.troopIcons.clearIcons();

      for(BattleUnit unit : battleUnits) {
         this.troopIcons.addDonation(unit);
      }

   }

   private void updateCapacityText(int currentSpace, int maxSpace) {
      // The shown space is capped at the maximum: filled 23 with capacity 20 is shown as 20 of 20
      // through the DONATE_TROOP_CAPACITY format.
      int actualSpace = Math.min(currentSpace, maxSpace);
      this.capacityLabel.setText(Localization.formatString("DONATE_TROOP_CAPACITY", new Object[]{Integer.valueOf(actualSpace), Integer.valueOf(maxSpace)}));
   }

   void setDonatedCount(int pDonatedCount) {
      this.donatedCount = pDonatedCount;
   }

   @Override
   public Actor hit(float x, float y, boolean touchable) {
      // super.hit returns null when the point misses the panel and all its children. In that case,
      // on any platform other than desktop, clear goes to the forwarder, which passes it to the
      // caller's listener. The hit result is returned unchanged either way.
      Actor res = super.hit(x, y, touchable);
      // On touch devices a touch outside the panel dismisses it
      if(res == null && Gdx.app.getType() != ApplicationType.Desktop) {
         this.listener.clear();
      }

      return res;
   }
}
