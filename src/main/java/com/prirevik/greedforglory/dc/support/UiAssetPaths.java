/*
 * Turns game enums and product keys into the string names of UI images and building models, and
 * resizes scene2d images to a target size. Every mapper is a stateless static lookup: a switch or
 * suffix test picks a fixed string, and an unlisted value falls to a default entry instead of
 * failing. Some methods append a level number or a disabled suffix. The strings carry a prefix
 * such as build/, buy/, popup/, buildings/ or crossroads/ and no file extension. The two resize
 * helpers keep the aspect ratio by scaling width and height by one factor.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.CrossroadsChoice;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;

public class UiAssetPaths {
	/**
	 * Switching on a null category throws NullPointerException, as every enum switch here does;
	 * the default returns the treasure path.
	 */
	public static String buildingCategoryPath(BuildingCategory category) {
		switch (category) {
	    case ARMY:
	    	return "build/buildings_army";
	    case DEFENSES:
	    	return "build/buildings_defense";
		case RESOURCES:
			return "build/buildings_resource";
		case SHIELD:
			return "build/buildings_shield";
		case TREASURE:
			return "build/buildings_treasure";
		default:
	    	return "build/buildings_treasure";
	    }
	}
	
	/**
	 * Only the building types listed below get their own icon; any other type, such as TOWN_CENTER
	 * or KINGDOM_CASTLE, gets the war camp icon.
	 */
	public static String buildingBuildIconPath(BuildingType type, boolean isDisabled) {
		String bonusPath;
		switch (type) {
		case WALL:
			bonusPath = "build/build_defense_wall";
			break;
		case GOLD_HOARD:
			bonusPath = "build/build_resource_goldstorage";
			break;
		case IRON_PIT:
			bonusPath = "build/build_resource_ironstorage";
			break;
		case BALLISTA:
			bonusPath = "build/build_defense_ballista";
			break;
		case GOLD_MINE:
			bonusPath = "build/build_resource_goldmine";
			break;
		case IRON_QUARRY:
			bonusPath = "build/build_resource_ironquarry";
			break;
		case TREBUCHET:
			bonusPath = "build/build_defense_trebuchet";
			break;
		case BUILDER_SHOP:
			bonusPath = "build/build_resource_buildershut";
			break;
		case ARCHER_TOWER:
			bonusPath = "build/build_defense_archer";
			break;
		case BARRACKS:
			bonusPath = "build/build_army_barracks";
			break;
		case WAR_CAMP:
			bonusPath = "build/build_army_warcamp";
			break;
		case WIZARD_ROCKETS:
			bonusPath = "build/build_defense_rockets";
			break;
		case WIZARD_SPIRE:
			bonusPath = "build/build_defense_wizard";
			break;
		case TRAINING_GROUNDS:
			bonusPath = "build/build_army_training";
			break;
		case POISON_DART_TOWER:
			bonusPath = "build/build_defense_poisontower";
			break;
		case ICE_CATAPULT:
			bonusPath = "build/build_defense_icecatapult";
			break;
		case TRAP_SHOP:
			bonusPath = "build/build_army_trapshop";
			break;
		case EYE_TOWER:
			bonusPath = "build/build_defense_eyetower";
			break;
		default:
			bonusPath = "build/build_army_warcamp";
			break;
		}
		// For example, WALL with isDisabled true yields "build/build_defense_wall_disabled".
		return isDisabled ? bonusPath + "_disabled" : bonusPath;
	}
	
	/**
	 * The suffix rule is the same as in buildingBuildIconPath; an unlisted trap type gets the
	 * spike icon.
	 */
	public static String trapBuildIconPath(TrapType trapType, boolean isDisabled) {
		String bonusPath;
		switch (trapType) {
        case HOT_OIL:
        	bonusPath = "build/build_trap_oil";
        	break;
        case SCARECROW:
        	bonusPath = "build/build_trap_scarecrow";
        	break;
        case SNAP_VINES:
        	bonusPath = "build/build_trap_vines";
        	break;
        case SPIKE:
        	bonusPath = "build/build_trap_spike";
        	break;
        default:
        	bonusPath = "build/build_trap_spike";
        }
		return isDisabled ? bonusPath + "_disabled" : bonusPath;
	}
	
	/**
	 * Delegates unchanged to buildingLevelModelPath, so both return the same string for the same
	 * arguments.
	 */
	public static String buildingLevelPath(BuildingType type, int level) {
		return buildingLevelModelPath(type, level);
	}
	
	/**
	 * Amount products rise in steps: TEN maps to 1, HALF to 2 and FILL to 3 in the gold and iron
	 * names.
	 */
	public static String shopItemPath(ActionType key) {
		switch (key) {
		case TEN_GOLD:
			return "buy/buy_gold1";
		case TEN_IRON:
			return "buy/buy_iron1";
		case HALF_GOLD:
			return "buy/buy_gold2";
		case HALF_IRON:
			return "buy/buy_iron2";
		case FILL_GOLD:
			return "buy/buy_gold3";
		case FILL_IRON:
			return "buy/buy_iron3";
		case BUY_ONE_DAY_SHIELD:
			return "buy/shield_oneday";
		case BUY_TWO_DAY_SHIELD:
			return "buy/shield_twoday";
		case BUY_ONE_WEEK_SHIELD:
			return "buy/shield_week";
		default:
			return "";
		}
	}
	
	/**
	 * Only the end of the key is tested, so any prefix is allowed: "store.vip_90" gives the silver
	 * image, and a key ending in none of the three gives bronze. A null key throws.
	 */
	public static String vipBuyPath(String key) {
		if (key.endsWith("vip_30")) {
			return "buy/vip_buy_bronze";
		} else if (key.endsWith("vip_90")) {
			return "buy/vip_buy_silver";
		} else if (key.endsWith("vip_180")) {
			return "buy/vip_buy_gold";
		} else {
			return "buy/vip_buy_bronze";
		}
	}
	
	/**
	 * The key is not checked: "gold1" gives "buy/buy_gold1".
	 */
	public static String buyPathForKey(String key) {
		return "buy/buy_" + key;
	}

	/**
	 * Asset names do not always follow enum names; for example, BRUTE uses troll, HALFLING hobbit
	 * and KNIGHT ranger. The same 13 mappings and the archer fallback repeat in the info, queue,
	 * log and attack methods, so a new unit type needs an entry in each.
	 */
	public static String troopTrainIconPath(UnitType unitType) {
		switch (unitType) {
		case BRUTE:
			return "popup/icon_train_troll";
		case HALFLING:
			return "popup/icon_train_hobbit";
		case ELVEN_ARCHER:
			return "popup/icon_train_archer";
		case GOBLIN_MANIAC:
			return "popup/icon_train_goblin";
		case WIZARD:
			return "popup/icon_train_wizard";
		case KNIGHT:
			return "popup/icon_train_ranger";
		case GRIFFIN:
			return "popup/icon_train_griffin";
		case HEALER:
			return "popup/icon_train_healer";
		case DRAGON:
			return "popup/icon_train_dragon";
		case PHANTOM:
			return "popup/icon_train_phantom";
		case FIRE_DEMON:
			return "popup/icon_train_firedemon";
		case DRUID:
			return "popup/icon_train_druid";
		case STONE_GOLEM:
			return "popup/icon_train_stone_golem";
		default:
			return "popup/icon_train_archer";
		}
	}

	/**
	 * Asset names differ from trap names here: SCARECROW maps to fear and SNAP_VINES to vine.
	 */
	public static String trapPopupIconPath(TrapType trapType) {
		switch (trapType) {
		case HOT_OIL:
			return "popup/icon_trap_oil";
		case SCARECROW:
			return "popup/icon_trap_fear";
		case SNAP_VINES:
			return "popup/icon_trap_vine";
		case SPIKE:
			return "popup/icon_trap_spike";
		default:
			return "popup/trap_info_oil";
		}
	}
	
	public static String troopInfoImagePath(UnitType unitType) {
		switch (unitType) {
		case BRUTE:
			return "popup/image_info_troll";
		case HALFLING:
			return "popup/image_info_hobbit";
		case ELVEN_ARCHER:
			return "popup/image_info_archer";
		case GOBLIN_MANIAC:
			return "popup/image_info_goblin";
		case WIZARD:
			return "popup/image_info_wizard";
		case KNIGHT:
			return "popup/image_info_ranger";
		case GRIFFIN:
			return "popup/image_info_griffin";
		case HEALER:
			return "popup/image_info_healer";
		case DRAGON:
			return "popup/image_info_dragon";
		case PHANTOM:
			return "popup/image_info_phantom";
		case FIRE_DEMON:
			return "popup/image_info_firedemon";
		case DRUID:
			return "popup/image_info_druid";
		case STONE_GOLEM:
			return "popup/image_info_stone_golem";
		default:
			return "popup/image_info_archer";
		}
	}

	/**
	 * Unlisted trap types fall back to the oil image.
	 */
	public static String trapInfoPath(TrapType trapType) {
		switch (trapType) {
		case HOT_OIL:
			return "popup/trap_info_oil";
		case SCARECROW:
			return "popup/trap_info_scarecrow";
		case SNAP_VINES:
			return "popup/trap_info_vines";
		case SPIKE:
			return "popup/trap_info_spike";
		default:
			return "popup/trap_info_oil";
		}
	}
	
	public static String troopQueueIconPath(UnitType unitType) {
		switch (unitType) {
		case BRUTE:
			return "popup/icon_queue_troll";
		case HALFLING:
			return "popup/icon_queue_hobbit";
		case ELVEN_ARCHER:
			return "popup/icon_queue_archer";
		case GOBLIN_MANIAC:
			return "popup/icon_queue_goblin";
		case WIZARD:
			return "popup/icon_queue_wizard";
		case KNIGHT:
			return "popup/icon_queue_ranger";
		case GRIFFIN:
			return "popup/icon_queue_griffin";
		case HEALER:
			return "popup/icon_queue_healer";
		case DRAGON:
			return "popup/icon_queue_dragon";
		case PHANTOM:
			return "popup/icon_queue_phantom";
		case FIRE_DEMON:
			return "popup/icon_queue_firedemon";
		case DRUID:
			return "popup/icon_queue_druid";
		case STONE_GOLEM:
			return "popup/icon_queue_stone_golem";
		default:
			return "popup/icon_queue_archer";
		}
	}
	
	public static String troopLogIconPath(UnitType unitType) {
		switch (unitType) {
		case BRUTE:
			return "popup/icon_log_troll";
		case HALFLING:
			return "popup/icon_log_hobbit";
		case ELVEN_ARCHER:
			return "popup/icon_log_archer";
		case GOBLIN_MANIAC:
			return "popup/icon_log_goblin";
		case WIZARD:
			return "popup/icon_log_wizard";
		case KNIGHT:
			return "popup/icon_log_ranger";
		case GRIFFIN:
			return "popup/icon_log_griffin";
		case HEALER:
			return "popup/icon_log_healer";
		case DRAGON:
			return "popup/icon_log_dragon";
		case PHANTOM:
			return "popup/icon_log_phantom";
		case FIRE_DEMON:
			return "popup/icon_log_firedemon";
		case DRUID:
			return "popup/icon_log_druid";
		case STONE_GOLEM:
			return "popup/icon_log_stone_golem";
		default:
			return "popup/icon_log_archer";
		}
	}
	
	public static String troopAttackIconPath(UnitType unitType) {
		switch (unitType) {
		case BRUTE:
			return "popup/icon_attack_troll";
		case HALFLING:
			return "popup/icon_attack_hobbit";
		case ELVEN_ARCHER:
			return "popup/icon_attack_archer";
		case GOBLIN_MANIAC:
			return "popup/icon_attack_goblin";
		case WIZARD:
			return "popup/icon_attack_wizard";
		case KNIGHT:
			return "popup/icon_attack_ranger";
		case GRIFFIN:
			return "popup/icon_attack_griffin";
		case HEALER:
			return "popup/icon_attack_healer";
		case DRAGON:
			return "popup/icon_attack_dragon";
		case PHANTOM:
			return "popup/icon_attack_phantom";
		case FIRE_DEMON:
			return "popup/icon_attack_firedemon";
		case DRUID:
			return "popup/icon_attack_druid";
		case STONE_GOLEM:
			return "popup/icon_attack_stone_golem";
		default:
			return "popup/icon_attack_archer";
		}
	}
	
	/**
	 * The level is appended with no range check, so ARCHER_TOWER at level 3 gives
	 * "buildings/Archer_Tower_Level3". BUILDER_SHOP alone returns a fixed name with no level, and
	 * unlisted types use the barracks name.
	 */
	public static String buildingLevelModelPath(BuildingType type, int level) {
		switch (type) {
		case ARCHER_TOWER:
			return "buildings/Archer_Tower_Level" + level;
		case BALLISTA:
			return "buildings/Ballista_Level" + level;
		case BARRACKS:
			return "buildings/Barracks_Level" + level;
		case BUILDER_SHOP:
			return "build/build_resource_buildershut";
		case GOLD_HOARD:
			return "buildings/Gold_Storage_Level" + level;
		case GOLD_MINE:
			return "buildings/Gold_Mine_Level" + level;
		case IRON_PIT:
			return "buildings/Iron_Stockpile_Level" + level;
		case IRON_QUARRY:
			return "buildings/Iron_Quarry_Level" + level;
		case TRAINING_GROUNDS:
			return "buildings/Training_Grounds_Level" + level;
		case TREBUCHET:
			return "buildings/Trebuchet_Level" + level;
		case WALL:
			return "buildings/Wall_Level" + level;
		case WAR_CAMP:
			return "buildings/Warcamp_Level" + level;
		case WIZARD_ROCKETS:
			return "buildings/Rockets_Level" + level;
		case WIZARD_SPIRE:
			return "buildings/Wizard_Tower_Level" + level;
		case POISON_DART_TOWER:
			return "buildings/Poison_Dart_Tower_Level" + level;
		case ICE_CATAPULT:
			return "buildings/Ice_Catapult_Level" + level;
		case TRAP_SHOP:
			return "buildings/Trapshop_Level" + level;
		case EYE_TOWER:
			return "buildings/Eye_Tower_Level" + level;
		case TOWN_CENTER:
			return "buildings/City_Center_Level" + level;
		case KINGDOM_CASTLE:
			return "buildings/Castle_Level" + level;
		default:
			return "buildings/Barracks_Level" + level;
		}
	}

	/**
	 * Scales the image's width and height so neither exceeds sze, keeping their ratio; an image
	 * already within sze is left untouched.
	 */
	public static void shrinkToFit(Image image, float sze) {
		// The width pass runs first: 200 by 100 with sze 50 uses scale 0.25 and becomes 50 by 25.
		if (image.getWidth() > sze) {
			float scale = (sze / image.getWidth());
			image.setWidth(image.getWidth() * scale);
			image.setHeight(image.getHeight() * scale);
		}
		// This pass is needed for tall images: 200 by 400 with sze 100 is 100 by 200 after the
		// width pass, then scale 0.5 gives 50 by 100.
		if (image.getHeight() > sze) {
			float scale = (sze / image.getHeight());
			image.setHeight(image.getHeight() * scale);
			image.setWidth(image.getWidth() * scale);
		}
	}
	
	/**
	 * Scales up until both width and height are at least sze, keeping their ratio; the result may
	 * exceed sze on one side.
	 */
	public static void growToFit(Image image, float sze) {
		// 20 by 40 with sze 80 uses scale 4 and becomes 80 by 160, so the height pass then does
		// nothing.
		if (image.getWidth() < sze) {
			float scale = (sze / image.getWidth());
			image.setWidth(image.getWidth() * scale);
			image.setHeight(image.getHeight() * scale);
		}
		// This pass catches wide images: 40 by 20 with sze 80 becomes 80 by 40 after the width
		// pass, then scale 2 gives 160 by 80.
		if (image.getHeight() < sze) {
			float scale = (sze / image.getHeight());
			image.setWidth(image.getWidth() * scale);
			image.setHeight(image.getHeight() * scale);
		}
	}
	
	/**
	 * Picks the name for one to six choices; any other value gets the four-choice name.
	 */
	public static String crossroadsChoicePath(CrossroadsChoice choiceCount) {
		switch(choiceCount) {
		case ONE:
			return "crossroads/crossroads_choose_one";
		case TWO:
			return "crossroads/crossroads_choose_two";
		case THREE:
			return "crossroads/crossroads_choose_three";
		case FOUR:
			return "crossroads/crossroads_choose_four";
		case FIVE:
			return "crossroads/crossroads_choose_five";
		case SIX:
			return "crossroads/crossroads_choose_six";
		default:
			return "crossroads/crossroads_choose_four";
		}
	}
}
