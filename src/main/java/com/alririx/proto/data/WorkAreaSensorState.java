package com.alririx.proto.data;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

/**
 * State of the work-area sensor: formula name, covered tiles (tile code to 64-bit mask), work
 * area in m², mapping version, and when the track part was stored.
 */
public final class WorkAreaSensorState extends MessageNano {

  public String formula;
  public Map<Long, Long> mapping;
  public double workArea;
  public int mappingVersion;
  public long timestamp;

  public WorkAreaSensorState() {
    clear();
  }

  public WorkAreaSensorState clear() {
    this.formula = "";
    this.mapping = null;
    this.workArea = 0.0D;
    this.mappingVersion = 0;
    this.timestamp = 0L;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (!this.formula.equals("")) {
      output.writeString(1, this.formula);
    }
    if (this.mapping != null) {
      // map field 2: int64 keys and int64 values (type 3)
      InternalNano.serializeMapField(output, this.mapping, 2, 3, 3);
    }
    if (Double.doubleToLongBits(this.workArea) != Double.doubleToLongBits(0.0D)) {
      output.writeDouble(3, this.workArea);
    }
    if (this.mappingVersion != 0) {
      output.writeInt32(4, this.mappingVersion);
    }
    if (this.timestamp != 0L) {
      output.writeInt64(5, this.timestamp);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.formula.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.formula);
    }
    if (this.mapping != null) {
      size += InternalNano.computeMapFieldSize(this.mapping, 2, 3, 3);
    }
    if (Double.doubleToLongBits(this.workArea) != Double.doubleToLongBits(0.0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(3, this.workArea);
    }
    if (this.mappingVersion != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.mappingVersion);
    }
    if (this.timestamp != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(5, this.timestamp);
    }
    return size;
  }

  @Override
  public WorkAreaSensorState mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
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
        case 10: {
          this.formula = input.readString();
          break;
        }
        case 18: {
          // entry key has tag 8, entry value has tag 16
          this.mapping = InternalNano.mergeMapEntry(input, this.mapping, mapFactory, 3, 3, null, 8, 16);
          break;
        }
        case 25: {
          this.workArea = input.readDouble();
          break;
        }
        case 32: {
          this.mappingVersion = input.readInt32();
          break;
        }
        case 40: {
          this.timestamp = input.readInt64();
          break;
        }
      }
    }
  }
}
