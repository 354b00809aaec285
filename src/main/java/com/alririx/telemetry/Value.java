/*
 * Holds at most one of five scalar kinds (boolean, float, int, long or string) as a boxed object
 * tagged by kind, and serializes only that one. Each setter replaces both the kind and the value,
 * and each getter returns its type's default unless its kind is current. In mergeFrom the last
 * recognised field in the input decides the kind, and an unset Value writes no fields of its own.
 */
package com.alririx.telemetry;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Value extends MessageNano {
// field number of the value that is set, 0 when none is
private int kind = 0;
/**
 * Boxed by autoboxing in the setters. Its runtime type must match kind, since the getters, writeTo
 * and computeSerializedSize cast by kind.
 */
private Object value;
public boolean isBoolean() {
return this.kind == 2;
}
public boolean getBoolean() {
// Asking for a kind that is not set yields the default instead of a cast error: after setInt(7),
// getBoolean() returns false.
return this.kind == 2 ? (Boolean) this.value : false;
}
public Value setBoolean(boolean value) {
this.kind = 2;
this.value = value;
return this;
}
public boolean isFloat() {
return this.kind == 3;
}
public float getFloat() {
return this.kind == 3 ? (Float) this.value : 0f;
}
public Value setFloat(float value) {
this.kind = 3;
this.value = value;
return this;
}
public boolean isInt() {
return this.kind == 4;
}
public int getInt() {
return this.kind == 4 ? (Integer) this.value : 0;
}
public Value setInt(int value) {
this.kind = 4;
this.value = value;
return this;
}
public boolean isLong() {
return this.kind == 5;
}
public long getLong() {
return this.kind == 5 ? (Long) this.value : 0;
}
public Value setLong(long value) {
this.kind = 5;
this.value = value;
return this;
}
public boolean isString() {
return this.kind == 6;
}
public String getString() {
return this.kind == 6 ? (String) this.value : "";
}
public Value setString(String value) {
this.kind = 6;
this.value = value;
return this;
}
public Value() {
reset();
}

	/**
	 * clear leaves cachedSize as it is; reset, which the constructor calls, also marks it unknown.
	 */
	public Value clear() {
		this.kind = 0;
		this.value = null;
		return this;
	}

	public Value reset() {
		this.clear();

		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output)
	throws IOException {
		switch (kind) {
			case 2:
				// The field number written equals kind, so setInt(5) produces tag 32 and one value
				// byte, 2 bytes in all.
				output.writeBool(2, (Boolean) value);
				break;
			case 3:
				output.writeFloat(3, (Float) value);
				break;
			case 4:
				output.writeInt32(4, (Integer) value);
				break;
			case 5:
				output.writeInt64(5, (Long) value);
				break;
			case 6:
				output.writeString(6, (String) value);
				break;
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int serializedSize = super.computeSerializedSize();
		switch (kind) {
			case 2:
				serializedSize += CodedOutputByteBufferNano.computeBoolSize(2, (Boolean) value);
				break;
			case 3:
				serializedSize += CodedOutputByteBufferNano.computeFloatSize(3, (Float) value);
				break;
			case 4:
				serializedSize += CodedOutputByteBufferNano.computeInt32Size(4, (Integer) value);
				break;
			case 5:
				serializedSize += CodedOutputByteBufferNano.computeInt64Size(5, (Long) value);
				break;
			case 6:
				serializedSize += CodedOutputByteBufferNano.computeStringSize(6, (String) value);
				break;
		}
		return serializedSize;
	}

	@Override
	public Value mergeFrom (CodedInputByteBufferNano input) throws IOException {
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
			// Tags are field << 3 | wire type: 16, 32 and 40 are varints for fields 2, 4 and 5,
			// and 50 is length-delimited field 6.
			case 16:
				{
					this.value = input.readBool();
					this.kind = 2;
					break;
				}
			// Tag 29 is field 3 with wire type 5, the four-byte fixed width used for floats.
			case 29:
				{
					this.value = input.readFloat();
					this.kind = 3;
					break;
				}
			case 32:
				{
					this.value = input.readInt32();
					this.kind = 4;
					break;
				}
			case 40:
				{
					this.value = input.readInt64();
					this.kind = 5;
					break;
				}
			case 50:
				{
					this.value = input.readString();
					this.kind = 6;
					break;
				}
			}
		}
	}
}
