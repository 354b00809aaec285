/*
 * Defines a protobuf nano message for a shape: two repeated doubles (x values in field 1, y values
 * in field 2), a `closed` flag in field 3, and `first` and `last` `Point2` messages in fields 4
 * and 5. `writeTo` always emits the double arrays in packed form, and `computeSerializedSize`
 * mirrors that layout byte for byte. `readFrom` accepts both packed and unpacked encodings and
 * appends to any values already held. It also merges nested points into existing instances, so
 * reading twice accumulates rather than replaces.
 */
package com.alririx.guide;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Shape extends MessageNano {

  public double[] xValues;
  public double[] yValues;
  public boolean closed;
  public Point2 first;
  public Point2 last;

  public Shape() {
    clear();
  }

  public Shape clear() {
    // Uses the library's shared empty array, so a cleared `Shape` serializes no x or y values.
    this.xValues = WireFormatNano.EMPTY_DOUBLE_ARRAY;
    this.yValues = WireFormatNano.EMPTY_DOUBLE_ARRAY;
    this.closed = false;
    this.first = null;
    this.last = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // Repeated doubles are written packed: tag, byte length, raw values
    if (this.xValues != null && this.xValues.length > 0) {
      // Each double occupies 8 bytes on the wire; tag 10 is field 1 with wire type 2 (1 << 3 | 2),
      // followed by the byte length as a varint.
      int dataSize = 8 * this.xValues.length;
      output.writeRawVarint32(10);
      output.writeRawVarint32(dataSize);
      for (int i = 0; i < this.xValues.length; i++) {
        output.writeDoubleNoTag(this.xValues[i]);
      }
    }
    if (this.yValues != null && this.yValues.length > 0) {
      int dataSize = 8 * this.yValues.length;
      output.writeRawVarint32(18);
      output.writeRawVarint32(dataSize);
      for (int i = 0; i < this.yValues.length; i++) {
        output.writeDoubleNoTag(this.yValues[i]);
      }
    }
    if (this.closed) {
      output.writeBool(3, this.closed);
    }
    if (this.first != null) {
      output.writeMessage(4, this.first);
    }
    if (this.last != null) {
      output.writeMessage(5, this.last);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Must match `writeTo` exactly: for 3 values, `dataSize` is 24, plus 1 byte for tag 10 and 1
    // byte for the varint 24, giving 26 bytes.
    if (this.xValues != null && this.xValues.length > 0) {
      int dataSize = 8 * this.xValues.length;
      size += dataSize;
      // The tags 10 and 18 each fit in a single varint byte.
      size += 1;
      size += CodedOutputByteBufferNano
        .computeRawVarint32Size(dataSize);
    }
    if (this.yValues != null && this.yValues.length > 0) {
      int dataSize = 8 * this.yValues.length;
      size += dataSize;
      size += 1;
      size += CodedOutputByteBufferNano
        .computeRawVarint32Size(dataSize);
    }
    if (this.closed) {
      size += CodedOutputByteBufferNano
        .computeBoolSize(3, this.closed);
    }
    if (this.first != null) {
      size += CodedOutputByteBufferNano
        .computeMessageSize(4, this.first);
    }
    if (this.last != null) {
      size += CodedOutputByteBufferNano
        .computeMessageSize(5, this.last);
    }
    return size;
  }

  public Shape readFrom(CodedInputByteBufferNano input)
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
        // Unpacked form: one tag per value
        case 9: {
          // Counts how many consecutive tag-9 entries follow, starting with the one just read, so
          // the array is sized once instead of growing per value.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 9);
          // New values are appended after existing ones; a null array is treated as empty.
          int i = this.xValues == null ? 0 : this.xValues.length;
          double[] newArray = new double[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.xValues, 0, newArray, 0, i);
          }
          // Every value except the last is followed by its tag, which is consumed here; the last
          // value's following tag is left for the outer loop.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.readDouble();
            input.readTag();
          }
          newArray[i] = input.readDouble();
          this.xValues = newArray;
          break;
        }
        // Packed form: length-delimited block of values
        case 10: {
          // `pushLimit` confines reads to the block's length, and `popLimit` restores the outer
          // limit afterwards. The value count is `length / 8`: with `length` 16 and 3 held values,
          // the array grows to 5.
          int length = input.readRawVarint32();
          int limit = input.pushLimit(length);
          int arrayLength = length / 8;
          int i = this.xValues == null ? 0 : this.xValues.length;
          double[] newArray = new double[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.xValues, 0, newArray, 0, i);
          }
          for (; i < newArray.length; i++) {
            newArray[i] = input.readDouble();
          }
          this.xValues = newArray;
          input.popLimit(limit);
          break;
        }
        case 17: {
          // Same as the unpacked x case, for field 2 (tag 17 = 2 << 3 | 1).
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 17);
          int i = this.yValues == null ? 0 : this.yValues.length;
          double[] newArray = new double[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.yValues, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.readDouble();
            input.readTag();
          }
          newArray[i] = input.readDouble();
          this.yValues = newArray;
          break;
        }
        // Packed y values: tag 18 is field 2 with wire type 2; handled like tag 10.
        case 18: {
          int length = input.readRawVarint32();
          int limit = input.pushLimit(length);
          int arrayLength = length / 8;
          int i = this.yValues == null ? 0 : this.yValues.length;
          double[] newArray = new double[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.yValues, 0, newArray, 0, i);
          }
          for (; i < newArray.length; i++) {
            newArray[i] = input.readDouble();
          }
          this.yValues = newArray;
          input.popLimit(limit);
          break;
        }
        case 24: {
          this.closed = input.readBool();
          break;
        }
        // Tags 34 and 42 are fields 4 and 5 as length-delimited messages; an existing `Point2` is
        // reused, so repeated occurrences merge into it.
        case 34: {
          if (this.first == null) {
            this.first = new Point2();
          }
          input.readMessage(this.first);
          break;
        }
        case 42: {
          if (this.last == null) {
            this.last = new Point2();
          }
          input.readMessage(this.last);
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
