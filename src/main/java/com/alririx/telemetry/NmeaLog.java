/*
 * Keeps a list of TrackPoint messages as repeated field 1 and converts it to and from the nano
 * wire format. Each element is written as its own length-prefixed submessage in array order.
 * mergeFrom appends parsed points after any already held, so merging a second encoded log into
 * this one concatenates the two. parseFrom decodes a complete byte array into a new log.
 */
package com.alririx.telemetry;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A recorded NMEA stream: the sentences in arrival order. Demo tracks are stored this way.
 */
public final class NmeaLog extends MessageNano {

  public TrackPoint[] points;

  public NmeaLog() {
    clear();
  }

  public NmeaLog clear() {
    this.points = TrackPoint.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (this.points != null && this.points.length > 0) {
      for (int i = 0; i < this.points.length; i++) {
        TrackPoint element = this.points[i];
        // Null entries are left out of both the output and the size, so a round trip drops them.
        if (element != null) {
          output.writeMessage(1, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.points != null && this.points.length > 0) {
      for (int i = 0; i < this.points.length; i++) {
        TrackPoint element = this.points[i];
        if (element != null) {
          size += CodedOutputByteBufferNano
            .computeMessageSize(1, element);
        }
      }
    }
    return size;
  }

  @Override
  public NmeaLog mergeFrom(CodedInputByteBufferNano input)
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
          // Counts how many tag-10 entries follow back to back, so the array grows once per run
          // rather than once per point. For 3 points arriving over an empty array, newArray has 3
          // slots.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          int i = this.points == null ? 0 : this.points.length;
          TrackPoint[] newArray = new TrackPoint[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.points, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new TrackPoint();
            input.readMessage(newArray[i]);
            // Skips the tag of the next entry in the run; no tag is consumed after the last entry,
            // which is read below.
            input.readTag();
          }
          newArray[i] = new TrackPoint();
          input.readMessage(newArray[i]);
          this.points = newArray;
          break;
        }
      }
    }
  }

  public static NmeaLog parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new NmeaLog(), data);
  }
}
