/*
 * Encodes a map from string keys to Value messages as map field 1, plus a string label at field
 * 128, using the nano map helpers. Writing and sizing skip a null map and an empty label, and
 * mergeFrom merges each decoded entry into the map.
 */
package com.alririx.telemetry;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public final class Struct extends MessageNano {
public Map<String, Value> fields;
public String label;
	public Struct() {
		clear();
	}

	public Struct clear() {
		// fields starts as null. mergeFrom stores back the map returned by mergeMapEntry, which is
		// given the factory to build one.
		fields = null;
		this.label = "";

		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output)
	throws IOException {
		if (this.fields != null) {
			// map field 1: string keys (type 9), message values (type 11)
			InternalNano.serializeMapField(output, this.fields, 1, InternalNano.TYPE_STRING, InternalNano.TYPE_MESSAGE);
		}
		// Field 128 gives tag 1026 (128 << 3 | 2), which needs two varint bytes. A label "ab"
		// costs 2 + 1 + 2 = 5 bytes.
		if (!this.label.equals("")) {
			output.writeString(128, this.label);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int serializedSize = super.computeSerializedSize();
		if (this.fields != null) {
			serializedSize += InternalNano.computeMapFieldSize(this.fields, 1, InternalNano.TYPE_STRING, InternalNano.TYPE_MESSAGE);
		}
		if (!this.label.equals("")) {
			serializedSize += CodedOutputByteBufferNano.computeStringSize(128, this.label);
		}
		return serializedSize;
	}

	@Override
	public Struct mergeFrom (CodedInputByteBufferNano input) throws IOException {
		// Fetched once per call and handed to every map entry merge in the loop.
		com.google.protobuf.nano.MapFactories.MapFactory mapFactory = com.google.protobuf.nano.MapFactories.getMapFactory();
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
			case 10:
				{
					// entry key has tag 10, entry value has tag 18
					this.fields = InternalNano.mergeMapEntry(input, this.fields, mapFactory, InternalNano.TYPE_STRING, InternalNano.TYPE_MESSAGE, new Value(), 10, 18);
					break;
				}
			case 1026:
				{
					this.label = input.readString();
					break;
				}
			}
		}
	}

	/**
	 * Builds a new Struct and fills it from a complete byte array; malformed input raises
	 * InvalidProtocolBufferNanoException.
	 */
	public static Struct parseFrom (byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(
						new Struct(), data);
	}
}
