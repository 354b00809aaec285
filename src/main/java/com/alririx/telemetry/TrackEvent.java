package com.alririx.telemetry;

import com.alririx.telemetry.proto.StatusProto;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * At most one of fields 21 and 22 is set at a time. payloadCase_ tracks which one, and 0 means no
 * payload.
 */
public final class TrackEvent extends MessageNano {

  private static volatile TrackEvent[] emptyArray;
  public long timestamp;
  // Oneof payload: field 21 holds StatusProto, field 22 holds Reading
  private int payloadCase_ = 0;
  private Object payload_;

  /**
   * Double-checked locking on the volatile field gives every caller the same shared zero-length
   * array.
   */
  public static TrackEvent[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new TrackEvent[0];
        }
      }
    }
    return emptyArray;
  }

  public TrackEvent() {
    reset();
  }

  /**
   * Resets only the payload and leaves timestamp untouched; reset() clears both.
   */
  public TrackEvent clear() {
    payloadCase_ = 0;
    payload_ = null;
    return this;
  }

  public TrackEvent setDetails(StatusProto value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Setting one payload case replaces whatever the other case held.
    payloadCase_ = 21;
    payload_ = value;
    return this;
  }

  public Reading getSummary() {
    if (payloadCase_ == 22) {
      return (Reading) payload_;
    }
    return null;
  }

  public TrackEvent setSummary(Reading value) {
    if (value == null) {
      throw new NullPointerException();
    }
    payloadCase_ = 22;
    payload_ = value;
    return this;
  }

  public TrackEvent reset() {
    timestamp = 0L;
    clear();
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // A zero timestamp is omitted, so it reads back as 0. computeSerializedSize() must skip exactly the same fields.
    if (this.timestamp != 0L) {
      output.writeInt64(1, this.timestamp);
    }
    if (payloadCase_ == 21) {
      output.writeMessage(21, (MessageNano) payload_);
    }
    if (payloadCase_ == 22) {
      output.writeMessage(22, (MessageNano) payload_);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.timestamp != 0L) {
      size += CodedOutputByteBufferNano
        .computeInt64Size(1, this.timestamp);
    }
    if (payloadCase_ == 21) {
      size += CodedOutputByteBufferNano
        .computeMessageSize(21, (MessageNano) payload_);
    }
    if (payloadCase_ == 22) {
      size += CodedOutputByteBufferNano
              .computeMessageSize(22, (MessageNano) payload_);
    }
    return size;
  }

  public TrackEvent readFrom(CodedInputByteBufferNano input)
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
          this.timestamp = input.readInt64();
          break;
        }
        // Tag 170 is field 21 with wire type 2 (21 << 3 | 2). A StatusProto already held is reused, so
        // repeated occurrences merge into it. A held Reading is dropped.
        case 170: {
          if (payloadCase_ != 21) {
            payload_ = new StatusProto();
          }
          input.readMessage((MessageNano) payload_);
          payloadCase_ = 21;
          break;
        }
        case 178: {
          if (payloadCase_ != 22) {
            payload_ = new Reading();
          }
          input.readMessage((MessageNano) payload_);
          payloadCase_ = 22;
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
