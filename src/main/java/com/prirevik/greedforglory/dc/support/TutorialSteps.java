/*
 * Drives tutorial progress over the TutorialStep constants, whose declaration order defines the
 * sequence: nextStep, previousStep and isAfter work on ordinals, with fixed exceptions around
 * START, GOODBYE and END. Fixed step sets classify steps for the is-queries. resolveStep works out
 * where to resume from the world state: it jumps past steps for buildings the player already has
 * and sends the player back to the earliest building still missing. advanceStep and
 * updateBuildingStep move the tutorial forward as the player acts. Skipped and reached steps are
 * reported to the TutorialListener, and building checks count the world's buildings of a type,
 * optionally only finished ones.
 */
package com.prirevik.greedforglory.dc.support;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.ui.popup.TutorialListener;

import java.util.EnumSet;
import java.util.Set;

public class TutorialSteps {

    /**
     * Steps that pick a building to construct; getBuildingType maps exactly these to a type.
     */
    private static final Set<TutorialStep> buildSteps = EnumSet.of(TutorialStep.BUILD_BALLISTA, TutorialStep.BUILD_BARRACKS, TutorialStep.BUILD_HOARD,
            TutorialStep.BUILD_QUARRY, TutorialStep.BUILD_STOCKPILE, TutorialStep.NEW_BUILDER);

    /**
     * FINISH_BUILDER counts as a place step here, pairing with NEW_BUILDER among the build steps.
     */
    private static final Set<TutorialStep> placeSteps = EnumSet.of(TutorialStep.PLACE_BALLISTA, TutorialStep.PLACE_BARRACKS, TutorialStep.PLACE_HOARD,
            TutorialStep.PLACE_QUARRY, TutorialStep.PLACE_STOCKPILE, TutorialStep.FINISH_BUILDER);

    /**
     * isFinishStep on these makes skipCompletedSteps count only buildings whose construction has
     * ended.
     */
    private static final Set<TutorialStep> finishSteps = EnumSet.of(TutorialStep.FINISH_BALLISTA, TutorialStep.FINISH_BARRACKS, TutorialStep.FINISH_HOARD,
            TutorialStep.FINISH_STOCKPILE, TutorialStep.FINISH_QUARRY, TutorialStep.UPGRADE_FINISH);

    private static final Set<TutorialStep> orcAttackSteps = EnumSet.of(TutorialStep.ORC_ATTACK, TutorialStep.ATTACK_ORCS);

    /**
     * ORC_ATTACK belongs both to this set and to the orc attack set.
     */
    private static final Set<TutorialStep> orcGoldSteps = EnumSet.of(TutorialStep.ORC_GOLD, TutorialStep.ORC_ATTACK, TutorialStep.ORC);

    private static final Set<TutorialStep> introSteps = EnumSet.of(TutorialStep.START, TutorialStep.INTRO, TutorialStep.ORC, TutorialStep.ORC_ATTACK,
            TutorialStep.REPAIR_ORC_ATTACK, TutorialStep.ATTACK_ORCS, TutorialStep.IRON_INTRO, TutorialStep.STOCKPILE_INTRO, TutorialStep.ORC_GOLD,
            TutorialStep.TRAIN_COMPLETE, TutorialStep.ATTACK_FINISH, TutorialStep.UPGRADE_COMPLETE, TutorialStep.GOODBYE);

    /**
     * isSkippable returns false only for these steps.
     */
    private static final Set<TutorialStep> blockingSteps = EnumSet.of(TutorialStep.FINISH_BUILDER, TutorialStep.PLACE_QUARRY, TutorialStep.FINISH_QUARRY,
            TutorialStep.PLACE_STOCKPILE, TutorialStep.FINISH_STOCKPILE, TutorialStep.PLACE_HOARD, TutorialStep.FINISH_HOARD, TutorialStep.PLACE_BARRACKS,
            TutorialStep.FINISH_BARRACKS, TutorialStep.FINISH_TRAINING, TutorialStep.ATTACK_INTRO, TutorialStep.UPGRADE_FINISH, TutorialStep.END);

    /**
     * isUpgradeStep is true for these, SKIP and GOODBYE included.
     */
    private static final Set<TutorialStep> upgradeSteps = EnumSet.of(TutorialStep.UPGRADE_INTRO, TutorialStep.UPGRADE_FINISH, TutorialStep.UPGRADE_COMPLETE,
            TutorialStep.GOODBYE, TutorialStep.SKIP);

