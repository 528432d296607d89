/*
 * Carries one player's numeric counters, name strings, kingdom fields, VIP flags and dates, plus a
 * nested BattleSide and an embedded Appearance, as one message. The stream constructor chooses a
 * reader from the leading byte just as Appearance does. In the marked layout, kingdomFlag and
 * display are written inside beginBlock()/endBlock() sections and read between mark() and
 * release(). The display section is written and parsed inline here rather than through Appearance.
 * In the legacy layout, both nested values are handed to their own legacy methods.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Player record sent under the message name "UserData1" in two layouts: field-marked
 * (writeFields/readFields) and legacy tagged (writeLegacyFields/readTaggedFields). Both readers
 * take fields by position, so any change to field order or field list must be made in both the
 * reader and the writer of that layout.
 */
public class PlayerProto extends GruntMessage {

	/**
	 * Every field starts with a non-null default, so an instance that was never read still has a
	 * value for each position on the wire.
	 */
	public Integer diamonds = 0;
	public Integer gold = 0;
	public Integer iron = 0;
	public Integer level = 0;
	public Integer eXP = 0;
	/**
	 * Epoch zero. It travels as the getTime() long in both layouts and is rebuilt with new
	 * Date(long) on read.
	 */
	public Date shieldEndTime = new Date( 0 );
	public Integer glory = 0;
	public String userName = "";
	/**
	 * Read and written as longs, like facebookID, creationDate and vIPEndDate. Changing the width
	 * changes the byte count and shifts every later field.
	 */
	public Long kingdomID = 0L;
	/**
	 * Also the fallback when a role ordinal read from the stream is out of range.
	 */
	public MemberType kingdomRole = MemberType.MEMBER;
	public String referralCode = "";
	public Long facebookID = 0L;
	public String kingdomName = "";
	/**
	 * The marked layout carries only name for this object, while the legacy layout delegates the
	 * whole object to its writeLegacyFields and readFields.
	 */
	public BattleSide kingdomFlag = new BattleSide();
	/**
	 * The two boolean flags go through readBoolean/writeBoolean in both layouts. The two date-like
	 * longs stay plain longs rather than Dates.
	 */
	public Boolean isVIP = false;
	public Long creationDate = 0L;
	public Long vIPEndDate = 0L;
	public Boolean vIPSubscription = false;
	/**
	 * Its marked-layout fields are copied inline in writeFields and readFields here. A change to
	 * Appearance's layout must therefore be repeated in both methods.
	 */
	public Appearance display = new Appearance();
	
	public PlayerProto() {
		super("UserData1");
	}
	
	public PlayerProto(  final MarkableInputStream in ) throws IOException {
		super( "UserData1", in );
		// An empty body keeps every default and sets version V1.
		if ( in.available() == 0 ) {
			setVersion( GruntVersion.V1 );
			return;
		}
		// 42 followed by three zero bytes: legacy tagged format; 43: field-marked format
		int id = in.read();
		if ( id == 42 ) {
			// As in Appearance, a nonzero byte among the three ends construction with no fields
			// read. Otherwise the four bytes count as the diamonds tag, hence exhaust=true.
			if ( in.read() == 0 && in.read() == 0 && in.read() == 0 ) {
				setVersion( GruntVersion.V1 );
				readTaggedFields( in, true );
			}
		} else if ( id == 43 ) {
			readFields( in );
		} else {
			throw new RuntimeException( "Incompatable grunt version '" + id + "'" );
		}
	}

