/*
 * Holds two double arrays and writes each one in packed form as a single length-delimited block of
 * 8-byte values. mergeFrom accepts both the packed and the unpacked encodings for each field and
 * appends the values it reads after those already held. The two helper methods build each grown
 * array. computeSerializedSize computes the packed layout byte for byte: tag, length varint, then
 * the data. A lazily built, shared empty array serves as the default for repeated TrackSegment
 * fields elsewhere.
 */
package com.alririx.proto.track;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One continuous piece of track as parallel latitude and longitude arrays, written packed.
 */
public final class TrackSegment extends MessageNano {

  /**
   * volatile together with the second null check under the lock lets threads build this at most
   * once and see it fully built.
   */
  private static volatile TrackSegment[] emptyArray;
  /**
   * Pairs by index with longitudes. The lengths of the two arrays are not compared when writing or
   * reading.
   */
  public double[] latitudes;
  public double[] longitudes;

  public static TrackSegment[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new TrackSegment[0];
        }
      }
    }
    return emptyArray;
  }

  public TrackSegment() {
    clear();
  }

  public TrackSegment clear() {
    // Both fields start as the runtime's shared zero-length double array.
    this.latitudes = WireFormatNano.EMPTY_DOUBLE_ARRAY;
    this.longitudes = WireFormatNano.EMPTY_DOUBLE_ARRAY;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (this.latitudes != null && this.latitudes.length > 0) {
      // Each double takes 8 bytes, so 3 latitudes make a 24-byte block.
      int dataSize = 8 * this.latitudes.length;
      // 10 is field 1 with wire type 2, the packed form, written as a raw varint before the
      // length.
      output.writeRawVarint32(10);
      output.writeRawVarint32(dataSize);
      for (int i = 0; i < this.latitudes.length; i++) {
        output.writeDoubleNoTag(this.latitudes[i]);
      }
    }
    if (this.longitudes != null && this.longitudes.length > 0) {
      int dataSize = 8 * this.longitudes.length;
      // 18 is field 2 with wire type 2 (2*8+2).
      output.writeRawVarint32(18);
      output.writeRawVarint32(dataSize);
      for (int i = 0; i < this.longitudes.length; i++) {
        output.writeDoubleNoTag(this.longitudes[i]);
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.latitudes != null && this.latitudes.length > 0) {
      int dataSize = 8 * this.latitudes.length;
      // One byte for the tag, since 10 and 18 fit in a single varint byte, plus the length prefix
      // and the data: 3 values give 1 + 1 + 24 = 26.
      size += dataSize + 1 + CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
    }
    if (this.longitudes != null && this.longitudes.length > 0) {
      int dataSize = 8 * this.longitudes.length;
      size += dataSize + 1 + CodedOutputByteBufferNano.computeRawVarint32Size(dataSize);
    }
    return size;
  }

  @Override
  public TrackSegment mergeFrom(CodedInputByteBufferNano input)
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
        // 9 and 17 are the unpacked forms with wire type 1. They are accepted alongside the packed
        // 10 and 18 so either encoding parses.
        case 9: {
          this.latitudes = appendUnpacked(input, this.latitudes, 9);
          break;
        }
        case 10: {
          this.latitudes = appendPacked(input, this.latitudes);
          break;
        }
        case 17: {
          this.longitudes = appendUnpacked(input, this.longitudes, 17);
          break;
        }
        case 18: {
          this.longitudes = appendPacked(input, this.longitudes);
          break;
        }
      }
    }
  }

  // Unpacked form: one tag per value, appended to the values already held.
  private static double[] appendUnpacked(CodedInputByteBufferNano input, double[] values, int tag)
      throws IOException {
    // The runtime counts the consecutive records carrying this tag and then rewinds, so one
    // allocation covers the whole run.
    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, tag);
    // With 4 values held and a run of 2, the new array has 6 slots and reading starts at index 4.
    int i = values == null ? 0 : values.length;
    double[] newArray = new double[i + arrayLength];
    if (i != 0) {
      System.arraycopy(values, 0, newArray, 0, i);
    }
    // Each value except the last consumes the following tag, which is known to repeat. The last
    // leaves the next tag for the outer loop.
    for (; i < newArray.length - 1; i++) {
      newArray[i] = input.readDouble();
      input.readTag();
    }
    newArray[i] = input.readDouble();
    return newArray;
  }

  // Packed form: a length-delimited block of 8-byte values, appended to the values already held.
  private static double[] appendPacked(CodedInputByteBufferNano input, double[] values)
      throws IOException {
    // The byte length of the block, not a count of values.
    int length = input.readRawVarint32();
    // Reads are confined to the block; pushLimit returns the previous limit, which popLimit
    // restores afterwards.
    int limit = input.pushLimit(length);
    int i = values == null ? 0 : values.length;
    // length / 8 values are added, so a 24-byte block grows 4 held values to 7.
    double[] newArray = new double[i + length / 8];
    if (i != 0) {
      System.arraycopy(values, 0, newArray, 0, i);
    }
    for (; i < newArray.length; i++) {
      newArray[i] = input.readDouble();
    }
    input.popLimit(limit);
    return newArray;
  }
}
