/*
 * Groups a location fix, a source status and satellite data as nested messages in fields 1, 2 and
 * 3, and converts them to and from the nano wire format. Each part is null when absent and is then
 * neither written nor counted in the size. mergeFrom creates a part the first time it appears and
 * merges later occurrences into the same object, so repeated fields combine instead of replacing
 * each other.
 */
package com.alririx.telemetry.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Status report of the rover: last fix and satellites when known, and the source status.
 */
public final class RoverStatus extends MessageNano {

  public LocationProto fix;
  public StatusProto sourceStatus;
  public SatelliteProto satellites;

  public RoverStatus() {
    clear();
  }

  public RoverStatus clear() {
    this.fix = null;
    this.sourceStatus = null;
    this.satellites = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // A non-null sub-message that holds only defaults is still written, as an empty
    // length-prefixed entry, so it reads back as non-null.
    if (this.fix != null) {
      output.writeMessage(1, this.fix);
    }
    if (this.sourceStatus != null) {
      output.writeMessage(2, this.sourceStatus);
    }
    if (this.satellites != null) {
      output.writeMessage(3, this.satellites);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.fix != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.fix);
    }
    if (this.sourceStatus != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.sourceStatus);
    }
    if (this.satellites != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.satellites);
    }
    return size;
  }

  @Override
  public RoverStatus mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            // Unknown tags are skipped, and a false return ends parsing of this message.
            return this;
          }
          break;
        }
        // Tags 10, 18 and 26 are fields 1, 2 and 3, each length-delimited; for example, 3 << 3 | 2
        // = 26.
        case 10: {
          if (this.fix == null) {
            this.fix = new LocationProto();
          }
          input.readMessage(this.fix);
          break;
        }
        case 18: {
          if (this.sourceStatus == null) {
            this.sourceStatus = new StatusProto();
          }
          input.readMessage(this.sourceStatus);
          break;
        }
        case 26: {
          if (this.satellites == null) {
            this.satellites = new SatelliteProto();
          }
          input.readMessage(this.satellites);
          break;
        }
      }
    }
  }
}
