/*
 * Holds eight string fields about a device, an optional AndroidSystemInfo and an optional nested
 * DemoLicense, and converts them to and from the protocol buffer wire format with the nano
 * runtime. Strings are written only when non-empty and sub-messages only when non-null.
 * computeSerializedSize mirrors these tests, and for each sub-message it also includes that
 * message's own size and length prefix. mergeFrom creates a sub-message on its first occurrence
 * and merges any later occurrences into the same object.
 */
package com.alririx.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Identity of the device sent at sign-in and signed into a licence; a demo licence carries its expiry.
 */
public final class RoverInfo extends MessageNano {

  /**
   * Expiry of a demo licence, in seconds since the epoch.
   */
  public static final class DemoLicense extends MessageNano {

    /**
     * Zero is treated as unset and not written. A DemoLicense holding zero is still written by the
     * outer message as an empty field 10 if it is attached.
     */
    public long expireTime;

    public DemoLicense() {
      clear();
    }

    public DemoLicense clear() {
      this.expireTime = 0L;
      // Setting -1 forces the size to be recomputed, which matters because the outer message asks
      // for it when writing field 10.
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.expireTime != 0L) {
        output.writeInt64(1, this.expireTime);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.expireTime != 0L) {
        size += CodedOutputByteBufferNano.computeInt64Size(1, this.expireTime);
      }
      return size;
    }

    @Override
    public DemoLicense mergeFrom(CodedInputByteBufferNano input)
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
          // 8 is field 1 as a varint (1*8+0).
          case 8: {
            this.expireTime = input.readInt64();
            break;
          }
        }
      }
    }
  }

  /**
   * The eight strings must be non-null before writing or sizing because each is tested with
   * equals.
   */
  public String imei;
  public String simSerial;
  public String phoneNumber;
  public String androidId;
  public String bluetoothMac;
  public String wifiMac;
  public String serialNumber;
  public String appVersion;
  /**
   * Null means absent. An attached instance is written even when all its fields are empty, as a
   * zero-length field 9.
   */
  public AndroidSystemInfo systemInfo;
  /**
   * Null means absent, and the same rule applies as for systemInfo, so attaching an empty
   * DemoLicense still puts field 10 on the wire.
   */
  public DemoLicense demoLicense;

  public RoverInfo() {
    clear();
  }

  public RoverInfo clear() {
    this.imei = "";
    this.simSerial = "";
    this.phoneNumber = "";
    this.androidId = "";
    this.bluetoothMac = "";
    this.wifiMac = "";
    this.serialNumber = "";
    this.appVersion = "";
    // Sub-messages are dropped rather than cleared, so a cleared RoverInfo omits fields 9 and 10.
    this.systemInfo = null;
    this.demoLicense = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (!this.imei.equals("")) {
      output.writeString(1, this.imei);
    }
    if (!this.simSerial.equals("")) {
      output.writeString(2, this.simSerial);
    }
    if (!this.phoneNumber.equals("")) {
      output.writeString(3, this.phoneNumber);
    }
    if (!this.androidId.equals("")) {
      output.writeString(4, this.androidId);
    }
    if (!this.bluetoothMac.equals("")) {
      output.writeString(5, this.bluetoothMac);
    }
    if (!this.wifiMac.equals("")) {
      output.writeString(6, this.wifiMac);
    }
    if (!this.serialNumber.equals("")) {
      output.writeString(7, this.serialNumber);
    }
    if (!this.appVersion.equals("")) {
      output.writeString(8, this.appVersion);
    }
    // writeMessage writes the tag, then the nested message's size as a varint, then its bytes.
    if (this.systemInfo != null) {
      output.writeMessage(9, this.systemInfo);
    }
    if (this.demoLicense != null) {
      output.writeMessage(10, this.demoLicense);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.imei.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.imei);
    }
    if (!this.simSerial.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.simSerial);
    }
    if (!this.phoneNumber.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.phoneNumber);
    }
    if (!this.androidId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.androidId);
    }
    if (!this.bluetoothMac.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.bluetoothMac);
    }
    if (!this.wifiMac.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.wifiMac);
    }
    if (!this.serialNumber.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, this.serialNumber);
    }
    if (!this.appVersion.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(8, this.appVersion);
    }
    if (this.systemInfo != null) {
      // computeMessageSize asks the nested message for its size, which also refreshes that
      // message's cached size before writeTo uses it.
      size += CodedOutputByteBufferNano.computeMessageSize(9, this.systemInfo);
    }
    if (this.demoLicense != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(10, this.demoLicense);
    }
    return size;
  }

  @Override
  public RoverInfo mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Unknown tags are skipped. A false result from the runtime, as for an end-group tag, ends
        // the merge.
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // 10 through 66 are string fields 1 to 8 (n*8+2), and a later occurrence of a field
        // replaces an earlier one.
        case 10: {
          this.imei = input.readString();
          break;
        }
        case 18: {
          this.simSerial = input.readString();
          break;
        }
        case 26: {
          this.phoneNumber = input.readString();
          break;
        }
        case 34: {
          this.androidId = input.readString();
          break;
        }
        case 42: {
          this.bluetoothMac = input.readString();
          break;
        }
        case 50: {
          this.wifiMac = input.readString();
          break;
        }
        case 58: {
          this.serialNumber = input.readString();
          break;
        }
        case 66: {
          this.appVersion = input.readString();
          break;
        }
        // 74 is field 9 (9*8+2). A repeated occurrence merges into the existing object, so each
        // field present in the later occurrence overrides the earlier value and the others are
        // kept.
        case 74: {
          if (this.systemInfo == null) {
            this.systemInfo = new AndroidSystemInfo();
          }
          input.readMessage(this.systemInfo);
          break;
        }
        // 82 is field 10 (10*8+2), merged in the same way as field 9.
        case 82: {
          if (this.demoLicense == null) {
            this.demoLicense = new DemoLicense();
          }
          input.readMessage(this.demoLicense);
          break;
        }
      }
    }
  }

  /**
   * Parses into a fresh instance, so sub-messages stay null unless their fields appear. Read
   * errors surface as InvalidProtocolBufferNanoException.
   */
  public static RoverInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new RoverInfo(), data);
  }
}
