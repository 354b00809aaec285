/*
 * Holds a repeated nested TrackSegment field and a 64-bit timestamp and converts them to and from
 * the protocol buffer wire format with the nano runtime. Each non-null segment is written as its
 * own field-1 record. mergeFrom appends incoming segments after those already held, growing the
 * array once per run of consecutive field-1 records. The timestamp is written only when it is not
 * zero.
 */
package com.alririx.proto.track;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A track as its segments, and when the track part was stored.
 */
public final class PathMessage extends MessageNano {

  /**
   * Cleared to the shared zero-length array from TrackSegment.emptyArray(). Null entries are
   * skipped both when writing and when sizing.
   */
  public TrackSegment[] segments;
  public long timestamp;

  public PathMessage() {
    clear();
  }

  public PathMessage clear() {
    // Reusing the shared empty array avoids allocating one for each cleared message.
    this.segments = TrackSegment.emptyArray();
    this.timestamp = 0L;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // A null array and an empty array both produce no field-1 records.
    if (this.segments != null && this.segments.length > 0) {
      for (int i = 0; i < this.segments.length; i++) {
        TrackSegment element = this.segments[i];
        if (element != null) {
          output.writeMessage(1, element);
        }
      }
    }
    if (this.timestamp != 0L) {
      output.writeInt64(2, this.timestamp);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Applies the same null and length checks as writeTo, so the size agrees with the bytes
    // written.
    if (this.segments != null && this.segments.length > 0) {
      for (int i = 0; i < this.segments.length; i++) {
        TrackSegment element = this.segments[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, element);
        }
      }
    }
    if (this.timestamp != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.timestamp);
    }
    return size;
  }

  @Override
  public PathMessage mergeFrom(CodedInputByteBufferNano input)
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
        case 10: {
          // The runtime counts how many field-1 records follow back to back and then rewinds, so
          // the whole run is read into one new array.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          // Existing segments come first. With 2 held and a run of 3, the new array has 5 slots
          // and reading starts at index 2.
          int i = this.segments == null ? 0 : this.segments.length;
          TrackSegment[] newArray = new TrackSegment[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.segments, 0, newArray, 0, i);
          }
          // Every segment except the last also consumes the next tag, which is known to be 10. The
          // last one leaves the following tag for the outer readTag.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new TrackSegment();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new TrackSegment();
          input.readMessage(newArray[i]);
          this.segments = newArray;
          break;
        }
        // 16 is field 2 as a varint (2*8+0).
        case 16: {
          this.timestamp = input.readInt64();
          break;
        }
      }
    }
  }
}
