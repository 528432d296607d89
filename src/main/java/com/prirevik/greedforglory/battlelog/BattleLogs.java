/*
 * Serializes a user's attack log, defense log, user ID and new-replay count in two wire formats: a
 * tagged, block-structured layout (readFields and writeFields) and a marker-prefixed entry layout
 * (readEntries and writeLegacyFields). The stream constructor reads one byte to choose the reader;
 * an empty body keeps the defaults and is marked V1. In the tagged layout each log is stored
 * column by column: a battle count, then one column per BattleRecord property holding one value
 * per battle, with nested blocks for troops, sides and appearances. readFields and writeFields
 * must stay in step tag for tag and block for block.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a user's attack and defense battle logs.
 */
public class BattleLogs extends GruntMessage {

	/**
	 * Written first in both formats. Each reader replaces it with a new BattleLog before filling
	 * it, so a stream that stops before this section keeps the one set by the constructor.
	 * writeFields reads attackLog.battles directly, so this field and its battles list must be
	 * non-null when writing.
	 */
	public BattleLog attackLog;

	/**
	 * Second section in both formats, read and written with exactly the same layout as attackLog.
	 * The same non-null rule applies when writing.
	 */
	public BattleLog defenseLog;

	/**
	 * Boxed. Both writers unbox it with longValue(), so null here throws NullPointerException
	 * while writing. In the tagged format it is one long outside any block.
	 */
	public Long userID;

	/**
	 * The last value in both formats, written as one int. Both writers unbox it, so it must be
	 * non-null.
	 */
	public Integer newReplays;

	/**
	 * Gives every top-level field a non-null value: zero for the two numbers and a new BattleLog
	 * for each log. This keeps the top-level unboxing in both writers from failing.
	 */
	public BattleLogs() {
		super("BattleLogs1");
		this.attackLog = new BattleLog();
		this.defenseLog = new BattleLog();
		this.userID = 0L;
		this.newReplays = 0;
	}

	/**
	 * The defaults are set before anything is read, so each field the stream does not supply keeps
	 * them. The readers below overwrite only the fields they actually reach.
	 */
	public BattleLogs(MarkableInputStream in) throws IOException {
		super("BattleLogs1", in);
		this.attackLog = new BattleLog();
		this.defenseLog = new BattleLog();
		this.userID = 0L;
		this.newReplays = 0;

		// Nothing follows the superclass header. The message keeps its defaults and is marked V1.
		if (in.available() == 0)
			setVersion(GruntVersion.V1);
		else {
			// 42 followed by three zero bytes: entry format; 43: tagged field format
			int tag = in.read();
			// The && chain stops at the first non-zero byte. Example: after 0x2A the bytes 00 07
			// are consumed and the check fails. No version is set, no field is read, the defaults
			// stay, and the constructor returns without an exception.
			if (tag == 0x2A) {
				if ((in.read() == 0) && (in.read() == 0) && (in.read() == 0)) {
					// All four bytes of the first marker have been consumed by this point, which
					// is why readEntries is called with force set to true.
					setVersion(GruntVersion.V1);
					readEntries(in, true);
				}
			} else if (tag == 0x2B)
				readFields(in);
			else
				throw new RuntimeException("Incompatable grunt version '" + tag + "'");
		}
	}

