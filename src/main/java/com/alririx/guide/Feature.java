/*
 * Defines a protobuf nano message with an int32 enum `type` (field 1), an int64 `timestamp` (field
 * 2) and a `Shape` (field 10) kept as a oneof in `shapeCase_` and `shape_`. `writeTo` and
 * `computeSerializedSize` skip the same default-valued fields, so the computed size matches the
 * bytes written. `readFrom` merges into the current object rather than resetting it. `parseFrom`
 * builds a fresh `Feature` and passes it through `mergeFrom`, which delegates to `readFrom`.
 */
package com.alririx.guide;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Feature extends MessageNano {

  public int type;
  public long timestamp;
  private int shapeCase_ = 0;
  private Object shape_;

  public Feature() {
    reset();
  }

  /**
   * Clears only the shape oneof; `type` and `timestamp` keep their values, which is why `reset`
   * zeroes them before calling this.
   */
  public Feature clear() {
    shapeCase_ = 0;
    shape_ = null;
    return this;
  }

  /**
   * Returns null unless the oneof case is 10, so a shape that was never set or was cleared reads
   * as absent.
   */
  public Shape getShape() {
    if (shapeCase_ == 10) {
      return (Shape) shape_;
    }
    return null;
  }

  public Feature setShape(Shape value) {
    if (value == null) {
      throw new NullPointerException();
    }
    shapeCase_ = 10;
    shape_ = value;
    return this;
  }

  public Feature reset() {
    this.type = 0;
    this.timestamp = 0L;
    clear();
    // Forces the size cached by `getSerializedSize` to be recomputed on the next call.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (this.type != 0) {
      output.writeInt32(1, this.type);
    }
    if (this.timestamp != 0L) {
      output.writeInt64(2, this.timestamp);
    }
    if (shapeCase_ == 10) {
      output.writeMessage(10, (MessageNano) shape_);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.type != 0) {
      size += CodedOutputByteBufferNano
        .computeInt32Size(1, this.type);
    }
    if (this.timestamp != 0L) {
      size += CodedOutputByteBufferNano
        .computeInt64Size(2, this.timestamp);
    }
    if (shapeCase_ == 10) {
      size += CodedOutputByteBufferNano
        .computeMessageSize(10, (MessageNano) shape_);
    }
    return size;
  }

  public Feature readFrom(CodedInputByteBufferNano input)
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
        case 8: {
          // Tag 8 is field 1 as a varint; a value other than 0 is read and discarded, leaving
          // `type` as it was.
          int value = input.readInt32();
          // Only the known enum value 0 is accepted
          switch (value) {
            case 0:
              this.type = value;
              break;
            default:
              break;
          }
          break;
        }
        case 16: {
          this.timestamp = input.readInt64();
          break;
        }
        // Tag 82 is field 10 with wire type 2 (10 << 3 | 2); a `Shape` already held is reused, so
        // repeated occurrences merge into it.
        case 82: {
          if (shapeCase_ != 10) {
            shape_ = new Shape();
          }
          input.readMessage((MessageNano) shape_);
          shapeCase_ = 10;
          break;
        }
      }
    }
  }

  public static Feature parseFrom(byte[] data)
      throws IOException {
    return (Feature) MessageNano.mergeFrom(new Feature(), data);
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input)
          throws IOException {
    return readFrom(input);
  }
}
