/*
 * Battle entry base that reports the record's plain attackerId and defenderId, unlike
 * RevengeBattleEntry's revenge ids, and passes the cooldown end through to BattleLogEntryBase.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.BattleRecord;

public abstract class CooldownBattleEntry extends BattleLogEntryBase {

	public CooldownBattleEntry(FallbackSkin skin, BattleRecord record, boolean isAttacker, long cooldownEnd) {
		super(skin, record, isAttacker, cooldownEnd);
	}

	@Override
	public long getAttackerId() {
		return record.attackerId;
	}

	@Override
	public long getDefenderId() {
		return record.defenderId;
	}
}
