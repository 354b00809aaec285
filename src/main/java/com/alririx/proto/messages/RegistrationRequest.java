/*
 * Holds one of two alternatives, a nested RoverInfo as field 1 or a string as field 2, in a single
 * Object tagged by an integer case. The setters and mergeFrom always change the case and the
 * object together. writeTo and computeSerializedSize cast the object according to the case, so the
 * two must agree. When both fields appear in the input, the one read last decides the case.
 */
package com.alririx.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Sign-in with the device's RoverInfo (field 1) or registration of a serial number (field 2); at
 * most one is set, and requestCase_ 0 means neither.
 */
public final class RegistrationRequest extends MessageNano {

  /**
   * 0 means empty, 1 means request_ is a RoverInfo and 2 means it is a String; the casts in
   * writeTo and computeSerializedSize rely on this pairing.
   */
  private int requestCase_ = 0;
  private Object request_;

  public RegistrationRequest() {
    clear();
  }

  public RegistrationRequest clear() {
    requestCase_ = 0;
    request_ = null;
    cachedSize = -1;
    return this;
  }

  /**
   * Null is refused, so writeTo never has to cast and write a null message. Any serial number set
   * earlier is replaced.
   */
  public RegistrationRequest setRoverInfo(RoverInfo value) {
    if (value == null) {
      throw new NullPointerException();
    }
    requestCase_ = 1;
    request_ = value;
    return this;
  }

  /**
   * Setting a serial number drops any RoverInfo held, and the reverse is true for setRoverInfo.
   */
  public RegistrationRequest setSerialNumber(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    requestCase_ = 2;
    request_ = value;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // With case 0 neither branch runs, so an empty request serializes to zero bytes.
    if (requestCase_ == 1) {
      output.writeMessage(1, (MessageNano) request_);
    }
    if (requestCase_ == 2) {
      output.writeString(2, (String) request_);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (requestCase_ == 1) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, (MessageNano) request_);
    }
    if (requestCase_ == 2) {
      size += CodedOutputByteBufferNano.computeStringSize(2, (String) request_);
    }
    return size;
  }

  @Override
  public RegistrationRequest mergeFrom(CodedInputByteBufferNano input)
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
        // A second field 1 merges into the RoverInfo already held instead of replacing it. A held
        // serial number is discarded because a new RoverInfo is created whenever the case is not
        // 1.
        case 10: {
          if (requestCase_ != 1) {
            request_ = new RoverInfo();
          }
          input.readMessage((MessageNano) request_);
          requestCase_ = 1;
          break;
        }
        // The string replaces whatever request_ held, including a RoverInfo read earlier in the
        // same input.
        case 18: {
          request_ = input.readString();
          requestCase_ = 2;
          break;
        }
      }
    }
  }
}
