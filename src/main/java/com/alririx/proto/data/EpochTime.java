/*
 * Holds two 64-bit integers, value and timestamp, and converts them to and from the protocol
 * buffer wire format through the nano runtime. writeTo and computeSerializedSize test the same
 * conditions field by field, because the runtime sizes a message before it writes it. Both skip a
 * field that is zero, so a zero never reaches the wire. mergeFrom only assigns the fields it
 * finds, so an absent field keeps whatever the target already held.
 */
package com.alririx.proto.data;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Elapsed milliseconds of a clock sensor, and when the track part was stored.
 */
public final class EpochTime extends MessageNano {

  public long value;
  public long timestamp;

  public EpochTime() {
    clear();
  }

  public EpochTime clear() {
    this.value = 0L;
    this.timestamp = 0L;
    // Setting -1 marks the cached size as unknown, so the next size query runs
    // computeSerializedSize again.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (this.value != 0L) {
      output.writeInt64(1, this.value);
    }
    if (this.timestamp != 0L) {
      output.writeInt64(2, this.timestamp);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.value != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.value);
    }
    if (this.timestamp != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.timestamp);
    }
    return size;
  }

  @Override
  public EpochTime mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        // readTag returns 0 once the buffer or the current limit is used up, which ends the merge.
        case 0:
          return this;
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // A tag is the field number times 8 plus the wire type, so 8 is field 1 as a varint
        // (1*8+0) and 16 is field 2 as a varint (2*8+0).
        case 8: {
          this.value = input.readInt64();
          break;
        }
        case 16: {
          this.timestamp = input.readInt64();
          break;
        }
      }
    }
  }
}
