/*
 * Maps locale keys to translated strings in protobuf map field 1 and keeps a fallback string in
 * field 2, converting both to and from the nano wire format. The map stays null until calling code
 * sets it or parsing meets its first entry, and both output methods skip it while it is null. Each
 * map entry travels as its own field-1 submessage holding a key and a value, and parsing merges
 * the entries one at a time into the same map.
 */
package com.alririx.telemetry.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

/**
 * A text with translations keyed by locale ("de_AT" or "de") and a default. Server errors come as
 * this message too.
 */
public final class LocalizedText extends MessageNano {

  public Map<String, String> translations;
  public String defaultText;

  public LocalizedText() {
    clear();
  }

  public LocalizedText clear() {
    this.translations = null;
    this.defaultText = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // A non-null but empty map writes nothing, so after a round trip it reads back as null.
    if (this.translations != null) {
      // map field 1: string keys and string values (type 9)
      InternalNano.serializeMapField(output, this.translations, 1, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
    }
    if (!this.defaultText.equals("")) {
      output.writeString(2, this.defaultText);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.translations != null) {
      size += InternalNano.computeMapFieldSize(this.translations, 1, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
    }
    if (!this.defaultText.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.defaultText);
    }
    return size;
  }

  @Override
  public LocalizedText mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    // Fetched once per parse; it supplies the map instance when the first entry arrives.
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
        // Each tag-10 entry is merged into the map, which is created when it is null; a key seen
        // twice keeps the later value.
        case 10: {
          // entry key has tag 10, entry value has tag 18
          this.translations = InternalNano.mergeMapEntry(input, this.translations, mapFactory, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING, null, 10, 18);
          break;
        }
        // Tag 18 here is field 2, the fallback text. The same number inside a map entry is handled
        // by mergeMapEntry, not by this case.
        case 18: {
          this.defaultText = input.readString();
          break;
        }
      }
    }
  }

  public static LocalizedText parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new LocalizedText(), data);
  }
}
