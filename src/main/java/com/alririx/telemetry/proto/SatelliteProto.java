/*
 * Holds vertical and horizontal dilution of precision as floats in fields 1 and 2 and a list of
 * satellite PRNs in field 3, and converts them to and from the nano wire format. writeTo emits a
 * non-empty list in packed form: one tag, then a byte length, then bare varints.
 * computeSerializedSize counts those bytes the same way. mergeFrom accepts both the packed and the
 * unpacked encoding of field 3 and appends to any values already held, so split or mixed runs
 * concatenate.
 */
package com.alririx.telemetry.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Dilution of precision and the PRNs of the satellites in use. prns is written packed.
 */
public final class SatelliteProto extends MessageNano {

  public float vdop;
  public float hdop;
  public int[] prns;

  public SatelliteProto() {
    clear();
  }

  public SatelliteProto clear() {
    this.vdop = 0.0F;
    this.hdop = 0.0F;
    this.prns = WireFormatNano.EMPTY_INT_ARRAY;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (Float.floatToIntBits(this.vdop) != Float.floatToIntBits(0.0F)) {
      output.writeFloat(1, this.vdop);
    }
    if (Float.floatToIntBits(this.hdop) != Float.floatToIntBits(0.0F)) {
      output.writeFloat(2, this.hdop);
    }
    if (this.prns != null && this.prns.length > 0) {
      // The byte length must be known before the tag and length prefix are written, so the varint
      // sizes are summed first; for prns {5, 130} that is 1 + 2 = 3 bytes.
      int dataSize = 0;
      for (int i = 0; i < this.prns.length; i++) {
        dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.prns[i]);
      }
      // 26 is field 3 with wire type 2 (3 << 3 | 2), the packed tag.
      output.writeRawVarint32(26);
      output.writeRawVarint32(dataSize);
      for (int i = 0; i < this.prns.length; i++) {
        output.writeInt32NoTag(this.prns[i]);
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (Float.floatToIntBits(this.vdop) != Float.floatToIntBits(0.0F)) {
      size += CodedOutputByteBufferNano.computeFloatSize(1, this.vdop);
    }
    if (Float.floatToIntBits(this.hdop) != Float.floatToIntBits(0.0F)) {
      size += CodedOutputByteBufferNano.computeFloatSize(2, this.hdop);
    }
    if (this.prns != null && this.prns.length > 0) {
      int dataSize = 0;
      for (int i = 0; i < this.prns.length; i++) {
        dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.prns[i]);
      }
      size += dataSize;
      // One byte for tag 26, which fits in a single varint byte.
      size += 1;
      size += CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
    }
    return size;
  }

  @Override
  public SatelliteProto mergeFrom(CodedInputByteBufferNano input)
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
        // Tags 13 and 21 are fields 1 and 2 with the 4-byte wire type 5; for example, 2 << 3 | 5 =
        // 21.
        case 13: {
          this.vdop = input.readFloat();
          break;
        }
        case 21: {
          this.hdop = input.readFloat();
          break;
        }
        // Unpacked form: one tag per value
        case 24: {
          // Counts consecutive tag-24 values so the array is resized only once; with two values
          // held and three more arriving, the new array has five slots.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
          int i = this.prns == null ? 0 : this.prns.length;
          int[] newArray = new int[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.prns, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.readInt32();
            // Consumes the next tag-24 tag. The last value is read after the loop, so the tag
            // beyond the run stays unread.
            input.readTag();
          }
          newArray[i] = input.readInt32();
          this.prns = newArray;
          break;
        }
        // Packed form: varints have no fixed size, so they are counted before being read.
        case 26: {
          int length = input.readRawVarint32();
          // The limit confines reading to this field's bytes, and popLimit restores the returned
          // outer limit at the end.
          int limit = input.pushLimit(length);
          int arrayLength = 0;
          int startPos = input.getPosition();
          while (input.getBytesUntilLimit() > 0) {
            input.readInt32();
            arrayLength++;
          }
          // Returns to the first value so the varints just counted can be read again into the
          // array.
          input.rewindToPosition(startPos);
          int i = this.prns == null ? 0 : this.prns.length;
          int[] newArray = new int[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.prns, 0, newArray, 0, i);
          }
          for (; i < newArray.length; i++) {
            newArray[i] = input.readInt32();
          }
          this.prns = newArray;
          input.popLimit(limit);
          break;
        }
      }
    }
  }
}
