/*
 * Defines a protobuf nano message holding two doubles, latitude in field 1 and longitude in field
 * 2, with a lazily created shared empty array for repeated use. Only non-default values are
 * written, and `computeSerializedSize` applies the same tests so its total matches `writeTo`.
 * `readFrom` overwrites each field as its tag appears.
 */
package com.alririx.guide;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Point2 extends MessageNano {

  /**
   * Written once under `InternalNano.LAZY_INIT_LOCK`; volatile so a thread that sees it non-null
   * also sees the finished array.
   */
  private static volatile Point2[] emptyArray;
  public double latitude;
  public double longitude;

  public static Point2[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new Point2[0];
        }
      }
    }
    return emptyArray;
  }

  public Point2() {
    clear();
  }

  public Point2 clear() {
    this.latitude = 0.0D;
    this.longitude = 0.0D;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // Comparing bit patterns rather than values means -0.0 and NaN count as non-default and are
    // written, while only +0.0 is omitted.
    if (Double.doubleToLongBits(this.latitude)
        != Double.doubleToLongBits(0.0D)) {
      output.writeDouble(1, this.latitude);
    }
    if (Double.doubleToLongBits(this.longitude)
        != Double.doubleToLongBits(0.0D)) {
      output.writeDouble(2, this.longitude);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (Double.doubleToLongBits(this.latitude)
        != Double.doubleToLongBits(0.0D)) {
      size += CodedOutputByteBufferNano
        .computeDoubleSize(1, this.latitude);
    }
    if (Double.doubleToLongBits(this.longitude)
        != Double.doubleToLongBits(0.0D)) {
      size += CodedOutputByteBufferNano
        .computeDoubleSize(2, this.longitude);
    }
    return size;
  }

  public Point2 readFrom(CodedInputByteBufferNano input)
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
        // Tags 9 and 17 are fields 1 and 2 with wire type 1 (fixed 64-bit), for example 1 << 3 | 1
        // = 9.
        case 9: {
          this.latitude = input.readDouble();
          break;
        }
        case 17: {
          this.longitude = input.readDouble();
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