	/**
	 * A field is read only while bytes remain and readFieldAction(16, in) answers READ. RETURN ends the
	 * whole read and leaves later fields at their defaults. Any other answer skips just that
	 * field. The order must match writeFields.
	 */
	@SuppressWarnings("unchecked")
	protected void readFields( final MarkableInputStream in ) throws IOException {
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					diamonds = StreamUtils.readInt( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					gold = StreamUtils.readInt( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					iron = StreamUtils.readInt( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					level = StreamUtils.readInt( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					eXP = StreamUtils.readInt( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					// Marked-layout dates are the raw millisecond long, so 0 reads back as new
					// Date(0).
					shieldEndTime = new Date( StreamUtils.readLong( in ) );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					glory = StreamUtils.readInt( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					userName = StreamUtils.readString( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					kingdomID = StreamUtils.readLong( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					int ordinal = StreamUtils.readInt( in );
					// An unknown role ordinal, for example a negative one, falls back to
					// MemberType.MEMBER.
					kingdomRole = ordinal >= 0 
							&& ordinal < MemberType.values().length 
							? MemberType.values()[ ordinal ] 
							: MemberType.MEMBER;
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					referralCode = StreamUtils.readString( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					facebookID = StreamUtils.readLong( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					kingdomName = StreamUtils.readString( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					// mark() pairs with the beginBlock() that writeFields puts around the flag. A
					// fresh BattleSide is created first, so a skipped name leaves the new object's
					// own default rather than the previous value.
					in.mark();
					kingdomFlag = new BattleSide();
					if ( in.available() != 0 ) {
						switch( readFieldAction( 16, in ) ) {
							case READ:
								kingdomFlag.name = StreamUtils.readString( in );
								break;
							case RETURN:
								return;
							default:
								break;
						}
					}
					in.release();
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					isVIP = StreamUtils.readBoolean( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					creationDate = StreamUtils.readLong( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					vIPEndDate = StreamUtils.readLong( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					vIPSubscription = StreamUtils.readBoolean( in );
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					// Inline copy of Appearance.readFields, bracketed by mark() and release() to
					// match the block around the display fields in writeFields. A fresh Appearance
					// means any field that is not read keeps Appearance defaults.
					in.mark();
					display = new Appearance();
					if ( in.available() != 0 ) {
						switch( readFieldAction( 16, in ) ) {
							case READ:
								int ordinal = StreamUtils.readInt( in );
								display.gender = ordinal >= 0 
										&& ordinal < Gender.values().length 
										? Gender.values()[ ordinal ] 
										: Gender.DEFAULT;
								break;
							case RETURN:
								return;
							default:
								break;
						}
					}
					if ( in.available() != 0 ) {
						switch( readFieldAction( 16, in ) ) {
							case READ:
								final List<Integer> _mapSizes = new ArrayList<Integer>();
								display.slotMap = new java.util.EnumMap<AvatarSlot,String>( AvatarSlot.class );
								_mapSizes.add( StreamUtils.readInt( in ) );
								final List<List<AvatarSlot>> _mapKeys = new ArrayList<List<AvatarSlot>>();
								_mapKeys.add( new ArrayList<AvatarSlot>() );
								// Same key-then-value order and index pairing as
								// Appearance.readFields. An unknown ordinal becomes
								// AvatarSlot.NONE, and a repeated key keeps the later string.
								for ( int i = 0, s = _mapSizes.get( 0 ); i < s; i++ ) {
									int ordinal = StreamUtils.readInt( in );
									AvatarSlot _mapKeysValue = ordinal >= 0 
											&& ordinal < AvatarSlot.values().length 
											? AvatarSlot.values()[ ordinal ] 
											: AvatarSlot.NONE;
									_mapKeys.get( 0 ).add( _mapKeysValue );
								}
								final List<List<String>> _mapValues = new ArrayList<List<String>>();
								_mapValues.add( new ArrayList<String>() );
								for ( int i = 0, s = _mapSizes.get( 0 ); i < s; i++ ) {
									String _mapValuesValue = StreamUtils.readString( in );
									_mapValues.get( 0 ).add( _mapValuesValue );
								}
								final List<AvatarSlot> keys = _mapKeys.get( 0 );
								final List<String> values = _mapValues.get( 0 );
								for ( int i = 0, s = _mapSizes.get( 0 ); i < s; i++ ) {
									display.slotMap.put( keys.get( i ), values.get( i ) );
								}
								break;
							case RETURN:
								return;
							default:
								break;
						}
					}
					in.release();
					break;
				case RETURN:
					return;
				default:
					break;
			}
		}
	}

	/**
	 * Each nesting level reads one field: bytes must remain, then an int tag must equal 42, then
	 * the value follows. Running out of bytes stops with later fields unchanged. A tag other than
	 * 42 stops after consuming that int. With exhaust true, the diamonds tag is not read, because
	 * the constructor already consumed those four bytes.
	 */
	protected void readTaggedFields( final MarkableInputStream in, boolean exhaust ) throws IOException {
		if ( exhaust || in.available() != 0 ) {
			if ( exhaust || StreamUtils.readInt( in ) == 42 ) {
				diamonds = StreamUtils.readInt( in );
			} else {
				return;
			}
			if ( in.available() != 0 ) {
				if ( StreamUtils.readInt( in ) == 42 ) {
					gold = StreamUtils.readInt( in );
				} else {
					return;
				}
				if ( in.available() != 0 ) {
					if ( StreamUtils.readInt( in ) == 42 ) {
						iron = StreamUtils.readInt( in );
					} else {
						return;
					}
					if ( in.available() != 0 ) {
						if ( StreamUtils.readInt( in ) == 42 ) {
							level = StreamUtils.readInt( in );
						} else {
							return;
						}
						if ( in.available() != 0 ) {
							if ( StreamUtils.readInt( in ) == 42 ) {
								eXP = StreamUtils.readInt( in );
							} else {
								return;
							}
							if ( in.available() != 0 ) {
								if ( StreamUtils.readInt( in ) == 42 ) {
									shieldEndTime = new Date( StreamUtils.readLong( in ) );
								} else {
									return;
								}
								if ( in.available() != 0 ) {
									if ( StreamUtils.readInt( in ) == 42 ) {
										glory = StreamUtils.readInt( in );
									} else {
										return;
									}
									if ( in.available() != 0 ) {
										if ( StreamUtils.readInt( in ) == 42 ) {
											userName = StreamUtils.readString( in );
										} else {
											return;
										}
										if ( in.available() != 0 ) {
											if ( StreamUtils.readInt( in ) == 42 ) {
												kingdomID = StreamUtils.readLong( in );
											} else {
												return;
											}
											if ( in.available() != 0 ) {
												if ( StreamUtils.readInt( in ) == 42 ) {
													int _kingdomRole = StreamUtils.readInt( in );
													kingdomRole = _kingdomRole >= 0 
															&& _kingdomRole < MemberType.values().length 
															? MemberType.values()[ _kingdomRole ] 
															: MemberType.MEMBER;
												} else {
													return;
												}
												if ( in.available() != 0 ) {
													if ( StreamUtils.readInt( in ) == 42 ) {
														referralCode = StreamUtils.readString( in );
													} else {
														return;
													}
													if ( in.available() != 0 ) {
														if ( StreamUtils.readInt( in ) == 42 ) {
															facebookID = StreamUtils.readLong( in );
														} else {
															return;
														}
														if ( in.available() != 0 ) {
															if ( StreamUtils.readInt( in ) == 42 ) {
																kingdomName = StreamUtils.readString( in );
															} else {
																return;
															}
															if ( in.available() != 0 ) {
																if ( StreamUtils.readInt( in ) == 42 ) {
																	// A fresh BattleSide is filled by its own readFields
																	// with false, mirroring
																	// kingdomFlag.writeLegacyFields on the write side.
																	kingdomFlag = new BattleSide();
																	kingdomFlag.readFields( in, false );
																} else {
																	return;
																}
																if ( in.available() != 0 ) {
																	if ( StreamUtils.readInt( in ) == 42 ) {
																		isVIP = StreamUtils.readBoolean( in );
																	} else {
																		return;
																	}
																	if ( in.available() != 0 ) {
																		if ( StreamUtils.readInt( in ) == 42 ) {
																			creationDate = StreamUtils.readLong( in );
																		} else {
																			return;
																		}
																		if ( in.available() != 0 ) {
																			if ( StreamUtils.readInt( in ) == 42 ) {
																				vIPEndDate = StreamUtils.readLong( in );
																			} else {
																				return;
																			}
																			if ( in.available() != 0 ) {
																				if ( StreamUtils.readInt( in ) == 42 ) {
																					vIPSubscription = StreamUtils.readBoolean( in );
																				} else {
																					return;
																				}
																				if ( in.available() != 0 ) {
																					if ( StreamUtils.readInt( in ) == 42 ) {
																						// exhaust=false makes Appearance read its own 42 tag
																						// before gender. This matches the writer: the outer
																						// 42, then display.writeLegacyFields writing 42 and
																						// the gender ordinal.
																						display = new Appearance();
																						display.readTaggedFields( in, false );
																					} else {
																						return;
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
						}
					}
				}
			}
		}
	}

	/**
	 * Each field is preceded by tag byte 16, the value readFields passes to readFieldAction. The order
	 * here is the wire order.
	 */
	@Override
	public void writeFields( final SizePrefixedOutputStream out ) throws IOException {
		out.write( 16 );
		StreamUtils.writeInt( out, diamonds );
		out.write( 16 );
		StreamUtils.writeInt( out, gold );
		out.write( 16 );
		StreamUtils.writeInt( out, iron );
		out.write( 16 );
		StreamUtils.writeInt( out, level );
		out.write( 16 );
		StreamUtils.writeInt( out, eXP );
		out.write( 16 );
		StreamUtils.writeLong( out, shieldEndTime.getTime() );
		out.write( 16 );
		StreamUtils.writeInt( out, glory );
		out.write( 16 );
		StreamUtils.writeString( out, userName );
		out.write( 16 );
		StreamUtils.writeLong( out, kingdomID );
		out.write( 16 );
		StreamUtils.writeInt( out, kingdomRole.ordinal() );
		out.write( 16 );
		StreamUtils.writeString( out, referralCode );
		out.write( 16 );
		StreamUtils.writeLong( out, facebookID );
		out.write( 16 );
		StreamUtils.writeString( out, kingdomName );
		// The flag field is a 16 marker, then a block that holds one marked name field, read back
		// between mark() and release().
		out.write( 16 );
		out.beginBlock();
		out.write( 16 );
		StreamUtils.writeString( out, kingdomFlag.name );
		out.endBlock();
		out.write( 16 );
		StreamUtils.writeBoolean( out, isVIP );
		out.write( 16 );
		StreamUtils.writeLong( out, creationDate );
		out.write( 16 );
		StreamUtils.writeLong( out, vIPEndDate );
		out.write( 16 );
		StreamUtils.writeBoolean( out, vIPSubscription );
		// Display fields are written inline rather than through display.writeFields, copying
		// Appearance's marked layout: gender, count, every key ordinal, then every string.
		out.write( 16 );
		out.beginBlock();
		out.write( 16 );
		StreamUtils.writeInt( out, display.gender.ordinal() );
		out.write( 16 );
		StreamUtils.writeInt( out, display.slotMap.size() );
		// Remembers key order so the strings follow the ordinals in the same sequence. For {A="x"}
		// the block is 16, gender, 16, 1, ord(A), "x".
		Map<Map<AvatarSlot,String>, List<AvatarSlot>> _mapKeys = new HashMap<Map<AvatarSlot,String>, List<AvatarSlot>>();
		_mapKeys.put( display.slotMap, new ArrayList<AvatarSlot>() );
		for ( AvatarSlot p : display.slotMap.keySet() ) {
			StreamUtils.writeInt( out, p.ordinal() );
			_mapKeys.get( display.slotMap ).add( p );
		}
		for ( AvatarSlot t : _mapKeys.get( display.slotMap ) ) {
			StreamUtils.writeString( out, display.slotMap.get( t ) );
		}
		out.endBlock();
	}

	@Override
	public void writeLegacyFields( final SizePrefixedOutputStream out ) throws IOException {
		// Each field is an int 42 then its value, in the order readTaggedFields expects.
		// kingdomFlag and display write their own legacy bytes after the outer 42, and display
		// starts with its own 42.
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeInt( out, diamonds );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeInt( out, gold );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeInt( out, iron );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeInt( out, level );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeInt( out, eXP );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeLong( out, shieldEndTime.getTime() );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeInt( out, glory );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeString( out, userName );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeLong( out, kingdomID );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeInt( out, kingdomRole.ordinal() );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeString( out, referralCode );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeLong( out, facebookID );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeString( out, kingdomName );
		StreamUtils.writeInt( out, 42 );
		kingdomFlag.writeLegacyFields( out );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeBoolean( out, isVIP );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeLong( out, creationDate );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeLong( out, vIPEndDate );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeBoolean( out, vIPSubscription );
		StreamUtils.writeInt( out, 42 );
		display.writeLegacyFields( out );
	}

	@Override
	public String toString() {
		String diamondsS = "diamonds=" + diamonds;
		String goldS = ", gold=" + gold;
		String ironS = ", iron=" + iron;
		String levelS = ", level=" + level;
		String eXPS = ", eXP=" + eXP;
		String shieldEndTimeS = ", shieldEndTime=" + shieldEndTime;
		// This local shadows the glory field, so the field is reached as this.glory. The local
		// holds the already prefixed text.
		String glory = ", glory=" + this.glory;
		String userNameS = ", userName=" + userName;
		String kingdomIDS = ", kingdomID=" + kingdomID;
		String kingdomRoleS = ", kingdomRole=" + kingdomRole;
		String referralCodeS = ", referralCode=" + referralCode;
		String facebookIDS = ", facebookID=" + facebookID;
		String kingdomNameS = ", kingdomName=" + kingdomName;
		String kingdomFlagS = ", kingdomFlag=" + kingdomFlag;
		String isVIPS = ", isVIP=" + isVIP;
		String creationDateS = ", creationDate=" + creationDate;
		String vIPEndDateS = ", vIPEndDate=" + vIPEndDate;
		String vIPSubscriptionS = ", vIPSubscription=" + vIPSubscription;
		String displayS = ", display=" + display;
		// The label reads "UserData" while the message name given to the superclass is
		// "UserData1".
		return "UserData [" + diamondsS + goldS + ironS + levelS + eXPS + shieldEndTimeS + glory + userNameS + kingdomIDS + kingdomRoleS + referralCodeS + facebookIDS + kingdomNameS + kingdomFlagS + isVIPS + creationDateS + vIPEndDateS + vIPSubscriptionS + displayS + "]";
	}

}
