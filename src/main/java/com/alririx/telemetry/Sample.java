/*
 * Encodes one message holding a timestamp, a repeated list of TrackEvent messages, an optional
 * nested Histogram and a duration, and decodes it back. Zero-valued numbers, a null locations and
 * null list entries are left out of the output, and computeSerializedSize mirrors writeTo
 * condition for condition. mergeFrom appends list entries and merges into an existing Histogram
 * rather than replacing it.
 */
package com.alririx.telemetry;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Sample extends MessageNano {
public long timestamp;
public com.alririx.telemetry.TrackEvent[] values;
public com.alririx.telemetry.Histogram locations;

public long duration;
	public Sample() {
		clear();
	}

	public Sample clear() {
		this.timestamp = 0L;
		// values starts from TrackEvent.emptyArray() and locations starts as null, which writeTo
		// reads as absent.
		this.values = com.alririx.telemetry.TrackEvent.emptyArray();

		locations = null;

		this.duration = 0L;

		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output)
	throws IOException {
		// A timestamp or duration of 0 is not written, so it decodes as 0 again. Any other value
		// is written as a plain int64 varint under field 1 (tag 8).
		if (this.timestamp != 0L) {
			output.writeInt64(1, this.timestamp);
		}
		if (this.values != null && this.values.length > 0) {
			for (int i = 0; i < this.values.length; i++) {
				com.alririx.telemetry.TrackEvent element = this.values[i];
				// Null entries are skipped here and in computeSerializedSize alike, so they vanish
				// on a round trip.
				if (element != null) {
					output.writeMessage(2, element);
				}
			}
		}
		if (this.locations != null) {
			output.writeMessage(3, this.locations);
		}
		if (this.duration != 0L) {
			output.writeInt64(4, this.duration);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int serializedSize = super.computeSerializedSize();
		if (this.timestamp != 0L) {
			serializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp);
		}
		if (this.values != null && this.values.length > 0) {
			for (int i = 0; i < this.values.length; i++) {
				com.alririx.telemetry.TrackEvent element = this.values[i];
				if (element != null) {
					serializedSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(2, element);
				}
			}
		}
		if (this.locations != null) {
			serializedSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(3, this.locations);
		}
		if (this.duration != 0L) {
			serializedSize += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, this.duration);
		}
		return serializedSize;
	}

	@Override
	public Sample mergeFrom (CodedInputByteBufferNano input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			default:
				{
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
			case 8:
				{
					this.timestamp = input.readInt64();
					break;
				}
			case 18:
				{
					// Each entry arrives under its own tag 18 (field 2, length-delimited). Fresh
					// TrackEvent objects are created and appended after existing entries, and the
					// last one is read without consuming the following tag.
					int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
					int i = this.values == null ? 0 : this.values.length;
					com.alririx.telemetry.TrackEvent[] newArray = new com.alririx.telemetry.TrackEvent[i + arrayLength];
					if (i != 0) {
						System.arraycopy(this.values, 0, newArray, 0, i);
					}
					for (; i < newArray.length - 1; i++) {
						newArray[i] = new com.alririx.telemetry.TrackEvent();
						input.readMessage(newArray[i]);
						input.readTag();
					}
					newArray[i] = new com.alririx.telemetry.TrackEvent();
					input.readMessage(newArray[i]);
					this.values = newArray;
					break;
				}
			case 26:
				// A second locations block merges into the Histogram already held, so its arrays
				// are concatenated rather than replaced.
				if (this.locations == null) {
					this.locations = new com.alririx.telemetry.Histogram();
				}
				input.readMessage(this.locations);
				break;
			case 32:
				{
					this.duration = input.readInt64();
					break;
				}
			}
		}
	}
}
