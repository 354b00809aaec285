/*
 * Pairs a byte field with a string field and converts them to and from the protocol buffer wire
 * format with the nano runtime. A zero-length byte array and an empty string are both left out
 * when writing and sizing. parseFrom fills a new instance from raw bytes. The bytes in license can
 * themselves be parsed with RoverInfo.parseFrom, which is a separate step the caller must take.
 */
package com.alririx.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A licence (a serialized RoverInfo) and its armored PGP signature.
 */
public final class LicenseAndSignature extends MessageNano {

  /**
   * Cleared to the runtime's shared zero-length array.
   */
  public byte[] license;
  public String signature;

  public LicenseAndSignature() {
    clear();
  }

  public LicenseAndSignature clear() {
    // Using the shared empty array avoids a new allocation for each cleared message.
    this.license = WireFormatNano.EMPTY_BYTES;
    this.signature = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // Arrays.equals compares contents, so any zero-length array counts as absent, not only the
    // shared EMPTY_BYTES instance.
    if (!java.util.Arrays.equals(this.license, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(1, this.license);
    }
    if (!this.signature.equals("")) {
      output.writeString(2, this.signature);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Uses the same content test as writeTo so the computed size agrees with the output.
    if (!java.util.Arrays.equals(this.license, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(1, this.license);
    }
    if (!this.signature.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.signature);
    }
    return size;
  }

  @Override
  public LicenseAndSignature mergeFrom(CodedInputByteBufferNano input)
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
        // 10 is field 1 as length-delimited bytes (1*8+2).
        case 10: {
          this.license = input.readBytes();
          break;
        }
        // 18 is field 2 as a length-delimited string (2*8+2).
        case 18: {
          this.signature = input.readString();
          break;
        }
      }
    }
  }

  /**
   * Bytes with neither field give an instance whose license is zero-length and whose signature is
   * "".
   */
  public static LicenseAndSignature parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new LicenseAndSignature(), data);
  }
}
