/*
 * Reads and writes a match summary of fourteen fields: user and kingdom ids and names, a nested
 * BattleSide flag, gold, iron and glory amounts, a lock flag, a difficulty, a start time, a search
 * id, loseable glory and a nested Appearance with a gender and a slot-to-string map. The stream
 * constructor reads one leading byte and sends the rest to readFields when that byte is 43, or to
 * readFieldsVersioned when it is 42. writeFields and readFields pair up, and so do
 * writeLegacyFields and readFieldsVersioned. A field missing from the stream keeps the default it
 * was given where it is declared, so readers can stop early and still leave a usable object.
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
 * Summary of a match with two wire forms. In the compact form (writeFields/readFields), a byte 16
 * comes before each field. In the tagged form (writeLegacyFields/readFieldsVersioned), the int 42
 * comes before each field. All four methods use one fixed field order, so a new field must go at
 * the same position in each.
 */
public class MatchSummary extends GruntMessage {
	/**
	 * Creates an empty summary under the message name "MatchSummary1"; every field holds its
	 * declared default until the caller sets it.
	 */
	public MatchSummary() {
		super("MatchSummary1");
	}
	/**
	 * Reads a summary from a stream whose header has already been passed to super. An empty body
	 * sets version V1 and keeps all defaults.
	 */
	public MatchSummary(MarkableInputStream stream) throws IOException {
		super("MatchSummary1", stream);
		if (stream.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}
		// A leading byte of 43 selects the compact form and 42 the tagged form; any other byte
		// throws. If 42 is not followed by three zero bytes, neither reader runs and every field
		// keeps its default.
		int nextByte = stream.read();
		if (nextByte != 42) {
			if (nextByte == 43)
				readFields(stream);
			else
				throw new RuntimeException("Incompatable grunt version '" + nextByte + "'");
		} else if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
			setVersion(GruntVersion.V1);
			// The first tag has already been taken here as the bytes 42, 0, 0, 0, so true tells
			// readFieldsVersioned not to read a tag before userId.
			readFieldsVersioned(stream, true);
		}
	}
	/**
	 * Reads the compact form in the order that writeFields uses. When available() reaches 0, the
	 * remaining fields are not read and keep their defaults. For each field, readFieldAction with
	 * marker 16 decides whether to stop reading, read the value, or leave the field as it is.
	 */
	protected void readFields(MarkableInputStream stream) throws IOException {
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					this.userId = StreamUtils.readLong(stream);
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					this.userName = StreamUtils.readString(stream);
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					this.kingdomId = StreamUtils.readLong(stream);
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					this.kingdomName = StreamUtils.readString(stream);
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					// The nested flag sits inside a block, matching the beginBlock/endBlock pair
					// in writeFields. Only its name is read here.
					stream.beginBlock();
					this.kingdomFlag = new BattleSide();
					if (stream.available() != 0) {
						switch (readFieldAction(16, stream)) {
							case RETURN:
								return;
							case READ:
								this.kingdomFlag.name = StreamUtils.readString(stream);
								break;
							default:
								break;
						}
					}
					stream.endBlock();
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					this.availableGold = StreamUtils.readInt(stream);
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					this.availableIron = StreamUtils.readInt(stream);
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					this.availableGlory = StreamUtils.readInt(stream);
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					this.isLocked = StreamUtils.readBoolean(stream);
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					int enumOrdinal = StreamUtils.readInt(stream);
					// An ordinal outside the CrossroadsChoice range falls back to ONE, so a stored
					// value such as 6 or -1 gives ONE and does not throw.
					this.difficulty = enumOrdinal >= 0 && enumOrdinal < com.prirevik.greedforglory.battlelog.CrossroadsChoice.values().length
						? com.prirevik.greedforglory.battlelog.CrossroadsChoice.values()[enumOrdinal]
						: com.prirevik.greedforglory.battlelog.CrossroadsChoice.ONE;
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					this.startTime = new Date(StreamUtils.readLong(stream));
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					this.searchId = StreamUtils.readString(stream);
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					this.loseableGlory = StreamUtils.readInt(stream);
					break;
				default:
					break;
			}
		}
		if (stream.available() != 0) {
			switch (readFieldAction(16, stream)) {
				case RETURN:
					return;
				case READ:
					stream.beginBlock();
					this.display = new Appearance();
					if (stream.available() != 0) {
						switch (readFieldAction(16, stream)) {
							case RETURN:
								return;
							case READ:
								int enumOrdinal = StreamUtils.readInt(stream);
								// An unknown gender ordinal becomes Gender.DEFAULT.
								this.display.gender = enumOrdinal >= 0 && enumOrdinal < com.prirevik.greedforglory.battlelog.Gender.values().length
									? com.prirevik.greedforglory.battlelog.Gender.values()[enumOrdinal]
									: com.prirevik.greedforglory.battlelog.Gender.DEFAULT;
								break;
							default:
								break;
						}
					}
					if (stream.available() != 0) {
						switch (readFieldAction(16, stream)) {
							case RETURN:
								return;
							case READ:
								// The map is stored as one count, then that many key ordinals,
								// then that many strings. With a count of 2, the code reads k0,
								// k1, then v0, v1, and puts (k0, v0) and (k1, v1). A repeated key,
								// including two unknown ordinals that both map to NONE, overwrites
								// the earlier entry, so the map can end up smaller than the count.
								List<Integer> list_0 = new ArrayList<Integer>();
								this.display.slotMap = new EnumMap<AvatarSlot, String>(AvatarSlot.class);
								list_0.add(StreamUtils.readInt(stream));
								List<List<AvatarSlot>> list_1_keys = new ArrayList<List<AvatarSlot>>();
								list_1_keys.add(new ArrayList<AvatarSlot>());
								for (int i = 0; i < ((Integer)list_0.get(0)).intValue(); i++) {
									int enumOrdinal = StreamUtils.readInt(stream);
									AvatarSlot key = (AvatarSlot)(enumOrdinal >= 0 && enumOrdinal < com.prirevik.greedforglory.battlelog.AvatarSlot.values().length
										? com.prirevik.greedforglory.battlelog.AvatarSlot.values()[enumOrdinal]
										: com.prirevik.greedforglory.battlelog.AvatarSlot.NONE);
									((List<AvatarSlot>)list_1_keys.get(0)).add(key);
								}
								List<List<String>> list_1 = new ArrayList<List<String>>();
								list_1.add(new ArrayList<String>());
								for (int i = 0; i < ((Integer)list_0.get(0)).intValue(); i++) {
									String value = StreamUtils.readString(stream);
									((List<String>)list_1.get(0)).add(value);
								}
								List<AvatarSlot> list_1_tempKeys = (List<AvatarSlot>)list_1_keys.get(0);
								List<String> list_1_tempValues = (List<String>)list_1.get(0);
								for (int i = 0; i < ((Integer)list_0.get(0)).intValue(); i++) {
									this.display.slotMap.put((AvatarSlot)list_1_tempKeys.get(i), (String)list_1_tempValues.get(i));
								}
								break;
							default:
								break;
						}
					}
					stream.endBlock();
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Reads the tagged form. Each field is read only when the next int is 42, and the ints are
	 * checked in a chain. The first missing or different tag stops the read and leaves that field
	 * and every later field at its default, after that int has been used up.
	 */
	protected void readFieldsVersioned(MarkableInputStream stream, boolean noVersionCheck) throws IOException {
		if (noVersionCheck || stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
			this.userId = StreamUtils.readLong(stream);
			if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
				this.userName = StreamUtils.readString(stream);
				if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
					this.kingdomId = StreamUtils.readLong(stream);
					if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
						this.kingdomName = StreamUtils.readString(stream);
						if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
							this.kingdomFlag = new BattleSide();
							// The nested flag reads its own fields through BattleSide.readFields.
							// Passing false here, unlike the true from the constructor, asks it to
							// run its own check.
							this.kingdomFlag.readFields(stream, false);
							if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
								this.availableGold = StreamUtils.readInt(stream);
								if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
									this.availableIron = StreamUtils.readInt(stream);
									if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
										this.availableGlory = StreamUtils.readInt(stream);
										if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
											this.isLocked = StreamUtils.readBoolean(stream);
											if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
												int enumOrdinal = StreamUtils.readInt(stream);
												this.difficulty = enumOrdinal >= 0 && enumOrdinal < com.prirevik.greedforglory.battlelog.CrossroadsChoice.values().length
													? com.prirevik.greedforglory.battlelog.CrossroadsChoice.values()[enumOrdinal]
													: com.prirevik.greedforglory.battlelog.CrossroadsChoice.ONE;
												if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
													this.startTime = new Date(StreamUtils.readLong(stream));
													if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
														this.searchId = StreamUtils.readString(stream);
														if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
															this.loseableGlory = StreamUtils.readInt(stream);
															if (stream.available() != 0 && StreamUtils.readInt(stream) == 42) {
																this.display = new Appearance();
																// The appearance reads its part through
																// readTaggedFields, which is the reverse of
																// Appearance.writeLegacyFields in the writer.
																this.display.readTaggedFields(stream, false);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Writes the compact form: a byte 16 before each field, and a block around each nested object.
	 * Every field must be non-null, because each one is unboxed or dereferenced here.
	 */
	@Override
	public void writeFields(SizePrefixedOutputStream stream) throws IOException {
		stream.write(16);
		StreamUtils.writeLong(stream, this.userId.longValue());
		stream.write(16);
		StreamUtils.writeString(stream, this.userName);
		stream.write(16);
		StreamUtils.writeLong(stream, this.kingdomId.longValue());
		stream.write(16);
		StreamUtils.writeString(stream, this.kingdomName);
		stream.write(16);
		stream.beginBlock();
		stream.write(16);
		StreamUtils.writeString(stream, this.kingdomFlag.name);
		stream.endBlock();
		stream.write(16);
		StreamUtils.writeInt(stream, this.availableGold.intValue());
		stream.write(16);
		StreamUtils.writeInt(stream, this.availableIron.intValue());
		stream.write(16);
		StreamUtils.writeInt(stream, this.availableGlory.intValue());
		stream.write(16);
		StreamUtils.writeBoolean(stream, this.isLocked.booleanValue());
		stream.write(16);
		StreamUtils.writeInt(stream, this.difficulty.ordinal());
		stream.write(16);
		StreamUtils.writeLong(stream, this.startTime.getTime());
		stream.write(16);
		StreamUtils.writeString(stream, this.searchId);
		stream.write(16);
		StreamUtils.writeInt(stream, this.loseableGlory.intValue());
		stream.write(16);
		stream.beginBlock();
		stream.write(16);
		StreamUtils.writeInt(stream, this.display.gender.ordinal());
		stream.write(16);
		StreamUtils.writeInt(stream, this.display.slotMap.size());
		// The keys are first written and recorded in iteration order, and the values are then
		// written in that same recorded order. This keeps value i paired with key i, which is how
		// readFields rebuilds the map.
		Map<Object, List<AvatarSlot>> perInstanceKeys = new HashMap<Object, List<AvatarSlot>>();
		perInstanceKeys.put(this.display.slotMap, new ArrayList<AvatarSlot>());
		for (AvatarSlot key : this.display.slotMap.keySet()) {
			StreamUtils.writeInt(stream, key.ordinal());
			((List<AvatarSlot>)perInstanceKeys.get(this.display.slotMap)).add(key);
		}
		for (AvatarSlot key : (List<AvatarSlot>)perInstanceKeys.get(this.display.slotMap)) {
			StreamUtils.writeString(stream, (String)this.display.slotMap.get(key));
		}
		stream.endBlock();
	}
	/**
	 * Writes the tagged form: an int 42 before each field. The nested flag and appearance write
	 * their own parts, so this must stay in step with readFieldsVersioned.
	 */
	@Override
	public void writeLegacyFields(SizePrefixedOutputStream stream) throws IOException {
		StreamUtils.writeInt(stream, 42);
		StreamUtils.writeLong(stream, this.userId.longValue());
		StreamUtils.writeInt(stream, 42);
		StreamUtils.writeString(stream, this.userName);
		StreamUtils.writeInt(stream, 42);
		StreamUtils.writeLong(stream, this.kingdomId.longValue());
		StreamUtils.writeInt(stream, 42);
		StreamUtils.writeString(stream, this.kingdomName);
		StreamUtils.writeInt(stream, 42);
		this.kingdomFlag.writeLegacyFields(stream);
		StreamUtils.writeInt(stream, 42);
		StreamUtils.writeInt(stream, this.availableGold.intValue());
		StreamUtils.writeInt(stream, 42);
		StreamUtils.writeInt(stream, this.availableIron.intValue());
		StreamUtils.writeInt(stream, 42);
		StreamUtils.writeInt(stream, this.availableGlory.intValue());
		StreamUtils.writeInt(stream, 42);
		StreamUtils.writeBoolean(stream, this.isLocked.booleanValue());
		StreamUtils.writeInt(stream, 42);
		StreamUtils.writeInt(stream, this.difficulty.ordinal());
		StreamUtils.writeInt(stream, 42);
		StreamUtils.writeLong(stream, this.startTime.getTime());
		StreamUtils.writeInt(stream, 42);
		StreamUtils.writeString(stream, this.searchId);
		StreamUtils.writeInt(stream, 42);
		StreamUtils.writeInt(stream, this.loseableGlory.intValue());
		StreamUtils.writeInt(stream, 42);
		this.display.writeLegacyFields(stream);
	}
	@Override
	public String toString() {
		// The labels "userID", "kingdomID" and "searchID" differ in case from the field names.
		StringBuilder sb = new StringBuilder();
		sb.append("userID=" + this.userId);
		sb.append(", userName=" + this.userName);
		sb.append(", kingdomID=" + this.kingdomId);
		sb.append(", kingdomName=" + this.kingdomName);
		sb.append(", kingdomFlag=" + this.kingdomFlag);
		sb.append(", availableGold=" + this.availableGold);
		sb.append(", availableIron=" + this.availableIron);
		sb.append(", availableGlory=" + this.availableGlory);
		sb.append(", isLocked=" + this.isLocked);
		sb.append(", difficulty=" + this.difficulty);
		sb.append(", startTime=" + this.startTime);
		sb.append(", searchID=" + this.searchId);
		sb.append(", loseableGlory=" + this.loseableGlory);
		sb.append(", display=" + this.display);
		return "MatchSummary [" + sb.toString() + "]";
	}
	/**
	 * These defaults are what a reader leaves in place for any field the stream does not supply.
	 */
	public Long userId = 0L;
	public String userName = "";
	public Long kingdomId = 0L;
	public String kingdomName = "";
	public BattleSide kingdomFlag = new BattleSide();
	public Integer availableGold = 0;
	public Integer availableIron = 0;
	public Integer availableGlory = 0;
	public Boolean isLocked = false;
	/**
	 * ONE is also the fallback that both readers use for an unknown difficulty ordinal.
	 */
	public CrossroadsChoice difficulty = com.prirevik.greedforglory.battlelog.CrossroadsChoice.ONE;
	/**
	 * A start time of 0 ms is the epoch, which marks a time that was never read or set.
	 */
	public Date startTime = new Date(0L);
	public String searchId = "";
	public Integer loseableGlory = 0;
	public Appearance display = new Appearance();
}
