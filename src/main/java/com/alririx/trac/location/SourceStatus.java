/*
 * Lists the four connection states of a position source and maps each to a numeric StatusProto
 * code.
 */
package com.alririx.trac.location;

import com.alririx.telemetry.proto.StatusProto;

/**
 * Status of a position source, convertible to {@link StatusProto}.
 */
public enum SourceStatus
{
    NOT_CONNECTED,
    NO_DATA,
    TEMPORARILY_UNAVAILABLE,
    AVAILABLE;

    public StatusProto toProto()
    {
        StatusProto proto = new StatusProto();

        // Codes follow declaration order from 0 to 3, e.g. TEMPORARILY_UNAVAILABLE gives 2; the
        // default branch is reached by no current constant.
        switch (this)
        {
            case NOT_CONNECTED:
                proto.code = 0;
                break;
            case NO_DATA:
                proto.code = 1;
                break;
            case TEMPORARILY_UNAVAILABLE:
                proto.code = 2;
                break;
            case AVAILABLE:
                proto.code = 3;
                break;
            default:
                throw new IllegalArgumentException("No GnssStatus defined for ordinal " + this);
        }
        return proto;
    }
}