    /**
     * START and GOODBYE have fixed successors and END has none; every other step moves to the next
     * constant in declaration order, so reordering TutorialStep changes the sequence.
     */
    public static TutorialStep nextStep(TutorialStep step) {
        if (step == TutorialStep.START) {
            return TutorialStep.INTRO;
        } else if (step == TutorialStep.GOODBYE) {
            return TutorialStep.END;
        } else if (step == TutorialStep.END) {
            throw new IllegalArgumentException("There is no step after END");
        }
        return TutorialStep.values()[step.ordinal() + 1];
    }

    /**
     * Mirrors nextStep: INTRO goes back to START, END goes back to GOODBYE, START throws, and the
     * rest take the previous constant.
     */
    public static TutorialStep previousStep(TutorialStep step) {
        if (step == TutorialStep.INTRO) {
            return TutorialStep.START;
        } else if (step == TutorialStep.END) {
            return TutorialStep.GOODBYE;
        } else if (step == TutorialStep.START) {
            throw new IllegalArgumentException("There is no step before START");
        }
        return TutorialStep.values()[step.ordinal() - 1];
    }

    public static boolean isUpgradeStep(TutorialStep step) {
        return upgradeSteps.contains(step);
    }

    public static boolean isOrcGoldStep(TutorialStep step) {
        return orcGoldSteps.contains(step);
    }

    public static boolean isIntroStep(TutorialStep step) {
        return introSteps.contains(step);
    }

    /**
     * True for every step outside blockingSteps.
     */
    public static boolean isSkippable(TutorialStep step) {
        return !blockingSteps.contains(step);
    }

    public static boolean isOrcAttackStep(TutorialStep step) {
        return orcAttackSteps.contains(step);
    }

    public static boolean isBuildStep(TutorialStep step) {
        return buildSteps.contains(step);
    }

    /**
     * Covers only the build steps; any other step yields DEFAULT, not null.
     */
    public static BuildingType getBuildingType(TutorialStep step) {
        switch (step) {
            case BUILD_BALLISTA:
                return BuildingType.BALLISTA;
            case BUILD_BARRACKS:
                return BuildingType.BARRACKS;
            case BUILD_HOARD:
                return BuildingType.GOLD_HOARD;
            case BUILD_QUARRY:
                return BuildingType.IRON_QUARRY;
            case BUILD_STOCKPILE:
                return BuildingType.IRON_PIT;
            case NEW_BUILDER:
                return BuildingType.BUILDER_SHOP;
            default:
                return BuildingType.DEFAULT;
        }
    }

    public static boolean isPlaceStep(TutorialStep step) {
        return placeSteps.contains(step);
    }

    public static boolean isFinishStep(TutorialStep step) {
        return finishSteps.contains(step);
    }

    public static boolean isEnterNameStep(TutorialStep step) {
        return step == TutorialStep.ENTER_NAME;
    }

