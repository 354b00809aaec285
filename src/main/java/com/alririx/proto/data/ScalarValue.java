/*
 * Holds a double value and a 64-bit timestamp and converts them to and from the protocol buffer
 * wire format through the nano runtime. The write and size methods apply identical skip rules, so
 * the size the runtime reserves matches the bytes written. Fields left at default are omitted, and
 * mergeFrom overwrites only the fields present in the input.
 */
package com.alririx.proto.data;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A measured value (metres for distances), and when the track part was stored.
 */
public final class ScalarValue extends MessageNano {

  public double value;
  public long timestamp;

  public ScalarValue() {
    clear();
  }

  public ScalarValue clear() {
    this.value = 0.0D;
    this.timestamp = 0L;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // This compares bit patterns, so -0.0 and NaN both count as non-zero and are written; only
    // positive zero is skipped.
    if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(0.0D)) {
      output.writeDouble(1, this.value);
    }
    if (this.timestamp != 0L) {
      output.writeInt64(2, this.timestamp);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // The same bit test as in writeTo, so a written -0.0 is also counted here.
    if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(0.0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(1, this.value);
    }
    if (this.timestamp != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.timestamp);
    }
    return size;
  }

  @Override
  public ScalarValue mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // 9 is field 1 with wire type 1, a fixed 8-byte double (1*8+1).
        case 9: {
          this.value = input.readDouble();
          break;
        }
        // 16 is field 2 as a varint (2*8+0); the timestamp is read as a signed int64.
        case 16: {
          this.timestamp = input.readInt64();
          break;
        }
      }
    }
  }
}
