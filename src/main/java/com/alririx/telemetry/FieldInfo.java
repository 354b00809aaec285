/*
 * Converts a field's identifier, nested name record, area and boundary points to and from the
 * protobuf nano wire format as field numbers 1 to 4. clear() sets the defaults that writeTo and
 * computeSerializedSize treat as absent, so a default value is never written and reads back
 * unchanged. The two output methods must test the same conditions, because the size one computes
 * becomes the length prefix in front of the bytes the other writes. mergeFrom fills this instance
 * in place, and parseFrom runs it on a fresh instance over a whole byte array.
 */
package com.alririx.telemetry;

import com.alririx.guide.Point2;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A field, stored as the data of a fields row: its uuid, name record, area in m² and boundary.
 */
public final class FieldInfo extends MessageNano {

  public String uuid;
  public FieldRecordInfo record;
  public double area;
  public Point2[] boundary;

  public FieldInfo() {
    clear();
  }

  public FieldInfo clear() {
    this.uuid = "";
    this.record = null;
    this.area = 0.0D;
    // Boundary starts as an empty array rather than null, though the write and size loops still
    // accept null.
    this.boundary = Point2.emptyArray();
    // -1 marks the cached serialized size as stale, so the next size request recomputes it.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (!this.uuid.equals("")) {
      output.writeString(1, this.uuid);
    }
    if (this.record != null) {
      output.writeMessage(2, this.record);
    }
    // Compares bit patterns, so 0.0 is skipped while -0.0 and NaN are still written.
    if (Double.doubleToLongBits(this.area)
        != Double.doubleToLongBits(0.0D)) {
      output.writeDouble(3, this.area);
    }
    if (this.boundary != null && this.boundary.length > 0) {
      for (int i = 0; i < this.boundary.length; i++) {
        Point2 element = this.boundary[i];
        // Null slots are skipped in writing and in sizing alike, so they disappear after a round
        // trip.
        if (element != null) {
          output.writeMessage(4, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.uuid.equals("")) {
      size += CodedOutputByteBufferNano
        .computeStringSize(1, this.uuid);
    }
    if (this.record != null) {
      size += CodedOutputByteBufferNano
        .computeMessageSize(2, this.record);
    }
    if (Double.doubleToLongBits(this.area)
        != Double.doubleToLongBits(0.0D)) {
      size += CodedOutputByteBufferNano
        .computeDoubleSize(3, this.area);
    }
    if (this.boundary != null && this.boundary.length > 0) {
      for (int i = 0; i < this.boundary.length; i++) {
        Point2 element = this.boundary[i];
        if (element != null) {
          size += CodedOutputByteBufferNano
            .computeMessageSize(4, element);
        }
      }
    }
    return size;
  }

  @Override
  public FieldInfo mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown fields are skipped without being kept, and a false return (an end-group tag)
          // ends this message.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). Tags 18, 25 and 34 likewise encode
        // fields 2, 3 and 4, with 25 using the 8-byte wire type 1.
        case 10: {
          this.uuid = input.readString();
          break;
        }
        case 18: {
          // A record that is already present is merged into rather than replaced, so repeated
          // occurrences combine.
          if (this.record == null) {
            this.record = new FieldRecordInfo();
          }
          input.readMessage(this.record);
          break;
        }
        case 25: {
          this.area = input.readDouble();
          break;
        }
        case 34: {
          // Counts the run of consecutive tag-34 entries and leaves the input at the first entry's
          // payload. Points are appended to any already held: with 2 held and a run of 3, newArray
          // has 5 slots and slots 2 to 4 are filled.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
          int i = this.boundary == null ? 0 : this.boundary.length;
          Point2[] newArray = new Point2[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.boundary, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new Point2();
            input.readMessage(newArray[i]);
            // Consumes the tag of the next entry in the run. The last entry is read after the
            // loop, so no tag past the run is consumed.
            input.readTag();
          }
          newArray[i] = new Point2();
          input.readMessage(newArray[i]);
          this.boundary = newArray;
          break;
        }
      }
    }
  }

  public static FieldInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new FieldInfo(), data);
  }
}