    public static TutorialStep resolveStep(TutorialStep step, CityBuilder game, World world, Session session, TutorialListener listener) {
        // The whole remainder is reported step by step through onStepSkipped, END is then
        // announced with onStep, and END is returned; a step already at END reports nothing.
        if (world.getTownCenterLevel() > 1) {
            if (step != TutorialStep.END) {
                // beyond the first town center level the rest of the tutorial is skipped
                while (step != TutorialStep.END) {
                    listener.onStepSkipped(step);
                    step = nextStep(step);
                }
                listener.onStep(step);
            }
        } else {
            // skip past the steps for a building the player already has
            if (step == TutorialStep.BUILD_BALLISTA || step == TutorialStep.PLACE_BALLISTA || step == TutorialStep.FINISH_BALLISTA) {
                // These blocks run in sequence, not as else-ifs, so a step moved past one building
                // can then be moved past the next; buildings count even while under construction.
                // Example: at PLACE_HOARD with a hoard started, each step from PLACE_HOARD on is
                // reported skipped until the step after FINISH_HOARD is reached.
                if (countBuildings(world, BuildingType.BALLISTA, false) > 0) {
                    step = advanceUntil(step, nextStep(TutorialStep.FINISH_BALLISTA), listener);
                }
            }
            if (step == TutorialStep.BUILD_HOARD || step == TutorialStep.PLACE_HOARD || step == TutorialStep.FINISH_HOARD) {
                if (countBuildings(world, BuildingType.GOLD_HOARD, false) > 0) {
                    step = advanceUntil(step, nextStep(TutorialStep.FINISH_HOARD), listener);
                }
            }
            if (step == TutorialStep.BUILD_QUARRY || step == TutorialStep.PLACE_QUARRY || step == TutorialStep.FINISH_QUARRY) {
                if (countBuildings(world, BuildingType.IRON_QUARRY, false) > 0) {
                    step = advanceUntil(step, nextStep(TutorialStep.FINISH_QUARRY), listener);
                }
            }
            if (step == TutorialStep.BUILD_STOCKPILE || step == TutorialStep.PLACE_STOCKPILE || step == TutorialStep.FINISH_STOCKPILE) {
                if (countBuildings(world, BuildingType.IRON_PIT, false) > 0) {
                    step = advanceUntil(step, nextStep(TutorialStep.FINISH_STOCKPILE), listener);
                }
            }
            if (step == TutorialStep.BUILD_BARRACKS || step == TutorialStep.PLACE_BARRACKS || step == TutorialStep.FINISH_BARRACKS) {
                if (countBuildings(world, BuildingType.BARRACKS, false) > 0) {
                    step = advanceUntil(step, nextStep(TutorialStep.FINISH_BARRACKS), listener);
                }
            }

            // Then moves past any further steps whose building already exists, as advanceStep
            // does.
            step = skipCompletedSteps(world, session, step, listener);

            // go back to the earliest passed step whose building is still missing
            if (isAfter(step, TutorialStep.UPGRADE_COMPLETE) && world.getTownCenterLevel() < 2) {
                // The first matching check wins, in this priority: town center upgrade, second
                // builder shop, ballista, hoard, quarry, stockpile, barracks. Example: a step past
                // FINISH_QUARRY with no iron quarry returns BUILD_QUARRY even if later buildings
                // exist. Moves backwards are not reported to the listener.
                step = TutorialStep.UPGRADE_INTRO;
            } else if (isAfter(step, TutorialStep.FINISH_BUILDER) && countBuildings(world, BuildingType.BUILDER_SHOP, false) < 2) {
                step = TutorialStep.NEW_BUILDER;
            } else if (isAfter(step, TutorialStep.FINISH_BALLISTA) && countBuildings(world, BuildingType.BALLISTA, false) < 1) {
                step = TutorialStep.BUILD_BALLISTA;
            } else if (isAfter(step, TutorialStep.FINISH_HOARD) && countBuildings(world, BuildingType.GOLD_HOARD, false) < 1) {
                step = TutorialStep.BUILD_HOARD;
            } else if (isAfter(step, TutorialStep.FINISH_QUARRY) && countBuildings(world, BuildingType.IRON_QUARRY, false) < 1) {
                step = TutorialStep.BUILD_QUARRY;
            } else if (isAfter(step, TutorialStep.FINISH_STOCKPILE) && countBuildings(world, BuildingType.IRON_PIT, false) < 1) {
                step = TutorialStep.BUILD_STOCKPILE;
            } else if ((isAfter(step, TutorialStep.FINISH_BARRACKS) || isAfter(step, TutorialStep.FINISH_TRAINING)) && (countBuildings(world,
                    BuildingType.BARRACKS, false) == 0)) {
                step = TutorialStep.BUILD_BARRACKS;
            } else {
                // With nothing missing, a half-done place step restarts at its build step,
                // FINISH_BUILDER at NEW_BUILDER and DEPLOY_WIZARDS at ATTACK_ORCS; other steps
                // stay.
                switch (step) {
                    case DEPLOY_WIZARDS:
                        step = TutorialStep.ATTACK_ORCS;
                        break;
                    case FINISH_BUILDER:
                        step = TutorialStep.NEW_BUILDER;
                        break;
                    case PLACE_BALLISTA:
                        step = TutorialStep.BUILD_BALLISTA;
                        break;
                    case PLACE_BARRACKS:
                        step = TutorialStep.BUILD_BARRACKS;
                        break;
                    case PLACE_HOARD:
                        step = TutorialStep.BUILD_HOARD;
                        break;
                    case PLACE_QUARRY:
                        step = TutorialStep.BUILD_QUARRY;
                        break;
                    case PLACE_STOCKPILE:
                        step = TutorialStep.BUILD_STOCKPILE;
                        break;
                }
            }
        }
        return step;
    }

