/*
 * Collects one battle's verification state: attempt and pass counts, the checked values per name,
 * the type sets used by the summary, the replay's elapsed time and whether it was cancelled.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VerificationRecord {
    public long battleId;
    public int attempts = 0;
    public int passes = 0;
    private Map<String, VerificationEntry> entries = new HashMap<>();
    public Set<UnitType> usedUnits = new HashSet<>();
    public Set<BuildingType> usedBuildings = new HashSet<>();
    public Set<TrapType> usedItems = new HashSet<>();
    public Set<UnitType> armyUnits = new HashSet<>();
    public long elapsedMillis;
    public boolean cancelled;

    public VerificationRecord(long battleId) {
        this.battleId = battleId;
    }

    /**
     * True when every value's simulated results agree across attempts, and also when nothing has
     * been stored yet.
     */
    public boolean allPassed() {
        for (VerificationEntry verificationEntry : this.entries.values()) {
            if (!verificationEntry.allEqual()) {
                return false;
            }
        }
        return true;
    }

    public void addValue(String key, Object recorded, Object simulated) {
        VerificationEntry verificationEntry = this.entries.get(key);
        // The first call stores the recorded value and the first simulated value. Later calls only
        // append the simulated one, so a changed recorded value is not kept.
        if (verificationEntry == null) {
            verificationEntry = new VerificationEntry(this, key, recorded, simulated);
        } else {
            verificationEntry.values.add(simulated);
        }
        this.entries.put(key, verificationEntry);
    }
}
