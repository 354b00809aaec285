/*
 * Holds the dilution-of-precision values and satellite PRNs reported by a source, and copies them
 * into a SatelliteProto.
 */
package com.alririx.trac.location;

import com.alririx.telemetry.proto.SatelliteProto;

import java.util.ArrayList;
import java.util.List;

public class SatelliteInfo
{
    /**
     * Null means not reported; the no-argument constructor leaves both null and the PRN list
     * empty.
     */
    private Double hdop = null, vdop = null;
    List satellitePrns = new ArrayList();

    public SatelliteInfo()
    {
    }

    public SatelliteInfo(Double hdop, Double vdop, List satellitePrns)
    {
        this.hdop = hdop;
        this.vdop = vdop;
        // The list is kept by reference, so later changes by the caller show up here and in
        // toProto.
        this.satellitePrns = satellitePrns;
    }

    public SatelliteProto toProto()
    {
        SatelliteProto proto = new SatelliteProto();

        if (vdop != null)
        {
            // Each present value is narrowed from double to float.
            proto.vdop = new Float(vdop);
        }
        if (hdop != null)
        {
            proto.hdop = new Float(hdop);
        }
        proto.prns = new int[satellitePrns.size()];
        for (int i = 0; i < satellitePrns.size(); ++i)
        {
            // Every element must be a String holding a decimal int, or the cast or parseInt
            // throws.
            proto.prns[i] = Integer.parseInt((String) satellitePrns.get(i));
        }
        return proto;
    }

    /**
     * @return Horizontal dilution of precision, or null if not reported.
     */
    public Double getHdop()
    {
        return hdop;
    }

    /**
     * @return Vertical dilution of precision, or null if not reported.
     */
    public Double getVdop()
    {
        return vdop;
    }

    public List getSatellitePrns()
    {
        return satellitePrns;
    }
}
