/*
 * Holds one named value of a verification record: the server's value as firstValue and the
 * simulated value of each attempt in values.
 */
package com.prirevik.greedforglory.dc.avatar;

import java.util.ArrayList;
import java.util.Iterator;

class VerificationEntry {
    public String key;
    final VerificationRecord owner;
    public Object firstValue;
    public ArrayList<Object> values;

    public VerificationEntry(VerificationRecord verificationRecord, String key, Object firstValue, Object value) {
        this.owner = verificationRecord;
        this.values = new ArrayList<>();
        this.key = key;
        this.firstValue = firstValue;
        this.values.add(value);
    }

    public boolean allEqual() {
        // allEqual compares simulated values only and leaves firstValue out. An empty list counts
        // as unequal.
        if (this.values.size() == 0) {
            return false;
        }
        Object first = this.values.get(0);
        Iterator<Object> it = this.values.iterator();
        while (it.hasNext()) {
            if (!first.equals(it.next())) {
                return false;
            }
        }
        return true;
    }
}