    /**
     * Reports every step from step up to, but not including, finalStep, then returns finalStep;
     * equal inputs report nothing.
     */
    private static TutorialStep advanceUntil(TutorialStep step, TutorialStep finalStep, TutorialListener listener) {
        while (step != finalStep) {
            listener.onStepSkipped(step);
            step = nextStep(step);
        }
        return finalStep;
    }

    /**
     * START is never after anything and nothing is after END; after that, END is after everything
     * and everything is after START. The END check on step2 comes first, so isAfter(END, END) is
     * false. Otherwise declaration order decides, and a step is never after itself.
     */
    public static boolean isAfter(final TutorialStep step1, final TutorialStep step2) {
        if (step1 == TutorialStep.START) {
            return false;
        } else if (step2 == TutorialStep.END) {
            return false;
        } else if (step1 == TutorialStep.END) {
            return true;
        } else if (step2 == TutorialStep.START) {
            return true;
        }

        return step1.ordinal() > step2.ordinal();
    }

    /**
     * The building a finishing step waits on: training steps map to barracks, upgrade steps to the
     * town center, and any other step to null.
     */
    public static BuildingType getFinishingType(TutorialStep step) {
        switch (step) {
            case FINISH_BUILDER:
                return BuildingType.BUILDER_SHOP;
            case FINISH_BALLISTA:
                return BuildingType.BALLISTA;
            case FINISH_BARRACKS:
                return BuildingType.BARRACKS;
            case FINISH_HOARD:
                return BuildingType.GOLD_HOARD;
            case FINISH_QUARRY:
                return BuildingType.IRON_QUARRY;
            case FINISH_STOCKPILE:
                return BuildingType.IRON_PIT;
            case TRAIN_TROOPS_INTRO:
                return BuildingType.BARRACKS;
            case FINISH_TRAINING:
                return BuildingType.BARRACKS;
            case UPGRADE_INTRO:
                return BuildingType.TOWN_CENTER;
            case UPGRADE_FINISH:
                return BuildingType.TOWN_CENTER;
            default:
                return null;
        }
    }

    /**
     * Also maps the intro steps ORC_GOLD, IRON_INTRO and STOCKPILE_INTRO, so skipCompletedSteps
     * can pass them once their building exists; ballista steps map to null, which stops that
     * skipping.
     */
    public static BuildingType getBuildingTypeForStep(TutorialStep step) {
        switch (step) {
            case BUILD_BARRACKS:
            case PLACE_BARRACKS:
            case FINISH_BARRACKS:
            case ORC_GOLD:
                return BuildingType.BARRACKS;
            case FINISH_BUILDER:
            case NEW_BUILDER:
                return BuildingType.BUILDER_SHOP;
            case BUILD_HOARD:
            case PLACE_HOARD:
            case FINISH_HOARD:
            case IRON_INTRO:
                return BuildingType.GOLD_HOARD;
            case BUILD_QUARRY:
            case PLACE_QUARRY:
            case FINISH_QUARRY:
                return BuildingType.IRON_QUARRY;
            case BUILD_STOCKPILE:
            case PLACE_STOCKPILE:
            case FINISH_STOCKPILE:
            case STOCKPILE_INTRO:
                return BuildingType.IRON_PIT;
            default:
                return null;
        }
    }

