/*
 * Holds an avatar look (a gender plus a map from avatar slot to string) and converts it to and
 * from bytes under the message name "UserDisplay1". The stream constructor chooses a reader from
 * the first byte. 42 followed by three zero bytes routes to readTaggedFields, 43 routes to
 * readFields, an empty stream keeps the defaults at version V1, and any other byte throws.
 * writeFields and readFields share a layout where each field follows a 16 marker byte.
 * writeLegacyFields and readTaggedFields share a layout where each field follows an int 42.
 * PlayerProto repeats the marked layout inline for its embedded appearance.
 */
package com.prirevik.greedforglory.battlelog;

import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.io.stream.StreamUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Appearance extends GruntMessage {

	/**
	 * Stays in force whenever no gender field is read or the ordinal that was read is out of
	 * range.
	 */
	public Gender gender = Gender.DEFAULT;
	/**
	 * With an EnumMap, keys iterate in AvatarSlot ordinal order, which is the order both writers
	 * emit them. Readers install a new map instead of adding to this one.
	 */
	public Map<AvatarSlot,String> slotMap = new java.util.EnumMap<AvatarSlot,String>( AvatarSlot.class );
	
	public Appearance() {
		super("UserDisplay1");
	}
	
	public Appearance(  final MarkableInputStream in ) throws IOException {
		super( "UserDisplay1", in );
		// An empty body is a complete message: every field keeps its default.
		if ( in.available() == 0 ) {
			setVersion( GruntVersion.V1 );
			return;
		}
		// 42 followed by three zero bytes: legacy tagged format; 43: field-marked format
		int id = in.read();
		if ( id == 42 ) {
			// The && chain stops at the first nonzero byte, and then no field is read and
			// setVersion is not called. Otherwise these four bytes take the place of the gender
			// tag, so exhaust=true makes readTaggedFields read the gender with no tag check.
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
	 * Each field is read only while bytes remain and readFieldAction(16, in) answers READ. RETURN
	 * on the gender field stops before the map, and any other answer skips that field. The map
	 * arrives as a count, then that many key ordinals, then that many strings, and entry i pairs
	 * key i with string i.
	 */
	@SuppressWarnings("unchecked")
	protected void readFields( final MarkableInputStream in ) throws IOException {
		if ( in.available() != 0 ) {
			switch( readFieldAction( 16, in ) ) {
				case READ:
					int ordinal = StreamUtils.readInt( in );
					// Out-of-range ordinals, for example -1 or Gender.values().length, fall back
					// to Gender.DEFAULT instead of throwing.
					gender = ordinal >= 0 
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
					slotMap = new java.util.EnumMap<AvatarSlot,String>( AvatarSlot.class );
					_mapSizes.add( StreamUtils.readInt( in ) );
					final List<List<AvatarSlot>> _mapKeys = new ArrayList<List<AvatarSlot>>();
					_mapKeys.add( new ArrayList<AvatarSlot>() );
					for ( int i = 0, s = _mapSizes.get( 0 ); i < s; i++ ) {
						int ordinal = StreamUtils.readInt( in );
						// An unknown key ordinal becomes AvatarSlot.NONE. If two keys end up
						// equal, the later string replaces the earlier one in the EnumMap.
						AvatarSlot _mapKeysValue = ordinal >= 0 
								&& ordinal < AvatarSlot.values().length 
								? AvatarSlot.values()[ ordinal ] 
								: AvatarSlot.NONE;
						_mapKeys.get( 0 ).add( _mapKeysValue );
					}
					final List<List<String>> _mapValues = new ArrayList<List<String>>();
					_mapValues.add( new ArrayList<String>() );
					// Strings come only after all keys, matching writeFields, which emits every
					// key ordinal before any value.
					for ( int i = 0, s = _mapSizes.get( 0 ); i < s; i++ ) {
						String _mapValuesValue = StreamUtils.readString( in );
						_mapValues.get( 0 ).add( _mapValuesValue );
					}
					List<AvatarSlot> keys = _mapKeys.get( 0 );
					List<String> values = _mapValues.get( 0 );
					for ( int i = 0, s = _mapSizes.get( 0 ); i < s; i++ ) {
						slotMap.put( keys.get( i ), values.get( i ) );
					}
					break;
				default:
					break;
			}
		}
	}

	protected void readTaggedFields( final MarkableInputStream in, boolean exhaust ) throws IOException {
		// When exhaust is false, as when PlayerProto reads an embedded appearance, the gender's 42
		// tag is read and checked. A tag other than 42 ends the read after consuming that int, and
		// running out of bytes leaves later fields unchanged.
		if ( exhaust || in.available() != 0 ) {
			if ( exhaust || StreamUtils.readInt( in ) == 42 ) {
				int _gender = StreamUtils.readInt( in );
				gender = _gender >= 0 
						&& _gender < Gender.values().length 
						? Gender.values()[ _gender ] 
						: Gender.DEFAULT;
			} else {
				return;
			}
			// The map is optional: if the stream ends right after gender, slotMap keeps whatever
			// it held.
			if ( in.available() != 0 ) {
				if ( StreamUtils.readInt( in ) == 42 ) {
					int _slotMapS = StreamUtils.readInt( in );
					slotMap = new java.util.EnumMap<AvatarSlot,String>( AvatarSlot.class );
					for ( int _slotMapI = 0; _slotMapI < _slotMapS; _slotMapI++ ) {
						int _slotMapKey = StreamUtils.readInt( in );
						AvatarSlot _slotMapKeyV = _slotMapKey >= 0 
								&& _slotMapKey < AvatarSlot.values().length 
								? AvatarSlot.values()[ _slotMapKey ] 
								: AvatarSlot.NONE;
						String _slotMapValue = StreamUtils.readString( in );
						slotMap.put( _slotMapKeyV, _slotMapValue );
					}
				} else {
					return;
				}
			}
		}
	}

	@Override
	public void writeFields( final SizePrefixedOutputStream out ) throws IOException {
		// With slotMap {A="x", B="y"} the bytes are 16, gender ordinal, 16, 2, ord(A), ord(B),
		// "x", "y".
		out.write( 16 );
		StreamUtils.writeInt( out, gender.ordinal() );
		out.write( 16 );
		StreamUtils.writeInt( out, slotMap.size() );
		// Records keys in the order they were written so the strings follow in that same order,
		// which readFields relies on when it pairs by index.
		Map<Map<AvatarSlot,String>, List<AvatarSlot>> _mapKeys = new HashMap<Map<AvatarSlot,String>, List<AvatarSlot>>();
		_mapKeys.put( slotMap, new ArrayList<AvatarSlot>() );
		for ( AvatarSlot p : slotMap.keySet() ) {
			StreamUtils.writeInt( out, p.ordinal() );
			_mapKeys.get( slotMap ).add( p );
		}
		for ( AvatarSlot t : _mapKeys.get( slotMap ) ) {
			StreamUtils.writeString( out, slotMap.get( t ) );
		}
	}

	@Override
	public void writeLegacyFields( final SizePrefixedOutputStream out ) throws IOException {
		// Entries are interleaved here as ordinal then string per entry, unlike writeFields, which
		// sends all ordinals first. readTaggedFields reads this interleaved form.
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeInt( out, gender.ordinal() );
		StreamUtils.writeInt( out, 42 );
		StreamUtils.writeInt( out, slotMap.size() );
		for ( Map.Entry<AvatarSlot,String> _slotMapE : slotMap.entrySet() ) {
			StreamUtils.writeInt( out, _slotMapE.getKey().ordinal() );
			StreamUtils.writeString( out, _slotMapE.getValue() );
		}
	}

	@Override
	public String toString() {
		String genderS = "gender=" + gender;
		String slotMapS = ", slotMap=" + slotMap;
		// The label is "UserDisplay" while the message name is "UserDisplay1".
		return "UserDisplay [" + genderS + slotMapS + "]";
	}
}
