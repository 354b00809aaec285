/*
 * Carries one position fix as eight scalar protobuf fields, numbered 1 to 8 in declaration order,
 * and converts it to and from the nano wire format. Coordinates and altitude are doubles, bearing,
 * speed and accuracy are floats, and time and fix quality are varints. writeTo and
 * computeSerializedSize leave out each field that equals its zero default, using the same test, so
 * the two agree byte for byte. mergeFrom restores omitted fields as zero.
 */
package com.alririx.telemetry.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A location fix: degrees, metres, bearing in degrees, speed, time in ms and the GGA fix quality.
 */
public final class LocationProto extends MessageNano {

  public double longitude;
  public double latitude;
  public double altitude;
  public float bearing;
  public float speed;
  public float accuracy;
  public long time;
  public int fixQuality;

  public LocationProto() {
    clear();
  }

  public LocationProto clear() {
    this.longitude = 0.0D;
    this.latitude = 0.0D;
    this.altitude = 0.0D;
    this.bearing = 0.0F;
    this.speed = 0.0F;
    this.accuracy = 0.0F;
    this.time = 0L;
    this.fixQuality = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // Because bit patterns are compared, 0.0 is skipped while -0.0 and NaN are written; a fix
    // exactly at longitude 0 reads back as 0.0 either way.
    if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0.0D)) {
      output.writeDouble(1, this.longitude);
    }
    if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0.0D)) {
      output.writeDouble(2, this.latitude);
    }
    if (Double.doubleToLongBits(this.altitude) != Double.doubleToLongBits(0.0D)) {
      output.writeDouble(3, this.altitude);
    }
    // Floats use the same bit test, so a bearing of exactly 0.0F is omitted and reads back as 0.
    if (Float.floatToIntBits(this.bearing) != Float.floatToIntBits(0.0F)) {
      output.writeFloat(4, this.bearing);
    }
    if (Float.floatToIntBits(this.speed) != Float.floatToIntBits(0.0F)) {
      output.writeFloat(5, this.speed);
    }
    if (Float.floatToIntBits(this.accuracy) != Float.floatToIntBits(0.0F)) {
      output.writeFloat(6, this.accuracy);
    }
    if (this.time != 0L) {
      output.writeInt64(7, this.time);
    }
    // A negative fix quality written as int32 takes ten bytes, because int32 varints are
    // sign-extended to 64 bits.
    if (this.fixQuality != 0) {
      output.writeInt32(8, this.fixQuality);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0.0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(1, this.longitude);
    }
    if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0.0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(2, this.latitude);
    }
    if (Double.doubleToLongBits(this.altitude) != Double.doubleToLongBits(0.0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(3, this.altitude);
    }
    if (Float.floatToIntBits(this.bearing) != Float.floatToIntBits(0.0F)) {
      size += CodedOutputByteBufferNano.computeFloatSize(4, this.bearing);
    }
    if (Float.floatToIntBits(this.speed) != Float.floatToIntBits(0.0F)) {
      size += CodedOutputByteBufferNano.computeFloatSize(5, this.speed);
    }
    if (Float.floatToIntBits(this.accuracy) != Float.floatToIntBits(0.0F)) {
      size += CodedOutputByteBufferNano.computeFloatSize(6, this.accuracy);
    }
    if (this.time != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(7, this.time);
    }
    if (this.fixQuality != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(8, this.fixQuality);
    }
    return size;
  }

  @Override
  public LocationProto mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown tags are skipped without being kept, and a false return ends parsing of this
          // message.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // Tags 9, 17 and 25 are fields 1 to 3 with wire type 1, the 8-byte type; for example, 2 <<
        // 3 | 1 = 17.
        case 9: {
          this.longitude = input.readDouble();
          break;
        }
        case 17: {
          this.latitude = input.readDouble();
          break;
        }
        case 25: {
          this.altitude = input.readDouble();
          break;
        }
        // Tags 37, 45 and 53 are fields 4 to 6 with wire type 5, the 4-byte type; for example, 4
        // << 3 | 5 = 37.
        case 37: {
          this.bearing = input.readFloat();
          break;
        }
        case 45: {
          this.speed = input.readFloat();
          break;
        }
        case 53: {
          this.accuracy = input.readFloat();
          break;
        }
        // Tags 56 and 64 are fields 7 and 8 as varints; for example, 7 << 3 | 0 = 56.
        case 56: {
          this.time = input.readInt64();
          break;
        }
        case 64: {
          this.fixQuality = input.readInt32();
          break;
        }
      }
    }
  }
}