    /**
     * If the current step already waits on this building type, onAttack fires; otherwise onStep
     * announces the finish step while at most one such building is finished. Example: the first
     * finished quarry gives a count of 1 and announces FINISH_QUARRY, while a second gives 2 and
     * announces nothing.
     */
    public static void updateBuildingStep(TimedEntity buildingEntity, TutorialStep step, TutorialListener listener) {
        final BuildingType buildingType = buildingEntity.getType();

        switch (buildingType) {
            case BALLISTA:
                if (step == TutorialStep.FINISH_BALLISTA) {
                    listener.onAttack();
                    return;
                }
                // The count leaves out buildings still under construction, including the given one
                // if its build end time is still positive.
                if (countBuildings(buildingEntity.getWorld(), buildingType, true) <= 1) {
                    listener.onStep(TutorialStep.FINISH_BALLISTA);
                }
                break;
            case IRON_QUARRY:
                if (step == TutorialStep.FINISH_QUARRY) {
                    listener.onAttack();
                    return;
                }
                if (countBuildings(buildingEntity.getWorld(), buildingType, true) <= 1) {
                    listener.onStep(TutorialStep.FINISH_QUARRY);
                }
                break;
            case IRON_PIT:
                if (step == TutorialStep.FINISH_STOCKPILE) {
                    listener.onAttack();
                    return;
                }
                if (countBuildings(buildingEntity.getWorld(), buildingType, true) <= 1) {
                    listener.onStep(TutorialStep.FINISH_STOCKPILE);
                }
                break;
            case GOLD_HOARD:
                if (step == TutorialStep.FINISH_HOARD) {
                    listener.onAttack();
                    return;
                }
                if (countBuildings(buildingEntity.getWorld(), buildingType, true) <= 1) {
                    listener.onStep(TutorialStep.FINISH_HOARD);
                }
                break;
            case BARRACKS:
                if (step == TutorialStep.FINISH_BARRACKS) {
                    listener.onAttack();
                    return;
                }
                if (countBuildings(buildingEntity.getWorld(), buildingType, true) <= 1) {
                    listener.onStep(TutorialStep.FINISH_BARRACKS);
                }
                break;
            // Builder shops, the town center and other types leave the tutorial untouched.
            default:
                return;
        }
    }

    /**
     * A build end time above 0 marks a building as unfinished; with excludeUnderConstruction
     * false, every building of the type counts.
     */
    private static int countBuildings(World world, BuildingType buildingType, boolean excludeUnderConstruction) {
        int count = 0;
        for (TimedEntity counting : world.getBuildings()) {
            if (counting.getType() == buildingType) {
                if (!excludeUnderConstruction || counting.getBuildEndTime() <= 0L) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * input must not be END, since nextStep throws on it. The listener gets the original input and
     * the final output in onStepChange, plus onStep(END) when the tutorial ends.
     */
    public static TutorialStep advanceStep(World world, Session session, TutorialStep input, TutorialListener listener) {
        TutorialStep output = nextStep(input);
        output = skipCompletedSteps(world, session, output, listener);
        listener.onStepChange(input, output);
        if (output == TutorialStep.END) {
            listener.onStep(TutorialStep.END);
        }
        return output;
    }

    /**
     * Loops until a step is not yet satisfied; END maps to no building, so the loop stops there at
     * the latest.
     */
    private static TutorialStep skipCompletedSteps(World world, Session session, TutorialStep input, TutorialListener listener) {
        while (true) {
            // Training steps are passed once the world holds at least 20 knights; continue
            // re-checks the new step from the top.
            if (input == TutorialStep.FINISH_TRAINING || input == TutorialStep.TRAIN_TROOPS_INTRO) {
                int trainCount = 0;
                for (Effect effect : world.getUnits()) {
                    trainCount = (effect.getType() == UnitType.KNIGHT) ? trainCount + 1 : trainCount;
                }
                if (trainCount >= 20) {
                    listener.onStepSkipped(input);
                    input = nextStep(input);
                    continue;
                }
            }

            final BuildingType buildingType = getBuildingTypeForStep(input);
            // Builder shop steps need two shops, every other building one. Finish steps count only
            // finished buildings, while other steps also count ones under construction: at
            // PLACE_QUARRY a started quarry satisfies the step, at FINISH_QUARRY it does not.
            final int requiredBuildCount = (buildingType == BuildingType.BUILDER_SHOP) ? 2 : 1;
            final boolean excludeUnderConstruction = TutorialSteps.isFinishStep(input);
            if (buildingType == null || countBuildings(world, buildingType, excludeUnderConstruction) < requiredBuildCount) {
                break;
            }

            final boolean reportEvent;
            // Only these three intro steps are reported as skipped; other satisfied steps are
            // passed without a report.
            switch (input) {
                case IRON_INTRO:
                case STOCKPILE_INTRO:
                case ORC_GOLD:
                    reportEvent = true;
                    break;
                default:
                    reportEvent = false;
                    break;
            }

            if (reportEvent) {
                listener.onStepSkipped(input);
            }

            input = nextStep(input);
        }
        return input;
    }

    /**
     * A missing guild snapshot counts as a finished tutorial.
     */
    public static boolean isTutorialComplete(CityBuilder game) {
        return game.getGuildSnapshot() == null || game.getGuildSnapshot().tutorialStep == TutorialStep.END;
    }
}