	/**
	 * Reads the tagged format written by writeFields, in the same order: the attackLog block, the
	 * defenseLog block, then userID and newReplays as plain values. Before every value or block,
	 * readFieldAction(16, in) decides what happens. READ reads the item. RETURN leaves the whole
	 * method at once, skipping the skipToMarkEnd calls of any open block, so every later field
	 * keeps its value. Any other result skips only that one switch. Running out of data before a
	 * tag returns the same way.
	 */
	protected void readFields(MarkableInputStream in) throws IOException {
		// An empty body leaves all four fields at the constructor's defaults.
		if (in.available() == 0) {
			return;
		}
		// Only RETURN and READ have a case. Any other action reads nothing for attackLog and moves
		// on to the defenseLog section.
		switch (readFieldAction(16, in)) {
			case RETURN:
				return;

			case READ: {
				// Each mark() in this method pairs with an in.skipToMarkEnd() at the end of the same
				// block, mirroring the beginBlock/endBlock pairs in writeFields. Adding, removing
				// or moving a block on one side needs the same change on the other.
				in.mark();
				// The default log is replaced as soon as the block is entered. An attackLog block
				// that ends before its battles block therefore leaves a new BattleLog whose
				// battles list this method never assigns.
				this.attackLog = new BattleLog();
				if (in.available() != 0) {
					switch (readFieldAction(16, in)) {
						case RETURN:
							return;
						case READ: {
							// Opens the battles block. Its first item is the battle count, with no
							// tag before it, matching the writeInt of battles.size() right after
							// beginBlock in writeFields.
							in.mark();
							// readCount throws IOException for a negative count, or for one larger
							// than the bytes available, before the list is allocated. Example: a
							// count of 1000 with 200 bytes left fails here instead of creating
							// 1000 records.
							int battleCount = readCount(in, 0L);
							// Every record is created before any column is read, because each
							// column below holds one value per battle and fills the records in
							// list order. Example: with two battles the id column holds two longs,
							// the first for battles.get(0) and the second for battles.get(1). A
							// column that is absent because the block ends leaves that property as
							// BattleRecord's constructor set it on every record.
							this.attackLog.battles = new ArrayList(battleCount);
							while (battleCount-- > 0) {
								BattleRecord entry = new BattleRecord();
								this.attackLog.battles.add(entry);
							}
							// From here on each property is one column: a tag, then exactly
							// battles.size() values. The columns must come in the same order as in
							// writeFields, since only their position tells them apart.
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.id = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.attackerId = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											String stringValue = StreamUtils.readString(in);

											entry.attackerName = stringValue;
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.attackerLevel = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.defenderId = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.goldLooted = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.foodLooted = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.stars = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.destructionPercent = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.attackerTrophyChange = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.defenderTrophyChange = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											long longValue = StreamUtils.readLong(in);

											// Times arrive as the long that Date.getTime() gave in
											// writeFields, milliseconds since the epoch, and are
											// rebuilt with new Date(long).
											entry.time = new Date(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											boolean booleanValue = StreamUtils.readBoolean(in);

											entry.revenged = Boolean.valueOf(booleanValue);
										}
										break;
								}
							}
							// The troops column is a nested block of its own, because each battle
							// carries a variable number of units rather than a single value.
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ: {
										in.mark();
										// unitTotal is a long running sum of the unit counts read
										// so far. Passing it to readCount checks each new count
										// together with the earlier ones against the bytes still
										// available. Example: counts of 8 and then 15 are checked
										// as 0 + 8 and then 8 + 15 = 23. The second fails if fewer
										// than 23 bytes remain, even though 15 alone would fit.
										long unitTotal = 0L;
										for (BattleRecord entry : this.attackLog.battles) {
											// Unit counts for all battles come first, with no tag
											// between them. The type, count and level columns
											// then each hold one value per unit across all
											// battles.
											int unitCount = readCount(in, unitTotal);
											unitTotal += unitCount;
											// Each battle's troops list is replaced here, so a
											// count of zero gives that battle a new, empty list.
											entry.troops = new ArrayList(unitCount);
											while (unitCount-- > 0) {
												BattleUnit entry2 = new BattleUnit();
												entry.troops.add(entry2);
											}
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.attackLog.battles) {
														// The per-unit columns walk the battles in order
														// and, inside each battle, its units in order.
														// Example: with unit counts 2 and 1 the column holds
														// three values: units 0 and 1 of the first battle,
														// then unit 0 of the second.
														for (BattleUnit entry2 : entry.troops) {
															int ordinal = StreamUtils.readInt(in);
															// An ordinal outside the constants of UnitType
															// becomes UnitType.DEFAULT instead of throwing.
															// Ordinals are positional, so reordering UnitType
															// constants changes what stored logs decode to.
															entry2.unitType = (ordinal >= 0) && (ordinal < UnitType.values().length) ? UnitType.values()[ordinal] : UnitType.DEFAULT;
														}
													}
													break;
											}
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.attackLog.battles) {
														for (BattleUnit entry2 : entry.troops) {
															int intValue = StreamUtils.readInt(in);

															entry2.count = Integer.valueOf(intValue);
														}
													}
													break;
											}
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.attackLog.battles) {
														for (BattleUnit entry2 : entry.troops) {
															int intValue = StreamUtils.readInt(in);

															entry2.level = Integer.valueOf(intValue);
														}
													}
													break;
											}
										}
										// Closes the troops block opened by the mark() above, so
										// the next tag read is the one that follows the whole
										// block in writeFields.
										in.skipToMarkEnd();
										break;
									}
								}
							}
							// Back in the battles block. The remaining per-battle columns follow
							// the troops block in writeFields order.
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											boolean booleanValue = StreamUtils.readBoolean(in);

											entry.attackerWon = Boolean.valueOf(booleanValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											String stringValue = StreamUtils.readString(in);

											entry.defenderName = stringValue;
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.attackerGuildId = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ: {
										// Opens the attackerSide block. A BattleSide is made for
										// every battle before the name column is read, so each
										// battle gets one even when the block holds no column.
										in.mark();
										for (BattleRecord entry : this.attackLog.battles) {
											entry.attackerSide = new BattleSide();
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.attackLog.battles) {
														String stringValue = StreamUtils.readString(in);

														entry.attackerSide.name = stringValue;
													}
													break;
											}
										}
										in.skipToMarkEnd();
										break;
									}
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											String stringValue = StreamUtils.readString(in);

											entry.attackerGuildName = stringValue;
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.defenderGuildId = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ: {
										in.mark();
										for (BattleRecord entry : this.attackLog.battles) {
											entry.defenderSide = new BattleSide();
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.attackLog.battles) {
														String stringValue = StreamUtils.readString(in);

														entry.defenderSide.name = stringValue;
													}
													break;
											}
										}
										in.skipToMarkEnd();
										break;
									}
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											String stringValue = StreamUtils.readString(in);

											entry.defenderGuildName = stringValue;
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.attackerCastleLevel = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.defenderCastleLevel = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.revengeExpiry = new Date(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											boolean booleanValue = StreamUtils.readBoolean(in);

											entry.replayAvailable = Boolean.valueOf(booleanValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											boolean booleanValue = StreamUtils.readBoolean(in);

											entry.shared = Boolean.valueOf(booleanValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.defenderLevel = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.replayId = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ: {
										// Opens the attackerAppearance block. Every battle gets a
										// new Appearance first, and the gender and slot columns
										// then fill them in list order.
										in.mark();
										for (BattleRecord entry : this.attackLog.battles) {
											entry.attackerAppearance = new Appearance();
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.attackLog.battles) {
														int ordinal = StreamUtils.readInt(in);
														// An ordinal outside the constants of Gender becomes
														// Gender.DEFAULT, by the same positional rule as the
														// unit types above.
														entry.attackerAppearance.gender = (ordinal >= 0) && (ordinal < Gender.values().length) ? Gender.values()[ordinal] : Gender.DEFAULT;
													}
													break;
											}
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ: {
													// Slot maps are stored in three passes: one slot
													// count per battle, then the keys of all battles,
													// then the values of all battles in the same order.
													// These lists gather the items per battle before any
													// map is filled. Example: counts 2 and 1 are
													// followed by keys k1 k2 k3 and values v1 v2 v3. The
													// first battle gets {k1=v1, k2=v2} and the second
													// gets {k3=v3}.
													List slotCounts = new ArrayList();
													for (BattleRecord entry : this.attackLog.battles) {
														// Each battle's slotMap is replaced by a new EnumMap
														// keyed by AvatarSlot, even when its count turns out
														// to be zero.
														entry.attackerAppearance.slotMap = new EnumMap(AvatarSlot.class);
														// These counts are read with readInt, not readCount,
														// so they have no bound check. A negative count
														// reads no keys or values, because remaining-- > 0
														// is false at once.
														slotCounts.add(Integer.valueOf(StreamUtils.readInt(in)));
													}
													List slotKeys = new ArrayList();
													int i = 0;
													for (BattleRecord entry : this.attackLog.battles) {
														slotKeys.add(new ArrayList());
														int remaining = ((Integer) slotCounts.get(i)).intValue();
														while (remaining-- > 0) {
															int ordinal = StreamUtils.readInt(in);
															// An ordinal outside the constants of AvatarSlot
															// becomes AvatarSlot.NONE, so two unknown keys in
															// one battle both become NONE.
															AvatarSlot slot = (ordinal >= 0) && (ordinal < AvatarSlot.values().length) ? AvatarSlot.values()[ordinal] : AvatarSlot.NONE;
															((List) slotKeys.get(i)).add(slot);
														}
														i++;
													}
													List slotValues = new ArrayList();
													i = 0;
													for (BattleRecord entry : this.attackLog.battles) {
														slotValues.add(new ArrayList());
														int remaining = ((Integer) slotCounts.get(i)).intValue();
														while (remaining-- > 0) {
															// Values are read in the same battle and slot order
															// as the keys, so the k-th value of a battle belongs
															// to its k-th key.
															String s = StreamUtils.readString(in);
															((List) slotValues.get(i)).add(s);
														}
														i++;
													}
													i = 0;
													// Pairs each battle's keys with its values in its
													// map. EnumMap.put replaces an existing key, so a
													// duplicate key, including several that became NONE,
													// keeps only its last value, and the map ends
													// smaller than its count. Example: keys NONE, NONE
													// with values a, b give one entry, NONE=b.
													for (BattleRecord entry : this.attackLog.battles) {
														List keys = (List) slotKeys.get(i);
														List values = (List) slotValues.get(i);
														int slotCount = ((Integer) slotCounts.get(i)).intValue();
														for (int k = 0; k < slotCount; k++) {
															((Map) entry.attackerAppearance.slotMap).put(keys.get(k), values.get(k));
														}
														i++;
													}
													break;
												}
											}
										}
										in.skipToMarkEnd();
										break;
									}
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ: {
										// The defenderAppearance block has the same gender column
										// and three-pass slot layout as the attackerAppearance
										// block above, and fills defenderAppearance instead.
										in.mark();
										for (BattleRecord entry : this.attackLog.battles) {
											entry.defenderAppearance = new Appearance();
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.attackLog.battles) {
														int ordinal = StreamUtils.readInt(in);
														entry.defenderAppearance.gender = (ordinal >= 0) && (ordinal < Gender.values().length) ? Gender.values()[ordinal] : Gender.DEFAULT;
													}
													break;
											}
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ: {
													List slotCounts = new ArrayList();
													for (BattleRecord entry : this.attackLog.battles) {
														entry.defenderAppearance.slotMap = new EnumMap(AvatarSlot.class);
														slotCounts.add(Integer.valueOf(StreamUtils.readInt(in)));
													}
													List slotKeys = new ArrayList();
													int i = 0;
													for (BattleRecord entry : this.attackLog.battles) {
														slotKeys.add(new ArrayList());
														int remaining = ((Integer) slotCounts.get(i)).intValue();
														while (remaining-- > 0) {
															int ordinal = StreamUtils.readInt(in);
															AvatarSlot slot = (ordinal >= 0) && (ordinal < AvatarSlot.values().length) ? AvatarSlot.values()[ordinal] : AvatarSlot.NONE;
															((List) slotKeys.get(i)).add(slot);
														}
														i++;
													}
													List slotValues = new ArrayList();
													i = 0;
													for (BattleRecord entry : this.attackLog.battles) {
														slotValues.add(new ArrayList());
														int remaining = ((Integer) slotCounts.get(i)).intValue();
														while (remaining-- > 0) {
															String s = StreamUtils.readString(in);
															((List) slotValues.get(i)).add(s);
														}
														i++;
													}
													i = 0;
													for (BattleRecord entry : this.attackLog.battles) {
														List keys = (List) slotKeys.get(i);
														List values = (List) slotValues.get(i);
														int slotCount = ((Integer) slotCounts.get(i)).intValue();
														for (int k = 0; k < slotCount; k++) {
															((Map) entry.defenderAppearance.slotMap).put(keys.get(k), values.get(k));
														}
														i++;
													}
													break;
												}
											}
										}
										in.skipToMarkEnd();
										break;
									}
								}
							}
							// The two hero id columns are the last items of the battles block, one
							// long per battle each.
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.attackerHeroId = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.attackLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.defenderHeroId = Long.valueOf(longValue);
										}
										break;
								}
							}
							// This call ends the battles block and the next one ends the attackLog
							// block. Both are reached only if no RETURN came first.
							in.skipToMarkEnd();
							break;
						}
					}
				}
				in.skipToMarkEnd();
				break;
			}
		}

		if (in.available() == 0) {
			return;
		}
		// The defenseLog block is read exactly like the attackLog block above, item for item, and
		// fills defenseLog instead. A change to one section's layout must be made in both sections
		// here and in both sections of writeFields.
		switch (readFieldAction(16, in)) {
			case RETURN:
				return;

			case READ: {
				in.mark();
				// Replaced on entry, as attackLog is, so an empty defenseLog block still discards
				// the default log.
				this.defenseLog = new BattleLog();
				if (in.available() != 0) {
					switch (readFieldAction(16, in)) {
						case RETURN:
							return;
						case READ: {
							in.mark();
							// The same bound as the attackLog count: a negative count, or one
							// larger than the bytes available, throws IOException.
							int battleCount = readCount(in, 0L);
							this.defenseLog.battles = new ArrayList(battleCount);
							while (battleCount-- > 0) {
								BattleRecord entry = new BattleRecord();
								this.defenseLog.battles.add(entry);
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.id = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.attackerId = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											String stringValue = StreamUtils.readString(in);

											entry.attackerName = stringValue;
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.attackerLevel = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.defenderId = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.goldLooted = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.foodLooted = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.stars = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.destructionPercent = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.attackerTrophyChange = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.defenderTrophyChange = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.time = new Date(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											boolean booleanValue = StreamUtils.readBoolean(in);

											entry.revenged = Boolean.valueOf(booleanValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ: {
										in.mark();
										// The running total starts again at zero, so only this
										// log's unit counts are summed against the bytes still
										// available.
										long unitTotal = 0L;
										for (BattleRecord entry : this.defenseLog.battles) {
											int unitCount = readCount(in, unitTotal);
											unitTotal += unitCount;
											entry.troops = new ArrayList(unitCount);
											while (unitCount-- > 0) {
												BattleUnit entry2 = new BattleUnit();
												entry.troops.add(entry2);
											}
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.defenseLog.battles) {
														for (BattleUnit entry2 : entry.troops) {
															int ordinal = StreamUtils.readInt(in);
															entry2.unitType = (ordinal >= 0) && (ordinal < UnitType.values().length) ? UnitType.values()[ordinal] : UnitType.DEFAULT;
														}
													}
													break;
											}
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.defenseLog.battles) {
														for (BattleUnit entry2 : entry.troops) {
															int intValue = StreamUtils.readInt(in);

															entry2.count = Integer.valueOf(intValue);
														}
													}
													break;
											}
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.defenseLog.battles) {
														for (BattleUnit entry2 : entry.troops) {
															int intValue = StreamUtils.readInt(in);

															entry2.level = Integer.valueOf(intValue);
														}
													}
													break;
											}
										}
										in.skipToMarkEnd();
										break;
									}
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											boolean booleanValue = StreamUtils.readBoolean(in);

											entry.attackerWon = Boolean.valueOf(booleanValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											String stringValue = StreamUtils.readString(in);

											entry.defenderName = stringValue;
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.attackerGuildId = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ: {
										in.mark();
										for (BattleRecord entry : this.defenseLog.battles) {
											entry.attackerSide = new BattleSide();
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.defenseLog.battles) {
														String stringValue = StreamUtils.readString(in);

														entry.attackerSide.name = stringValue;
													}
													break;
											}
										}
										in.skipToMarkEnd();
										break;
									}
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											String stringValue = StreamUtils.readString(in);

											entry.attackerGuildName = stringValue;
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.defenderGuildId = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ: {
										in.mark();
										for (BattleRecord entry : this.defenseLog.battles) {
											entry.defenderSide = new BattleSide();
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.defenseLog.battles) {
														String stringValue = StreamUtils.readString(in);

														entry.defenderSide.name = stringValue;
													}
													break;
											}
										}
										in.skipToMarkEnd();
										break;
									}
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											String stringValue = StreamUtils.readString(in);

											entry.defenderGuildName = stringValue;
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.attackerCastleLevel = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.defenderCastleLevel = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.revengeExpiry = new Date(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											boolean booleanValue = StreamUtils.readBoolean(in);

											entry.replayAvailable = Boolean.valueOf(booleanValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											boolean booleanValue = StreamUtils.readBoolean(in);

											entry.shared = Boolean.valueOf(booleanValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											int intValue = StreamUtils.readInt(in);

											entry.defenderLevel = Integer.valueOf(intValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.replayId = Long.valueOf(longValue);
										}
										break;
								}
							}
							// Appearances of defense battles use the same gender column and
							// three-pass slot layout as in the attackLog section.
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ: {
										in.mark();
										for (BattleRecord entry : this.defenseLog.battles) {
											entry.attackerAppearance = new Appearance();
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.defenseLog.battles) {
														int ordinal = StreamUtils.readInt(in);
														entry.attackerAppearance.gender = (ordinal >= 0) && (ordinal < Gender.values().length) ? Gender.values()[ordinal] : Gender.DEFAULT;
													}
													break;
											}
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ: {
													List slotCounts = new ArrayList();
													for (BattleRecord entry : this.defenseLog.battles) {
														entry.attackerAppearance.slotMap = new EnumMap(AvatarSlot.class);
														slotCounts.add(Integer.valueOf(StreamUtils.readInt(in)));
													}
													List slotKeys = new ArrayList();
													int i = 0;
													for (BattleRecord entry : this.defenseLog.battles) {
														slotKeys.add(new ArrayList());
														int remaining = ((Integer) slotCounts.get(i)).intValue();
														while (remaining-- > 0) {
															int ordinal = StreamUtils.readInt(in);
															AvatarSlot slot = (ordinal >= 0) && (ordinal < AvatarSlot.values().length) ? AvatarSlot.values()[ordinal] : AvatarSlot.NONE;
															((List) slotKeys.get(i)).add(slot);
														}
														i++;
													}
													List slotValues = new ArrayList();
													i = 0;
													for (BattleRecord entry : this.defenseLog.battles) {
														slotValues.add(new ArrayList());
														int remaining = ((Integer) slotCounts.get(i)).intValue();
														while (remaining-- > 0) {
															String s = StreamUtils.readString(in);
															((List) slotValues.get(i)).add(s);
														}
														i++;
													}
													i = 0;
													for (BattleRecord entry : this.defenseLog.battles) {
														List keys = (List) slotKeys.get(i);
														List values = (List) slotValues.get(i);
														int slotCount = ((Integer) slotCounts.get(i)).intValue();
														for (int k = 0; k < slotCount; k++) {
															((Map) entry.attackerAppearance.slotMap).put(keys.get(k), values.get(k));
														}
														i++;
													}
													break;
												}
											}
										}
										in.skipToMarkEnd();
										break;
									}
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ: {
										in.mark();
										for (BattleRecord entry : this.defenseLog.battles) {
											entry.defenderAppearance = new Appearance();
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ:
													for (BattleRecord entry : this.defenseLog.battles) {
														int ordinal = StreamUtils.readInt(in);
														entry.defenderAppearance.gender = (ordinal >= 0) && (ordinal < Gender.values().length) ? Gender.values()[ordinal] : Gender.DEFAULT;
													}
													break;
											}
										}
										if (in.available() != 0) {
											switch (readFieldAction(16, in)) {
												case RETURN:
													return;
												case READ: {
													List slotCounts = new ArrayList();
													for (BattleRecord entry : this.defenseLog.battles) {
														entry.defenderAppearance.slotMap = new EnumMap(AvatarSlot.class);
														slotCounts.add(Integer.valueOf(StreamUtils.readInt(in)));
													}
													List slotKeys = new ArrayList();
													int i = 0;
													for (BattleRecord entry : this.defenseLog.battles) {
														slotKeys.add(new ArrayList());
														int remaining = ((Integer) slotCounts.get(i)).intValue();
														while (remaining-- > 0) {
															int ordinal = StreamUtils.readInt(in);
															AvatarSlot slot = (ordinal >= 0) && (ordinal < AvatarSlot.values().length) ? AvatarSlot.values()[ordinal] : AvatarSlot.NONE;
															((List) slotKeys.get(i)).add(slot);
														}
														i++;
													}
													List slotValues = new ArrayList();
													i = 0;
													for (BattleRecord entry : this.defenseLog.battles) {
														slotValues.add(new ArrayList());
														int remaining = ((Integer) slotCounts.get(i)).intValue();
														while (remaining-- > 0) {
															String s = StreamUtils.readString(in);
															((List) slotValues.get(i)).add(s);
														}
														i++;
													}
													i = 0;
													for (BattleRecord entry : this.defenseLog.battles) {
														List keys = (List) slotKeys.get(i);
														List values = (List) slotValues.get(i);
														int slotCount = ((Integer) slotCounts.get(i)).intValue();
														for (int k = 0; k < slotCount; k++) {
															((Map) entry.defenderAppearance.slotMap).put(keys.get(k), values.get(k));
														}
														i++;
													}
													break;
												}
											}
										}
										in.skipToMarkEnd();
										break;
									}
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.attackerHeroId = Long.valueOf(longValue);
										}
										break;
								}
							}
							if (in.available() != 0) {
								switch (readFieldAction(16, in)) {
									case RETURN:
										return;
									case READ:
										for (BattleRecord entry : this.defenseLog.battles) {
											long longValue = StreamUtils.readLong(in);

											entry.defenderHeroId = Long.valueOf(longValue);
										}
										break;
								}
							}
							// Ends the battles block of defenseLog, and the next call ends the
							// defenseLog block itself.
							in.skipToMarkEnd();
							break;
						}
					}
				}
				in.skipToMarkEnd();
				break;
			}
		}

		if (in.available() == 0) {
			return;
		}

		// userID sits directly after the defenseLog block, with no block of its own, and is read
		// as one long.
		switch (readFieldAction(16, in)) {
			case RETURN:
				return;

			case READ: {
				long longValue = StreamUtils.readLong(in);
				this.userID = Long.valueOf(longValue);
				break;
			}
		}
		if (in.available() == 0) {
			return;
		}

		// newReplays is the last field. No further tag is read, so any bytes after it stay unread
		// in the stream.
		switch (readFieldAction(16, in)) {
			case RETURN:
				return;

			case READ: {
				int intValue = StreamUtils.readInt(in);
				this.newReplays = Integer.valueOf(intValue);
				break;
			}
		}
	}

	/**
	 * Reads an element count; every counted element is followed by at least one byte of data.
	 */
	private static int readCount(MarkableInputStream in, long counted) throws IOException {
		// counted + count is summed as a long, so adding a large int count to a large total cannot
		// wrap to a negative number and pass the check. Example: with 10 bytes available, counted
		// 4 and count 7 give 11 > 10 and throw; count 6 gives 10 and passes.
		int count = StreamUtils.readInt(in);
		if ((count < 0) || (counted + count > in.available())) {
			throw new IOException("Invalid element count " + count);
		}
		return count;
	}

	/**
	 * Reads the entry format written by writeLegacyFields. Each value is preceded by the int marker 42,
	 * in the order attackLog, defenseLog, userID, newReplays. force is true when the caller has
	 * already consumed the first marker. A missing marker or the end of the stream stops reading
	 * and leaves the remaining fields unchanged.
	 */
	protected void readEntries(MarkableInputStream in, boolean force) throws IOException {

		// When force is false the marker is read here. An int other than 42 has still been
		// consumed, and the method returns with every field unchanged.
		if ((force) || ((in.available() != 0) && (StreamUtils.readInt(in) == 42))) {
			this.attackLog = new BattleLog();
			// attackLog is replaced before its entries are read, so whatever the nested reader
			// leaves becomes the new attackLog.
			this.attackLog.readEntries(in, false);
		} else {
			return;
		}
		// Each remaining field needs its own marker. Example: if the int after the attack log is
		// not 42, defenseLog, userID and newReplays keep the values they had.
		if ((in.available() == 0) || (StreamUtils.readInt(in) != 42)) {
			return;
		}

		this.defenseLog = new BattleLog();
		this.defenseLog.readEntries(in, false);

		if ((in.available() == 0) || (StreamUtils.readInt(in) != 42)) {
			return;
		}

		// userID follows its marker as one long, in the same place writeLegacyFields writes it.
		long longValue = StreamUtils.readLong(in);
		this.userID = Long.valueOf(longValue);

		if ((in.available() == 0) || (StreamUtils.readInt(in) != 42)) {
			return;
		}

		// newReplays follows the last marker and ends the entry format.
		int intValue = StreamUtils.readInt(in);
		this.newReplays = Integer.valueOf(intValue);

	}

	/**
	 * Writes the tagged format that readFields reads. Every boxed field, Date, BattleSide and
	 * Appearance of every battle must be non-null: an unboxing or getTime() call on a null throws
	 * NullPointerException partway through the output. Each write(16) comes before one field, in
	 * the same places where readFields calls readFieldAction(16, in).
	 */
	@Override public void writeFields(SizePrefixedOutputStream out) throws IOException {

		// Each beginBlock pairs with a later endBlock and sits where readFields calls in.mark().
		// The first one opens the attackLog block, and the second, two lines down, opens its
		// battles block.
		out.write(16);
		out.beginBlock();
		out.write(16);
		out.beginBlock();
		// The battle count comes right after beginBlock with no tag, where readFields calls
		// readCount. Every column below writes exactly battles.size() values, one per battle in
		// list order.
		StreamUtils.writeInt(out, this.attackLog.battles.size());
		// Each column is one tag followed by one value per battle. The column order is the order
		// in which readFields assigns them.
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			long longValue = entry.id.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			long longValue = entry.attackerId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			String stringValue = entry.attackerName;

			StreamUtils.writeString(out, stringValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			int intValue = entry.attackerLevel.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			long longValue = entry.defenderId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			int intValue = entry.goldLooted.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			int intValue = entry.foodLooted.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			int intValue = entry.stars.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			int intValue = entry.destructionPercent.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			int intValue = entry.attackerTrophyChange.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			int intValue = entry.defenderTrophyChange.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		// getTime() gives milliseconds since the epoch, which readFields turns back into a Date. A
		// null time throws NullPointerException.
		for (BattleRecord entry : this.attackLog.battles) {
			long longValue = entry.time.getTime();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			boolean booleanValue = entry.revenged.booleanValue();

			StreamUtils.writeBoolean(out, booleanValue);
		}
		// Opens the troops block. The unit counts follow beginBlock with no tag, one per battle,
		// because readFields reads them before the first tag in this block.
		out.write(16);
		out.beginBlock();
		for (BattleRecord entry : this.attackLog.battles) {
			int unitCount = entry.troops.size();

			StreamUtils.writeInt(out, unitCount);
		}
		out.write(16);

		// The per-unit columns are flattened: battles in order and units within each battle in
		// order. The reader splits them again using the counts just written.
		for (BattleRecord entry : this.attackLog.battles) {
			for (BattleUnit entry2 : entry.troops) {
				// The ordinal is written as an int, and readFields maps it back by position in
				// UnitType.values(). A null unitType throws here.
				int typeOrdinal = entry2.unitType.ordinal();

				StreamUtils.writeInt(out, typeOrdinal);
			}

		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			for (BattleUnit entry2 : entry.troops) {
				int intValue = entry2.count.intValue();

				StreamUtils.writeInt(out, intValue);
			}

		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			for (BattleUnit entry2 : entry.troops) {
				int intValue = entry2.level.intValue();

				StreamUtils.writeInt(out, intValue);
			}

		}
		// Closes the troops block. The remaining battle columns follow outside it, still inside
		// the battles block.
		out.endBlock();
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			boolean booleanValue = entry.attackerWon.booleanValue();

			StreamUtils.writeBoolean(out, booleanValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			String stringValue = entry.defenderName;

			StreamUtils.writeString(out, stringValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			long longValue = entry.attackerGuildId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		// The attackerSide block holds a single column, the side names. Every battle needs a
		// non-null attackerSide.
		out.write(16);
		out.beginBlock();
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			String stringValue = entry.attackerSide.name;

			StreamUtils.writeString(out, stringValue);
		}
		out.endBlock();
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			String stringValue = entry.attackerGuildName;

			StreamUtils.writeString(out, stringValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			long longValue = entry.defenderGuildId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);
		out.beginBlock();
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			String stringValue = entry.defenderSide.name;

			StreamUtils.writeString(out, stringValue);
		}
		out.endBlock();
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			String stringValue = entry.defenderGuildName;

			StreamUtils.writeString(out, stringValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			int intValue = entry.attackerCastleLevel.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			int intValue = entry.defenderCastleLevel.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			long longValue = entry.revengeExpiry.getTime();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			boolean booleanValue = entry.replayAvailable.booleanValue();

			StreamUtils.writeBoolean(out, booleanValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			boolean booleanValue = entry.shared.booleanValue();

			StreamUtils.writeBoolean(out, booleanValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			int intValue = entry.defenderLevel.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			long longValue = entry.replayId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		// Opens the attackerAppearance block: a gender column, then the slot maps as counts, all
		// keys, and all values.
		out.write(16);
		out.beginBlock();
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			// Gender is written by ordinal and read back by position in Gender.values(), so every
			// appearance needs a non-null gender.
			int genderOrdinal = entry.attackerAppearance.gender.ordinal();

			StreamUtils.writeInt(out, genderOrdinal);
		}
		out.write(16);

		// One count per battle, written before any key. readFields reads all counts first and uses
		// them to split the keys and values that follow.
		for (BattleRecord entry : this.attackLog.battles) {
			int slotCount = entry.attackerAppearance.slotMap.size();

			StreamUtils.writeInt(out, slotCount);
		}
		// keys are written first, then the values in the same key order
		Map attackerSlotKeys = new HashMap();
		// attackerSlotKeys maps each slot map object to its keys in the order they were written,
		// and the value pass walks that recorded list. It is a HashMap keyed by the map itself, so
		// lookups use the map's equals and hashCode. Battles with equal slot maps share one entry,
		// whose list holds the keys of the last such battle.
		for (BattleRecord entry : this.attackLog.battles) {
			attackerSlotKeys.put(entry.attackerAppearance.slotMap, new ArrayList());
			for (AvatarSlot key : entry.attackerAppearance.slotMap.keySet()) {
				StreamUtils.writeInt(out, key.ordinal());
				((List) attackerSlotKeys.get(entry.attackerAppearance.slotMap)).add(key);
			}
		}

		// Example: keys k1 k2 for the first battle and k3 for the second are followed by the
		// values of k1, k2 and k3, which is how readFields pairs them.
		for (BattleRecord entry : this.attackLog.battles) {
			for (AvatarSlot key : (List<AvatarSlot>) attackerSlotKeys.get(entry.attackerAppearance.slotMap)) {
				StreamUtils.writeString(out, entry.attackerAppearance.slotMap.get(key));
			}
		}

		out.endBlock();
		out.write(16);
		// The defenderAppearance block repeats the attacker layout for defenderAppearance, with
		// its own key-order map.
		out.beginBlock();
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			int genderOrdinal = entry.defenderAppearance.gender.ordinal();

			StreamUtils.writeInt(out, genderOrdinal);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			int slotCount = entry.defenderAppearance.slotMap.size();

			StreamUtils.writeInt(out, slotCount);
		}
		Map defenderSlotKeys = new HashMap();
		for (BattleRecord entry : this.attackLog.battles) {
			defenderSlotKeys.put(entry.defenderAppearance.slotMap, new ArrayList());
			for (AvatarSlot key : entry.defenderAppearance.slotMap.keySet()) {
				StreamUtils.writeInt(out, key.ordinal());
				((List) defenderSlotKeys.get(entry.defenderAppearance.slotMap)).add(key);
			}
		}

		for (BattleRecord entry : this.attackLog.battles) {
			for (AvatarSlot key : (List<AvatarSlot>) defenderSlotKeys.get(entry.defenderAppearance.slotMap)) {
				StreamUtils.writeString(out, entry.defenderAppearance.slotMap.get(key));
			}
		}

		out.endBlock();
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			long longValue = entry.attackerHeroId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);

		for (BattleRecord entry : this.attackLog.battles) {
			long longValue = entry.defenderHeroId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		// Closes the battles block, then the attackLog block, matching the two in.skipToMarkEnd() calls at
		// the end of the reader's attackLog section.
		out.endBlock();
		out.endBlock();
		// The defenseLog section repeats the attackLog section item for item, over
		// defenseLog.battles. A change to one must be made to the other and to readFields.
		out.write(16);
		out.beginBlock();
		out.write(16);
		out.beginBlock();
		// The count of defense battles. defenseLog.battles must be non-null, as attackLog.battles
		// is above.
		StreamUtils.writeInt(out, this.defenseLog.battles.size());
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			long longValue = entry.id.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			long longValue = entry.attackerId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			String stringValue = entry.attackerName;

			StreamUtils.writeString(out, stringValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int intValue = entry.attackerLevel.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			long longValue = entry.defenderId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int intValue = entry.goldLooted.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int intValue = entry.foodLooted.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int intValue = entry.stars.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int intValue = entry.destructionPercent.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int intValue = entry.attackerTrophyChange.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int intValue = entry.defenderTrophyChange.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			long longValue = entry.time.getTime();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			boolean booleanValue = entry.revenged.booleanValue();

			StreamUtils.writeBoolean(out, booleanValue);
		}
		out.write(16);
		// Troops of the defense battles: counts, then type, count and level columns, in a block of
		// their own.
		out.beginBlock();
		for (BattleRecord entry : this.defenseLog.battles) {
			int unitCount = entry.troops.size();

			StreamUtils.writeInt(out, unitCount);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			for (BattleUnit entry2 : entry.troops) {
				int typeOrdinal = entry2.unitType.ordinal();

				StreamUtils.writeInt(out, typeOrdinal);
			}

		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			for (BattleUnit entry2 : entry.troops) {
				int intValue = entry2.count.intValue();

				StreamUtils.writeInt(out, intValue);
			}

		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			for (BattleUnit entry2 : entry.troops) {
				int intValue = entry2.level.intValue();

				StreamUtils.writeInt(out, intValue);
			}

		}
		out.endBlock();
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			boolean booleanValue = entry.attackerWon.booleanValue();

			StreamUtils.writeBoolean(out, booleanValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			String stringValue = entry.defenderName;

			StreamUtils.writeString(out, stringValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			long longValue = entry.attackerGuildId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);
		out.beginBlock();
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			String stringValue = entry.attackerSide.name;

			StreamUtils.writeString(out, stringValue);
		}
		out.endBlock();
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			String stringValue = entry.attackerGuildName;

			StreamUtils.writeString(out, stringValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			long longValue = entry.defenderGuildId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);
		out.beginBlock();
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			String stringValue = entry.defenderSide.name;

			StreamUtils.writeString(out, stringValue);
		}
		out.endBlock();
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			String stringValue = entry.defenderGuildName;

			StreamUtils.writeString(out, stringValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int intValue = entry.attackerCastleLevel.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int intValue = entry.defenderCastleLevel.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			long longValue = entry.revengeExpiry.getTime();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			boolean booleanValue = entry.replayAvailable.booleanValue();

			StreamUtils.writeBoolean(out, booleanValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			boolean booleanValue = entry.shared.booleanValue();

			StreamUtils.writeBoolean(out, booleanValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int intValue = entry.defenderLevel.intValue();

			StreamUtils.writeInt(out, intValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			long longValue = entry.replayId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);
		out.beginBlock();
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int genderOrdinal = entry.attackerAppearance.gender.ordinal();

			StreamUtils.writeInt(out, genderOrdinal);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int slotCount = entry.attackerAppearance.slotMap.size();

			StreamUtils.writeInt(out, slotCount);
		}
		// Each appearance column has its own key-order map, so keys recorded for one column are
		// never looked up for another.
		Map defenseAttackerSlotKeys = new HashMap();
		for (BattleRecord entry : this.defenseLog.battles) {
			defenseAttackerSlotKeys.put(entry.attackerAppearance.slotMap, new ArrayList());
			for (AvatarSlot key : entry.attackerAppearance.slotMap.keySet()) {
				StreamUtils.writeInt(out, key.ordinal());
				((List) defenseAttackerSlotKeys.get(entry.attackerAppearance.slotMap)).add(key);
			}
		}

		for (BattleRecord entry : this.defenseLog.battles) {
			for (AvatarSlot key : (List<AvatarSlot>) defenseAttackerSlotKeys.get(entry.attackerAppearance.slotMap)) {
				StreamUtils.writeString(out, entry.attackerAppearance.slotMap.get(key));
			}
		}

		out.endBlock();
		out.write(16);
		out.beginBlock();
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int genderOrdinal = entry.defenderAppearance.gender.ordinal();

			StreamUtils.writeInt(out, genderOrdinal);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			int slotCount = entry.defenderAppearance.slotMap.size();

			StreamUtils.writeInt(out, slotCount);
		}
		Map defenseDefenderSlotKeys = new HashMap();
		for (BattleRecord entry : this.defenseLog.battles) {
			defenseDefenderSlotKeys.put(entry.defenderAppearance.slotMap, new ArrayList());
			for (AvatarSlot key : entry.defenderAppearance.slotMap.keySet()) {
				StreamUtils.writeInt(out, key.ordinal());
				((List) defenseDefenderSlotKeys.get(entry.defenderAppearance.slotMap)).add(key);
			}
		}

		for (BattleRecord entry : this.defenseLog.battles) {
			for (AvatarSlot key : (List<AvatarSlot>) defenseDefenderSlotKeys.get(entry.defenderAppearance.slotMap)) {
				StreamUtils.writeString(out, entry.defenderAppearance.slotMap.get(key));
			}
		}

		out.endBlock();
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			long longValue = entry.attackerHeroId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		out.write(16);

		for (BattleRecord entry : this.defenseLog.battles) {
			long longValue = entry.defenderHeroId.longValue();

			StreamUtils.writeLong(out, longValue);
		}
		// Closes the battles block and then the defenseLog block, matching the two skipToMarkEnd
		// calls that end the reader's defenseLog section.
		out.endBlock();
		out.endBlock();
		// userID and newReplays are written as plain tagged values outside any block, matching the
		// last two reads in readFields.
		out.write(16);
		long longValue = this.userID.longValue();

		StreamUtils.writeLong(out, longValue);
		out.write(16);
		int intValue = this.newReplays.intValue();

		StreamUtils.writeInt(out, intValue);
	}

	/**
	 * Writes the entry format that readEntries reads: the int 42 before each of the four values,
	 * in the order attackLog, defenseLog, userID, newReplays.
	 */
	@Override public void writeLegacyFields(SizePrefixedOutputStream out) throws IOException {

		StreamUtils.writeInt(out, 42);
		// Each log writes its own entries after its marker, so both logs must be non-null.
		this.attackLog.writeLegacyFields(out);
		StreamUtils.writeInt(out, 42);
		this.defenseLog.writeLegacyFields(out);
		StreamUtils.writeInt(out, 42);
		// userID and newReplays are unboxed here, so null values throw NullPointerException
		// partway through the output.
		long longValue = this.userID.longValue();

		StreamUtils.writeLong(out, longValue);
		StreamUtils.writeInt(out, 42);
		int intValue = this.newReplays.intValue();

		StreamUtils.writeInt(out, intValue);
	}

	@Override
	public String toString() {
		// A null field appears as null, as Java string concatenation renders null references. The
		// logs appear through their own toString.
		return "BattleLogs [" + "attackLog=" + this.attackLog + ", defenseLog=" + this.defenseLog + ", userID=" + this.userID + ", newReplays=" + this.newReplays + "]";
	}
}
