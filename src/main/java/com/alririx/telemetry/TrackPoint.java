/*
 * Encodes one timestamp and text pair as protobuf fields 1 (int64) and 2 (string), and skips each
 * field while it holds its default of 0 or the empty string. emptyArray() lazily creates one
 * zero-length array shared by all callers, and NmeaLog uses it as its initial list of points.
 */
package com.alririx.telemetry;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One received NMEA sentence (without CRLF) and its wall-clock arrival time in milliseconds.
 */
public final class TrackPoint extends MessageNano {

  private static volatile TrackPoint[] emptyArray;
  public long timeMs;
  public String sentence;

  /**
   * Double-checked locking on the volatile field creates the array only once, under the library's
   * shared lock.
   */
  public static TrackPoint[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new TrackPoint[0];
        }
      }
    }
    return emptyArray;
  }

  public TrackPoint() {
    clear();
  }

  public TrackPoint clear() {
    this.timeMs = 0L;
    this.sentence = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // A time of 0 is not written and reads back as 0, so it cannot be told apart from an unset
    // time.
    if (this.timeMs != 0L) {
      output.writeInt64(1, this.timeMs);
    }
    if (!this.sentence.equals("")) {
      output.writeString(2, this.sentence);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.timeMs != 0L) {
      size += CodedOutputByteBufferNano
        .computeInt64Size(1, this.timeMs);
    }
    if (!this.sentence.equals("")) {
      size += CodedOutputByteBufferNano
        .computeStringSize(2, this.sentence);
    }
    return size;
  }

  @Override
  public TrackPoint mergeFrom(CodedInputByteBufferNano input)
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
        // Tag 8 is field 1 as a varint (1 << 3 | 0), and tag 18 is field 2, length-delimited.
        case 8: {
          this.timeMs = input.readInt64();
          break;
        }
        case 18: {
          this.sentence = input.readString();
          break;
        }
      }
    }
  }
}
