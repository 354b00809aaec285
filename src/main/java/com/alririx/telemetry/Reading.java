/*
 * Defines a protobuf nano message with a bool `flag` in field 1 and a double `value` in field 2.
 * `writeTo` and `computeSerializedSize` skip false and +0.0 under the same tests, so their sizes
 * agree.
 */
package com.alririx.telemetry;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Reading extends MessageNano {

  public boolean flag;
  public double value;

  public Reading() {
    clear();
  }

  public Reading clear() {
    this.flag = false;
    this.value = 0.0D;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (this.flag) {
      output.writeBool(1, this.flag);
    }
    // Compares bit patterns, so -0.0 and NaN are written while +0.0 is omitted.
    if (Double.doubleToLongBits(this.value)
        != Double.doubleToLongBits(0.0D)) {
      output.writeDouble(2, this.value);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.flag) {
      size += CodedOutputByteBufferNano
        .computeBoolSize(1, this.flag);
    }
    if (Double.doubleToLongBits(this.value)
        != Double.doubleToLongBits(0.0D)) {
      size += CodedOutputByteBufferNano
        .computeDoubleSize(2, this.value);
    }
    return size;
  }

  public Reading readFrom(CodedInputByteBufferNano input)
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
        // Tag 8 is field 1 as a varint, and tag 17 is field 2 as a fixed 64-bit value (2 << 3 |
        // 1).
        case 8: {
          this.flag = input.readBool();
          break;
        }
        case 17: {
          this.value = input.readDouble();
          break;
        }
      }
    }
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input)
          throws IOException {
    return readFrom(input);
  }
}
