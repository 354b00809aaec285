/*
 * Holds four string fields and converts them to and from the protocol buffer wire format with the
 * nano runtime. An empty string is not written, and the size method applies the same test so the
 * two stay in step. The static parseFrom creates a fresh instance and fills it from a byte array.
 * Fields absent from the bytes therefore read as "".
 */
package com.alririx.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Token issued at sign-in, with the realm and the rover UUID.
 */
public final class AuthenticationToken extends MessageNano {

  /**
   * Must be non-null, like the other three strings, because writeTo and computeSerializedSize call
   * equals on it.
   */
  public String accessToken;
  public String tokenType;
  public String localityId;
  public String deviceId;

  public AuthenticationToken() {
    clear();
  }

  public AuthenticationToken clear() {
    this.accessToken = "";
    this.tokenType = "";
    this.localityId = "";
    this.deviceId = "";
    // Setting -1 discards any size cached from earlier contents.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // Empty fields are omitted, so an instance with all four fields empty serializes to zero
    // bytes.
    if (!this.accessToken.equals("")) {
      output.writeString(1, this.accessToken);
    }
    if (!this.tokenType.equals("")) {
      output.writeString(2, this.tokenType);
    }
    if (!this.localityId.equals("")) {
      output.writeString(3, this.localityId);
    }
    if (!this.deviceId.equals("")) {
      output.writeString(4, this.deviceId);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each term counts the tag byte, the length varint and the UTF-8 bytes, in the order writeTo
    // uses.
    if (!this.accessToken.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.accessToken);
    }
    if (!this.tokenType.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.tokenType);
    }
    if (!this.localityId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.localityId);
    }
    if (!this.deviceId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.deviceId);
    }
    return size;
  }

  @Override
  public AuthenticationToken mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Unknown tags are skipped; the merge ends early only when the runtime reports false, as
        // it does for an end-group tag.
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // 10, 18, 26 and 34 are fields 1 to 4 with wire type 2 (n*8+2).
        case 10: {
          this.accessToken = input.readString();
          break;
        }
        case 18: {
          this.tokenType = input.readString();
          break;
        }
        case 26: {
          this.localityId = input.readString();
          break;
        }
        case 34: {
          this.deviceId = input.readString();
          break;
        }
      }
    }
  }

  /**
   * Any IOException raised while reading reaches the caller as InvalidProtocolBufferNanoException.
   * Parsing a zero-length array returns an instance with all fields "".
   */
  public static AuthenticationToken parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new AuthenticationToken(), data);
  }
}
