/*
 * Carries eight string fields and one int32 about the device build and converts them to and from
 * the protocol buffer wire format with the nano runtime. Every string is written only when it is
 * not empty, and sdkVersion only when it is not zero. computeSerializedSize repeats the same tests
 * so that its total matches what writeTo emits. mergeFrom assigns each field as its tag appears
 * and skips tags it does not know. A field missing from the input keeps its previous value rather
 * than being reset.
 */
package com.alririx.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Build values of the device.
 */
public final class AndroidSystemInfo extends MessageNano {

  /**
   * All eight string fields must be non-null before writing or sizing, because each is tested with
   * equals. clear sets them to "" so that a new instance meets this.
   */
  public String board;
  public String brand;
  public String manufacturer;
  public String model;
  public String product;
  public String hardware;
  public String user;
  public String androidVersion;
  /**
   * 0 is treated as unset and omitted from the output.
   */
  public int sdkVersion;

  public AndroidSystemInfo() {
    clear();
  }

  public AndroidSystemInfo clear() {
    this.board = "";
    this.brand = "";
    this.manufacturer = "";
    this.model = "";
    this.product = "";
    this.hardware = "";
    this.user = "";
    this.androidVersion = "";
    this.sdkVersion = 0;
    // Setting -1 makes the runtime recompute the size on the next query instead of reusing a stale
    // value.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // An empty string and an absent field look the same after parsing, since both leave "".
    if (!this.board.equals("")) {
      output.writeString(1, this.board);
    }
    if (!this.brand.equals("")) {
      output.writeString(2, this.brand);
    }
    if (!this.manufacturer.equals("")) {
      output.writeString(3, this.manufacturer);
    }
    if (!this.model.equals("")) {
      output.writeString(4, this.model);
    }
    if (!this.product.equals("")) {
      output.writeString(5, this.product);
    }
    if (!this.hardware.equals("")) {
      output.writeString(6, this.hardware);
    }
    if (!this.user.equals("")) {
      output.writeString(7, this.user);
    }
    if (!this.androidVersion.equals("")) {
      output.writeString(8, this.androidVersion);
    }
    // Negative values cost ten bytes on the wire, because int32 varints are sign-extended; 0 costs
    // nothing because it is skipped.
    if (this.sdkVersion != 0) {
      output.writeInt32(9, this.sdkVersion);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Each term covers the tag, the length prefix and the UTF-8 bytes of the string, matching
    // writeString in writeTo.
    if (!this.board.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.board);
    }
    if (!this.brand.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.brand);
    }
    if (!this.manufacturer.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.manufacturer);
    }
    if (!this.model.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.model);
    }
    if (!this.product.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.product);
    }
    if (!this.hardware.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.hardware);
    }
    if (!this.user.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, this.user);
    }
    if (!this.androidVersion.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(8, this.androidVersion);
    }
    if (this.sdkVersion != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(9, this.sdkVersion);
    }
    return size;
  }

  @Override
  public AndroidSystemInfo mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Fields this code does not know are skipped. A false result, which the runtime gives for
        // an end-group tag, stops the merge early.
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // String fields use wire type 2, so field n has tag n*8+2: 10, 18, 26 and so on up to 66
        // for field 8.
        case 10: {
          this.board = input.readString();
          break;
        }
        case 18: {
          this.brand = input.readString();
          break;
        }
        case 26: {
          this.manufacturer = input.readString();
          break;
        }
        case 34: {
          this.model = input.readString();
          break;
        }
        case 42: {
          this.product = input.readString();
          break;
        }
        case 50: {
          this.hardware = input.readString();
          break;
        }
        case 58: {
          this.user = input.readString();
          break;
        }
        // If field 8 appears twice, the later string replaces the earlier one.
        case 66: {
          this.androidVersion = input.readString();
          break;
        }
        // 72 is field 9 as a varint (9*8+0).
        case 72: {
          this.sdkVersion = input.readInt32();
          break;
        }
      }
    }
  }
}
