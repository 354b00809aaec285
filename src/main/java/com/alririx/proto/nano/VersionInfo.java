/*
 * Holds three string fields and converts them to and from the protocol buffer wire format with the
 * nano runtime. Each is written only when non-empty, and computeSerializedSize repeats those tests
 * so its result matches writeTo. parseFrom fills a fresh instance from a byte array. mergeFrom on
 * an existing instance changes only the fields present in the input.
 */
package com.alririx.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The newest app release: its version, HTML changelog and the URL of its APK.
 */
public final class VersionInfo extends MessageNano {

  /**
   * All three strings must be non-null before writing or sizing, since each is compared with
   * equals.
   */
  public String version;
  public String changelog;
  public String url;

  public VersionInfo() {
    clear();
  }

  public VersionInfo clear() {
    this.version = "";
    this.changelog = "";
    this.url = "";
    // Setting -1 drops any size cached from earlier contents.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // Skipping empty strings means an absent field and an empty one parse back the same, as "".
    if (!this.version.equals("")) {
      output.writeString(1, this.version);
    }
    if (!this.changelog.equals("")) {
      output.writeString(2, this.changelog);
    }
    if (!this.url.equals("")) {
      output.writeString(3, this.url);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each term covers the tag, the length varint and the UTF-8 bytes, the same pieces writeString
    // emits.
    if (!this.version.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.version);
    }
    if (!this.changelog.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.changelog);
    }
    if (!this.url.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.url);
    }
    return size;
  }

  @Override
  public VersionInfo mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Unknown fields are skipped. A false result from the runtime, given for an end-group tag,
        // ends the merge early.
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // 10, 18 and 26 are fields 1 to 3 with wire type 2 (n*8+2).
        case 10: {
          this.version = input.readString();
          break;
        }
        case 18: {
          this.changelog = input.readString();
          break;
        }
        case 26: {
          this.url = input.readString();
          break;
        }
      }
    }
  }

  /**
   * A read failure reaches the caller as InvalidProtocolBufferNanoException, and an empty input
   * yields all three fields as "".
   */
  public static VersionInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new VersionInfo(), data);
  }
}
