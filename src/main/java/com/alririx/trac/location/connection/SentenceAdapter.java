/*
 * Listens to every parsed sentence on the reader thread and acts only on GSA and GGA. Each GSA
 * posts a changed fix status, keeps the latest DOP values and appends its satellite IDs to a
 * pending batch. The next GGA stores its HDOP on the source for PositionAdapter and, if a batch
 * exists, posts it with the DOPs as one DopRunnable. Several GSA sentences between two GGA
 * sentences therefore merge into one satellite report.
 */
package com.alririx.trac.location.connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.marineapi.nmea.event.SentenceEvent;
import net.sf.marineapi.nmea.event.SentenceListener;
import net.sf.marineapi.nmea.parser.DataNotAvailableException;
import net.sf.marineapi.nmea.sentence.GGASentence;
import net.sf.marineapi.nmea.sentence.GSASentence;
import net.sf.marineapi.nmea.util.GpsFixStatus;

/** 2. Handler for complex state: fix state and satellites info.
*/
class SentenceAdapter implements SentenceListener {
    final GpsSource base;
    /**
     * Null after a batch was posted, until the next GSA creates a new list; the posted list is
     * handed over rather than cleared, since the main thread reads it later.
     */
    private List pendingSatellites;
    private Double horizontalDop;
    private Double poisitionDop;

    SentenceAdapter(GpsSource base) {
        this.base = base;
        pendingSatellites = new ArrayList();
        horizontalDop = null;
        poisitionDop = null;
    }

    public void readingPaused() { }
    public void readingStarted() { }
    public void readingStopped() { }

    public void sentenceRead(SentenceEvent event) {
        if ("GSA".equals(event.getSentence().getSentenceId())) {
            GSASentence gsa = (GSASentence)event.getSentence();
            final GpsFixStatus fixStatus = gsa.getFixStatus();
            // reportState and DemoSource set lastFixStatus to null, so the first GSA after either
            // always posts a status.
            if (!fixStatus.equals(base.lastFixStatus)) {
                base.handler.post(new FixStatusRunnable(this, fixStatus));
            }
            base.lastFixStatus = fixStatus;
            // A GSA without a value keeps the one from an earlier GSA in the same batch, or null
            // if none had it.
            try {
                horizontalDop = gsa.getHorizontalDOP();
            } catch (DataNotAvailableException e) {
            }
            try {
                poisitionDop = gsa.getPositionDOP();
            } catch (DataNotAvailableException e) {
            }
            if (pendingSatellites == null) {
                pendingSatellites = new ArrayList();
            }
            pendingSatellites.addAll(Arrays.asList(gsa.getSatelliteIds()));
        } else if ("GGA".equals(event.getSentence().getSentenceId())) {
            // A GGA without HDOP leaves base.hdop at its previous value.
            try {
                base.hdop = ((GGASentence) event.getSentence()).getHorizontalDOP();
            } catch (DataNotAvailableException e) {
            }
            // A GGA with no GSA since the last batch posts nothing.
            if (pendingSatellites != null) {
                base.handler.post(new DopRunnable(this, poisitionDop, horizontalDop, pendingSatellites));
                this.pendingSatellites = null;
                this.poisitionDop = null;
                this.horizontalDop = null;
            }
        }

    }
}
