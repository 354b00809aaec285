/*
 * Encodes a single integer status code as protobuf field 1 and converts it to and from the nano
 * wire format. Code 0 is the default, so it is never written, and an absent field reads back as 0.
 */
package com.alririx.telemetry.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Position source status: 0 NOT_CONNECTED, 1 NO_DATA, 2 TEMPORARILY_UNAVAILABLE, 3 AVAILABLE.
 */
public final class StatusProto extends MessageNano {

  public int code;

  public StatusProto() {
    clear();
  }

  public StatusProto clear() {
    this.code = 0;
    // -1 marks the cached size as stale, so the next size request recomputes it.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (this.code != 0) {
      output.writeInt32(1, this.code);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.code != 0) {
      size += CodedOutputByteBufferNano
        .computeInt32Size(1, this.code);
    }
    return size;
  }

  @Override
  public StatusProto mergeFrom(CodedInputByteBufferNano input)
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
        // Tag 8 is field 1 as a varint. A later occurrence replaces the earlier code, and values
        // outside 0 to 3 are stored as read.
        case 8: {
          this.code = input.readInt32();
          break;
        }
      }
    }
  }
}
