/*
 * Holds seven arrays of 64-bit numbers and converts them to and from the protocol buffer wire
 * format with the nano runtime. writeTo emits each non-empty array in packed form, and
 * computeSerializedSize must predict exactly the bytes writeTo produces. mergeFrom accepts both
 * the packed form and the one-value-per-tag form of each field, and appends what it reads to the
 * values already held. Six arrays use zigzag (sint64) encoding and timestamps uses plain int64, so
 * each field's encode, size and decode calls must agree.
 */
package com.alririx.telemetry;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Histogram extends MessageNano {
/**
 * Field 1. This array and the six below start as the shared empty array. A null array is treated
 * like an empty one when writing and sizing, and mergeFrom counts null as length 0 before
 * appending.
 */
public long[] latitudes;
public long[] longitudes;
public long[] altitudes;
public long[] bearings;
public long[] speeds;
/**
 * Field 6. Its values are plain int64 varints, so a negative value such as -1 takes ten bytes,
 * against one byte for -1 in the zigzag fields.
 */
public long[] timestamps;
public long[] lastTimes;
	public Histogram() {
		clear();
	}

	/**
	 * Resets every array to the shared empty array rather than null and returns this for chaining.
	 * Setting cachedSize to -1 marks the size as unknown, so the next size query recomputes it
	 * instead of reusing a value from before the reset.
	 */
	public Histogram clear() {
		this.latitudes = WireFormatNano.EMPTY_LONG_ARRAY;
		this.longitudes = WireFormatNano.EMPTY_LONG_ARRAY;
		this.altitudes = WireFormatNano.EMPTY_LONG_ARRAY;
		this.bearings = WireFormatNano.EMPTY_LONG_ARRAY;
		this.speeds = WireFormatNano.EMPTY_LONG_ARRAY;
		this.timestamps = WireFormatNano.EMPTY_LONG_ARRAY;
		this.lastTimes = WireFormatNano.EMPTY_LONG_ARRAY;

		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output)
	throws IOException {
		// all fields are written packed: tag, byte length, then the values
		if (this.latitudes != null && this.latitudes.length > 0) {
			// Byte length of the packed payload, summed from each value's zigzag varint size. For
			// {1, -2} the zigzag forms are 2 and 3, one byte each, so dataSize is 2.
			int dataSize = 0;
			for (int i = 0; i < this.latitudes.length; i++) {
				long element = this.latitudes[i];
				dataSize += CodedOutputByteBufferNano.computeSInt64SizeNoTag(element);
			}
			// Tag 10 is field 1 with wire type 2 (1 << 3 | 2). The length must be written before
			// the values, which is why the sizes are summed in a separate first pass.
			output.writeRawVarint32(10);
			output.writeRawVarint32(dataSize);
			for (int i = 0; i < this.latitudes.length; i++) {
				long element = this.latitudes[i];
				output.writeSInt64NoTag(element);
			}
		}
		// Field 2 uses tag 18 (2 << 3 | 2), and fields 3 to 5 follow with 26, 34 and 42 in the
		// same layout.
		if (this.longitudes != null && this.longitudes.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.longitudes.length; i++) {
				long element = this.longitudes[i];
				dataSize += CodedOutputByteBufferNano.computeSInt64SizeNoTag(element);
			}
			output.writeRawVarint32(18);
			output.writeRawVarint32(dataSize);
			for (int i = 0; i < this.longitudes.length; i++) {
				long element = this.longitudes[i];
				output.writeSInt64NoTag(element);
			}
		}
		if (this.altitudes != null && this.altitudes.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.altitudes.length; i++) {
				long element = this.altitudes[i];
				dataSize += CodedOutputByteBufferNano.computeSInt64SizeNoTag(element);
			}
			output.writeRawVarint32(26);
			output.writeRawVarint32(dataSize);
			for (int i = 0; i < this.altitudes.length; i++) {
				long element = this.altitudes[i];
				output.writeSInt64NoTag(element);
			}
		}
		if (this.bearings != null && this.bearings.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.bearings.length; i++) {
				long element = this.bearings[i];
				dataSize += CodedOutputByteBufferNano.computeSInt64SizeNoTag(element);
			}
			output.writeRawVarint32(34);
			output.writeRawVarint32(dataSize);
			for (int i = 0; i < this.bearings.length; i++) {
				long element = this.bearings[i];
				output.writeSInt64NoTag(element);
			}
		}
		if (this.speeds != null && this.speeds.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.speeds.length; i++) {
				long element = this.speeds[i];
				dataSize += CodedOutputByteBufferNano.computeSInt64SizeNoTag(element);
			}
			output.writeRawVarint32(42);
			output.writeRawVarint32(dataSize);
			for (int i = 0; i < this.speeds.length; i++) {
				long element = this.speeds[i];
				output.writeSInt64NoTag(element);
			}
		}
		// timestamps is encoded with the same calls as Sample.timestamp, not those of the other
		// six arrays; its size in computeSerializedSize must use the matching call.
		if (this.timestamps != null && this.timestamps.length > 0) {
			// Tag 50 is field 6, packed. The int64 sizes summed here are what the length prefix
			// records.
			int dataSize = 0;
			for (int i = 0; i < this.timestamps.length; i++) {
				long element = this.timestamps[i];
				dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(element);
			}
			output.writeRawVarint32(50);
			output.writeRawVarint32(dataSize);
			for (int i = 0; i < this.timestamps.length; i++) {
				long element = this.timestamps[i];
				output.writeInt64NoTag(element);
			}
		}
		// Field 7, tag 58, goes back to the zigzag calls used by fields 1 to 5.
		if (this.lastTimes != null && this.lastTimes.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.lastTimes.length; i++) {
				long element = this.lastTimes[i];
				dataSize += CodedOutputByteBufferNano.computeSInt64SizeNoTag(element);
			}
			output.writeRawVarint32(58);
			output.writeRawVarint32(dataSize);
			for (int i = 0; i < this.lastTimes.length; i++) {
				long element = this.lastTimes[i];
				output.writeSInt64NoTag(element);
			}
		}
		// Lets the base class add its own output after the seven fields; computeSerializedSize
		// starts from the base size to match.
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		// Starts from the base class size and adds, for each non-empty field, the packed payload,
		// one tag byte and the varint length. The conditions and per-value size calls must mirror
		// writeTo exactly, or a length prefix written for this message by an enclosing one will
		// not match the bytes.
		int serializedSize = super.computeSerializedSize();
		if (this.latitudes != null && this.latitudes.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.latitudes.length; i++) {
				long element = this.latitudes[i];
				dataSize += CodedOutputByteBufferNano.computeSInt64SizeNoTag(element);
			}
			serializedSize += dataSize;
			// Each tag from 10 to 58 is below 128 and so fits in one varint byte. For {1, -2}:
			// dataSize 2 + tag 1 + length 1 = 4 bytes.
			serializedSize += 1;
			serializedSize += CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
		}
		if (this.longitudes != null && this.longitudes.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.longitudes.length; i++) {
				long element = this.longitudes[i];
				dataSize += CodedOutputByteBufferNano.computeSInt64SizeNoTag(element);
			}
			serializedSize += dataSize;
			serializedSize += 1;
			serializedSize += CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
		}
		if (this.altitudes != null && this.altitudes.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.altitudes.length; i++) {
				long element = this.altitudes[i];
				dataSize += CodedOutputByteBufferNano.computeSInt64SizeNoTag(element);
			}
			serializedSize += dataSize;
			serializedSize += 1;
			serializedSize += CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
		}
		if (this.bearings != null && this.bearings.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.bearings.length; i++) {
				long element = this.bearings[i];
				dataSize += CodedOutputByteBufferNano.computeSInt64SizeNoTag(element);
			}
			serializedSize += dataSize;
			serializedSize += 1;
			serializedSize += CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
		}
		if (this.speeds != null && this.speeds.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.speeds.length; i++) {
				long element = this.speeds[i];
				dataSize += CodedOutputByteBufferNano.computeSInt64SizeNoTag(element);
			}
			serializedSize += dataSize;
			serializedSize += 1;
			serializedSize += CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
		}
		if (this.timestamps != null && this.timestamps.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.timestamps.length; i++) {
				long element = this.timestamps[i];
				dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(element);
			}
			serializedSize += dataSize;
			serializedSize += 1;
			serializedSize += CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
		}
		// Field 7 returns to zigzag sizing.
		if (this.lastTimes != null && this.lastTimes.length > 0) {
			int dataSize = 0;
			for (int i = 0; i < this.lastTimes.length; i++) {
				long element = this.lastTimes[i];
				dataSize += CodedOutputByteBufferNano.computeSInt64SizeNoTag(element);
			}
			serializedSize += dataSize;
			serializedSize += 1;
			serializedSize += CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
		}
		return serializedSize;
	}

	/**
	 * Reads tags until the end of input (tag 0) or an end-group tag, and dispatches on the full
	 * tag, so each field has two cases. Field number << 3 with wire type 0 covers values sent one
	 * per tag, and wire type 2 covers a packed block. Values read are appended after any already
	 * in the array, so merging twice concatenates.
	 */
	@Override
	public Histogram mergeFrom (CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			// Write index reused by every array case; each case sets it to the old array length
			// before filling.
			int i = 0;
			switch (tag) {
			case 0:
				return this;
			default:
				{
					// Skips a field this class does not know. A false result, which
					// parseUnknownField gives for an end-group tag, ends this message.
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			case 8:
				{
					// Counts how many consecutive entries carry tag 8, starting with the one whose
					// tag was just read, and leaves the input positioned at that first value.
					int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
					i = this.latitudes == null ? 0 : this.latitudes.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.latitudes, 0, newArray, 0, i);
					}
					// Every value but the last is followed by a read of the next tag, which the
					// count has already shown is 8. The last value is read without it, so the
					// outer loop's readTag sees the following field. With 2 old values and 3 new
					// ones, the array has 5 slots; indices 2 and 3 consume a tag and index 4 does
					// not.
					for (; i < newArray.length - 1; i++) {
						newArray[i] = input.readSInt64();
						input.readTag();
					}
					newArray[i] = input.readSInt64();
					this.latitudes = newArray;
					break;
				}
			case 10:
				{
					// packed form: count the values first, then rewind and read them
					int limit = input.pushLimit(input.readRawVarint32());
					int arrayLength = 0;
					{
						int startPos = input.getPosition();
						// The counting pass exists because packed data carries a byte length, not
						// a count. A zero-length block gives a count of 0 and leaves the array's
						// contents unchanged.
						while (input.getBytesUntilLimit() > 0) {
							input.readSInt64();
							arrayLength++;
						}
						input.rewindToPosition(startPos);
					}
					i = this.latitudes == null ? 0 : this.latitudes.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.latitudes, 0, newArray, 0, i);
					}
					// No tags sit between packed values, so unlike the unpacked case this loop
					// reads all of them back to back.
					for (; i < newArray.length; i++) {
						newArray[i] = input.readSInt64();
					}
					this.latitudes = newArray;
					input.popLimit(limit);
					break;
				}
			case 16:
				{
					// Field 2 sent one value per tag; same steps as tag 8.
					int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
					i = this.longitudes == null ? 0 : this.longitudes.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.longitudes, 0, newArray, 0, i);
					}
					for (; i < newArray.length - 1; i++) {
						newArray[i] = input.readSInt64();
						input.readTag();
					}
					newArray[i] = input.readSInt64();
					this.longitudes = newArray;
					break;
				}
			case 18:
				{
					int limit = input.pushLimit(input.readRawVarint32());
					int arrayLength = 0;
					{
						int startPos = input.getPosition();
						while (input.getBytesUntilLimit() > 0) {
							input.readSInt64();
							arrayLength++;
						}
						input.rewindToPosition(startPos);
					}
					i = this.longitudes == null ? 0 : this.longitudes.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.longitudes, 0, newArray, 0, i);
					}
					for (; i < newArray.length; i++) {
						newArray[i] = input.readSInt64();
					}
					this.longitudes = newArray;
					input.popLimit(limit);
					break;
				}
			case 24:
				{
					int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
					i = this.altitudes == null ? 0 : this.altitudes.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.altitudes, 0, newArray, 0, i);
					}
					for (; i < newArray.length - 1; i++) {
						newArray[i] = input.readSInt64();
						input.readTag();
					}
					newArray[i] = input.readSInt64();
					this.altitudes = newArray;
					break;
				}
			case 26:
				{
					int limit = input.pushLimit(input.readRawVarint32());
					int arrayLength = 0;
					{
						int startPos = input.getPosition();
						while (input.getBytesUntilLimit() > 0) {
							input.readSInt64();
							arrayLength++;
						}
						input.rewindToPosition(startPos);
					}
					i = this.altitudes == null ? 0 : this.altitudes.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.altitudes, 0, newArray, 0, i);
					}
					for (; i < newArray.length; i++) {
						newArray[i] = input.readSInt64();
					}
					this.altitudes = newArray;
					input.popLimit(limit);
					break;
				}
			case 32:
				{
					int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
					i = this.bearings == null ? 0 : this.bearings.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.bearings, 0, newArray, 0, i);
					}
					for (; i < newArray.length - 1; i++) {
						newArray[i] = input.readSInt64();
						input.readTag();
					}
					newArray[i] = input.readSInt64();
					this.bearings = newArray;
					break;
				}
			case 34:
				{
					int limit = input.pushLimit(input.readRawVarint32());
					int arrayLength = 0;
					{
						int startPos = input.getPosition();
						while (input.getBytesUntilLimit() > 0) {
							input.readSInt64();
							arrayLength++;
						}
						input.rewindToPosition(startPos);
					}
					i = this.bearings == null ? 0 : this.bearings.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.bearings, 0, newArray, 0, i);
					}
					for (; i < newArray.length; i++) {
						newArray[i] = input.readSInt64();
					}
					this.bearings = newArray;
					input.popLimit(limit);
					break;
				}
			// Field 5 cases. Like fields 1 to 4, they decode with readSInt64, which undoes the
			// zigzag mapping that writeTo applied.
			case 40:
				{
					int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 40);
					i = this.speeds == null ? 0 : this.speeds.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.speeds, 0, newArray, 0, i);
					}
					for (; i < newArray.length - 1; i++) {
						newArray[i] = input.readSInt64();
						input.readTag();
					}
					newArray[i] = input.readSInt64();
					this.speeds = newArray;
					break;
				}
			case 42:
				{
					int limit = input.pushLimit(input.readRawVarint32());
					int arrayLength = 0;
					{
						int startPos = input.getPosition();
						while (input.getBytesUntilLimit() > 0) {
							input.readSInt64();
							arrayLength++;
						}
						input.rewindToPosition(startPos);
					}
					i = this.speeds == null ? 0 : this.speeds.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.speeds, 0, newArray, 0, i);
					}
					for (; i < newArray.length; i++) {
						newArray[i] = input.readSInt64();
					}
					this.speeds = newArray;
					input.popLimit(limit);
					break;
				}
			// timestamps is written, sized and read with the same calls as Sample.timestamp,
			// unlike the other six fields here; the reads in cases 48 and 50 and the calls in
			// writeTo and computeSerializedSize must change together.
			case 48:
				{
					int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 48);
					i = this.timestamps == null ? 0 : this.timestamps.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.timestamps, 0, newArray, 0, i);
					}
					// Same one-tag-per-value loop, but readInt64 takes the raw varint with no
					// zigzag decoding, matching writeInt64NoTag in writeTo.
					for (; i < newArray.length - 1; i++) {
						newArray[i] = input.readInt64();
						input.readTag();
					}
					newArray[i] = input.readInt64();
					this.timestamps = newArray;
					break;
				}
			case 50:
				{
					int limit = input.pushLimit(input.readRawVarint32());
					int arrayLength = 0;
					{
						int startPos = input.getPosition();
						while (input.getBytesUntilLimit() > 0) {
							input.readInt64();
							arrayLength++;
						}
						input.rewindToPosition(startPos);
					}
					i = this.timestamps == null ? 0 : this.timestamps.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.timestamps, 0, newArray, 0, i);
					}
					for (; i < newArray.length; i++) {
						newArray[i] = input.readInt64();
					}
					this.timestamps = newArray;
					// Restores the limit saved before the block, so the outer loop can read the
					// fields that follow.
					input.popLimit(limit);
					break;
				}
			case 56:
				{
					int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 56);
					i = this.lastTimes == null ? 0 : this.lastTimes.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.lastTimes, 0, newArray, 0, i);
					}
					// lastTimes uses the same read call as fields 1 to 5, not the one used for
					// timestamps.
					for (; i < newArray.length - 1; i++) {
						newArray[i] = input.readSInt64();
						input.readTag();
					}
					newArray[i] = input.readSInt64();
					this.lastTimes = newArray;
					break;
				}
			case 58:
				{
					// Field 7 packed: the length prefix is read first, then the values are counted
					// and read as for the other zigzag fields.
					int limit = input.pushLimit(input.readRawVarint32());
					int arrayLength = 0;
					{
						int startPos = input.getPosition();
						while (input.getBytesUntilLimit() > 0) {
							input.readSInt64();
							arrayLength++;
						}
						input.rewindToPosition(startPos);
					}
					i = this.lastTimes == null ? 0 : this.lastTimes.length;
					long[] newArray = new long[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.lastTimes, 0, newArray, 0, i);
					}
					for (; i < newArray.length; i++) {
						newArray[i] = input.readSInt64();
					}
					this.lastTimes = newArray;
					input.popLimit(limit);
					break;
				}
			}
		}
	}
}
