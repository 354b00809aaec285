/*
 * Holds a single name string as protobuf field 1 and converts it to and from the nano wire format;
 * an empty name is the default and is not written.
 */
package com.alririx.telemetry;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The user-given part of a field: its name.
 */
public final class FieldRecordInfo extends MessageNano {

  public String name;

  public FieldRecordInfo() {
    clear();
  }

  public FieldRecordInfo clear() {
    this.name = "";
    // -1 marks the cached size as stale, so it is recomputed before the next write.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (!this.name.equals("")) {
      output.writeString(1, this.name);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.name.equals("")) {
      size += CodedOutputByteBufferNano
        .computeStringSize(1, this.name);
    }
    return size;
  }

  @Override
  public FieldRecordInfo mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown tags are skipped, and a false return ends parsing of this message.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // Tag 10 is field 1, length-delimited, and a later occurrence overwrites the earlier name.
        case 10: {
          this.name = input.readString();
          break;
        }
      }
    }
  }
}
