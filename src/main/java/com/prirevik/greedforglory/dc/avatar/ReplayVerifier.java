/*
 * Replays recorded battles one at a time and checks the simulated loot, damage and stars against
 * the server's record. verify turns a comma-separated id list into VerificationRecords shared by
 * every verifier screen; startNext requests the first record with no attempt yet and pushes a
 * fresh ReplayVerifier for it. loadLevel loads the replay and keeps the server record, beginBattle
 * notes the building, trap and unit types present, and loadParticlePools runs the checks and then
 * moves to the next record. An error reply cancels the record instead, and when no record remains
 * the totals are logged.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.Message;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.Trap;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.battlelog.ArmyMessage;
import com.prirevik.greedforglory.battlelog.BattleInfoRequest;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.FriendListMessage;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReplayVerifier extends ReplayScreen {
    private static final String logTag = ReplayVerifier.class.toString();
    /**
     * When false, checkValue logs only mismatching values.
     */
    private static boolean verbose = false;
    /**
     * Log tag of the verification lines; unexpected messages are logged under logTag instead.
     */
    private static String logName = "UNIT_TEST";
    /**
     * The server's result for the battle, set from the ArmyMessage in loadLevel.
     */
    private BattleRecord serverRecord;
    /**
     * Shared with every verifier started by startNext, so progress carries over between screens.
     */
    private ArrayList<VerificationRecord> records;
    private VerificationRecord currentRecord;

    public ReplayVerifier(CityBuilder cityBuilder, ArrayList<VerificationRecord> records, VerificationRecord verificationRecord) {
        super(cityBuilder);
        this.battleOver = false;
        this.records = records;
        this.currentRecord = verificationRecord;
    }

    @Override
    public void render(float delta) {
        // Scales the frame time so replays run fast: at speed 1 and a 0.016 s frame the simulation
        // advances by 1.6.
        super.render(this.speed * delta * 100.0f);
    }

    @Override
    protected void loadParticlePools() {
        super.loadParticlePools();
        // serverRecord is set only after an ArmyMessage was loaded; without that server record nothing
        // is checked.
        if (this.serverRecord != null) {
            runVerificationTests(this.currentRecord);
            // runVerificationTests has just counted an attempt. A record still below one is
            // replayed; otherwise the next unverified record starts, and the summary is logged
            // only when none is left.
            if (this.currentRecord.attempts < 1) {
                Gdx.app.postRunnable(new RestartTask(this));
            } else if (!resetReplayButton()) {
                logSummary();
            }
        }
    }

    @Override
    protected void beginBattle() {
        // Types go into sets, so each record lists a type once however many copies there are or
        // how often it is replayed; logSummary counts these per failed record.
        Iterator<Building> it = this.world.getBuildings().iterator();
        while (it.hasNext()) {
            this.currentRecord.usedBuildings.add(it.next().getType());
        }
        Iterator<Trap> it2 = this.world.getArmies().iterator();
        while (it2.hasNext()) {
            this.currentRecord.usedItems.add(it2.next().getType());
        }
        Iterator<Unit> it3 = this.world.getUnits().iterator();
        while (it3.hasNext()) {
            this.currentRecord.armyUnits.add(it3.next().getType());
        }
        super.beginBattle();
    }

    final void logSummary() {
        // Raw maps from a type to the number of failed records that used it.
        HashMap usedUnitCounts = new HashMap();
        HashMap buildingCounts = new HashMap();
        HashMap itemCounts = new HashMap();
        HashMap armyUnitCounts = new HashMap();
        int passed = 0;
        int total = 0;
        int consistent = 0;
        long successTime = 0;
        long failTime = 0;
        for (VerificationRecord verificationRecord : this.records) {
            // Only attempted, uncancelled records count. A record passes when every attempt
            // passed, and only failing records feed the type counts.
            if (verificationRecord.attempts > 0 && !verificationRecord.cancelled) {
                if (verificationRecord.attempts == verificationRecord.passes) {
                    passed++;
                    successTime += verificationRecord.elapsedMillis;
                } else {
                    failTime += verificationRecord.elapsedMillis;
                    for (UnitType unitType : verificationRecord.usedUnits) {
                        Integer count = (Integer) usedUnitCounts.get(unitType);
                        if (count == null) {
                            count = 0;
                        }
                        usedUnitCounts.put(unitType, Integer.valueOf(count.intValue() + 1));
                    }
                    for (BuildingType buildingType : verificationRecord.usedBuildings) {
                        Integer count = (Integer) buildingCounts.get(buildingType);
                        if (count == null) {
                            count = 0;
                        }
                        buildingCounts.put(buildingType, Integer.valueOf(count.intValue() + 1));
                    }
                    for (TrapType trapType : verificationRecord.usedItems) {
                        Integer count = (Integer) itemCounts.get(trapType);
                        if (count == null) {
                            count = 0;
                        }
                        itemCounts.put(trapType, Integer.valueOf(count.intValue() + 1));
                    }
                    for (UnitType unitType : verificationRecord.armyUnits) {
                        Integer count = (Integer) armyUnitCounts.get(unitType);
                        if (count == null) {
                            count = 0;
                        }
                        armyUnitCounts.put(unitType, Integer.valueOf(count.intValue() + 1));
                    }
                }
                // Consistency is separate from passing: it asks whether every attempt produced the
                // same simulated values.
                if (verificationRecord.allPassed()) {
                    consistent++;
                } else {
                    GdxLog.info(logName, verificationRecord.battleId + " had inconsistent results");
                }
                total++;
            }
        }
        GdxLog.info(logName, "----- Overall verification results -----");
        // Float division, so a ratio or average whose divisor is zero prints NaN; for example,
        // both averages do this when no record was counted.
        GdxLog.info(logName, "Passed: " + passed + " / " + total + " = " + (((float) passed) / total));
        GdxLog.info(logName, "Replay consistency: " + consistent + " / " + total + " = " + (((float) consistent) / total));
        GdxLog.info(logName, "Average Sitting Time Success: " + (((float) successTime) / passed));
        GdxLog.info(logName, "Average Sitting Time Fail: " + (((float) failTime) / (total - passed)));
        for (Map.Entry entry : (java.util.Set<Map.Entry>) usedUnitCounts.entrySet()) {
            // Percentages are out of failed records: a type found in 2 of 3 failed records prints
            // 66.66667%.
            GdxLog.info(logName, entry.getKey() + " used in " + ((((Integer) entry.getValue()).floatValue() * 100.0f) / (total - passed)) + "% of failed replays");
        }
        for (Map.Entry entry2 : (java.util.Set<Map.Entry>) buildingCounts.entrySet()) {
            GdxLog.info(logName, entry2.getKey() + " used in " + ((((Integer) entry2.getValue()).floatValue() * 100.0f) / (total - passed)) + "% of failed replays");
        }
        for (Map.Entry entry3 : (java.util.Set<Map.Entry>) itemCounts.entrySet()) {
            GdxLog.info(logName, entry3.getKey() + " used in " + ((((Integer) entry3.getValue()).floatValue() * 100.0f) / (total - passed)) + "% of failed replays");
        }
        for (Map.Entry entry4 : (java.util.Set<Map.Entry>) armyUnitCounts.entrySet()) {
            GdxLog.info(logName, entry4.getKey() + " used in " + ((((Integer) entry4.getValue()).floatValue() * 100.0f) / (total - passed)) + "% of failed replays");
        }
    }

    /**
     * Verifies the battles whose ids the comma-separated list names, one after another, starting
     * from the city.
     */
    public static void verify(CityBuilder game, String battleIds) {
        // Ids are trimmed, so "12, 34" gives two records. An empty or non-numeric id makes
        // parseLong throw NumberFormatException before any replay starts.
        ArrayList<VerificationRecord> records = new ArrayList<>();
        for (String battleId : battleIds.split(",")) {
            records.add(new VerificationRecord(Long.parseLong(battleId.trim())));
        }
        // The first transition starts from the game screen; later ones start from the finished
        // verifier.
        startNext(game, records, game.getGameScreen());
    }

    final boolean resetReplayButton() {
        // Uses this screen as the origin of the next transition.
        return startNext(this.game, this.records, this);
    }

    // Starts the next replay that has not been verified yet, in a transition from the given
    // screen; returns false when none is left.
    static boolean startNext(CityBuilder game, ArrayList<VerificationRecord> records, BaseScreen from) {
        boolean started = false;
        // Scans from the front and starts at most one record per call. Cancelled records have
        // attempts set to one, so they are skipped too.
        for (int i = 0; i < records.size(); i++) {
            VerificationRecord verificationRecord = records.get(i);
            if (verificationRecord.attempts < 1) {
                BattleInfoRequest battleInfoRequest = new BattleInfoRequest();
                battleInfoRequest.battleId = verificationRecord.battleId;
                // An error reply (no such battle) is handed to the verifier, whose loadLevel cancels the record.
                battleInfoRequest.addHandler(BuildingUpdateHandlerMessage.class, (connection, message) -> Gdx.app.postRunnable(() -> game.addCallback(message)));
                game.getConnection().send(battleInfoRequest);
                // Each record gets a new verifier screen that holds the shared list and its own
                // record.
                ReplayVerifier replayVerifier = new ReplayVerifier(game, records, verificationRecord);
                game.pushScreen(new CameraTransitionScreen(game, from, replayVerifier, false), true);
                started = true;
                break;
            }
        }
        return started;
    }

    private void runVerificationTests(VerificationRecord verificationRecord) {
        boolean fixedStep;
        int goldStolen = this.battle.getLootedGold();
        int ironStolen = this.battle.getLootedIron();
        // When the server recorded no loot, the simulated loot is compared as zero.
        if (this.serverRecord.noLoot) {
            goldStolen = 0;
            ironStolen = 0;
        }
        // Damage is a truncated percentage: a destroyed fraction of 0.876 gives 87.
        int damage = (int) (this.battle.getDestroyedFraction() * 100.0f);
        GdxLog.info(logName, "----- Starting verification tests (battleID=" + this.serverRecord.battleId + ") -----");
        // Non-short-circuit & runs every check even after a mismatch, so each value is logged when
        // needed and stored in the record for the consistency count. Loot may be off by one, while
        // damage and stars must match exactly.
        boolean goldMatches = true & checkValue("goldStolen", verificationRecord, this.serverRecord.goldStolen, Integer.valueOf(goldStolen), true);
        boolean valuesMatch = goldMatches & checkValue("ironStolen", verificationRecord, this.serverRecord.ironStolen, Integer.valueOf(ironStolen), true) & checkValue("damageDone", verificationRecord, this.serverRecord.damageDone, Integer.valueOf(damage), false) & checkValue("stars", verificationRecord, this.serverRecord.stars, Integer.valueOf(this.battle.getStars()), false);
        // The simulation is only deterministic when run in steps of 25
        if (this.duration % 25 == 0) {
            fixedStep = true;
        } else {
            // For example, a duration of 1010 logs a remainder of 10 and fails the replay even
            // when all values match.
            GdxLog.info(logName, "Not using a fixed timestep, duration=" + this.duration + ", duration % TIME_STEP=" + (this.duration % 25));
            fixedStep = false;
        }
        boolean allPassed = valuesMatch & fixedStep;
        GdxLog.info(logName, "----- Verification tests complete -----");
        if (allPassed) {
            GdxLog.info(logName, "All tests passed");
        } else {
            GdxLog.info(logName, "One or more tests failed verifying the replay results");
        }
        // Attempts count every run, while passes count only full passes; logSummary treats a
        // record as passed when the two are equal.
        verificationRecord.attempts++;
        if (allPassed) {
            verificationRecord.passes++;
        }
        // Unit types come from the server record, not from the simulation, and are kept whether or
        // not this attempt passed.
        for (BattleUnit battleUnit : this.serverRecord.units) {
            verificationRecord.usedUnits.add(battleUnit.unitType);
        }
    }

    // Integer values may differ by one when allowOffByOne is set.
    private static boolean checkValue(String name, VerificationRecord verificationRecord, Object recorded, Object simulated, boolean allowOffByOne) {
        boolean matches;
        boolean equals = simulated.equals(recorded);
        // Off by one is accepted only when allowed and when both values are Integers: recorded 500
        // against simulated 501 matches, but 502 does not.
        if (equals || !allowOffByOne || !(recorded instanceof Integer) || !(simulated instanceof Integer) || Math.abs(((Integer) recorded).intValue() - ((Integer) simulated).intValue()) != 1) {
            matches = equals;
        } else {
            matches = true;
        }
        String comparison = "!=";
        if (matches) {
            comparison = "==";
        }
        // Matches are logged only in verbose mode; mismatches always are.
        if (verbose || !matches) {
            GdxLog.info(logName, name + "\trecorded: " + recorded + "\t" + comparison + "\tsim: " + simulated);
        }
        // Every check is stored, match or not, so repeated attempts can be compared by allPassed.
        verificationRecord.addValue(name, recorded, simulated);
        return matches;
    }

    @Override
    public boolean loadLevel(List<Message> list, LoadMode loadMode) {
        boolean loaded = false;
        for (Message message : list) {
            // A FriendListMessage loads a replay without a server record, so no checks run for it.
            if (message instanceof FriendListMessage) {
                loadReplay((FriendListMessage) message, loadMode);
                loaded = true;
            } else if (message instanceof ArmyMessage) {
                ArmyMessage armyMessage = (ArmyMessage) message;
                loadReplay(armyMessage.replay, loadMode);
                // Setting serverRecord is what makes loadParticlePools run the checks.
                this.serverRecord = armyMessage.record;
                // Elapsed time is the replay's own span from start to end, used for the average
                // times in the summary.
                this.currentRecord.elapsedMillis = armyMessage.replay.endTime.getTime() - armyMessage.replay.startTime.getTime();
                loaded = true;
            } else if (message instanceof BuildingUpdateHandlerMessage) {
                // Cancelling sets attempts to one, so startNext skips the record and logSummary
                // leaves it out. The check keeps a second error from cancelling and continuing
                // twice.
                if (this.currentRecord.attempts != 1) {
                    this.currentRecord.attempts = 1;
                    this.currentRecord.cancelled = true;
                    GdxLog.info(logName, this.currentRecord.battleId + " cancelled: " + ((BuildingUpdateHandlerMessage) message).text);
                    Gdx.app.postRunnable(new ContinueTask(this));
                }
                this.game.clearPendingCallbacks();
                // Returns true at once, leaving any later messages in the list unread.
                return true;
            } else {
                // Other message types are logged and skipped; the result stays false unless a
                // replay was loaded.
                GdxLog.error(logTag, "Found unexpected message type: " + message);
            }
        }
        return loaded;
    }

    @Override
    protected void initUi() {
        super.initUi();
    }
}
