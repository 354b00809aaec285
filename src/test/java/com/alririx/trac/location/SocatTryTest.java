package com.alririx.trac.location;

import com.alririx.trac.settings.LocationSource;
import org.junit.Test;

public class SocatTryTest extends LocationSourcesTest {
    @Test
    public void socat() throws Exception {
        openMap("Location.Source", LocationSource.tcp.getValue(), "Location.Tcp.Host", "127.0.0.1", "Location.Tcp.Port", 5000);
        waitFor(100, () -> heard.fixes.size() >= 142);
        System.out.println("SOCAT fixes " + heard.fixes.size() + " last " + heard.last().getLatitude() + "," + heard.last().getLongitude() + " " + heard.last().getFixQuality() + " statuses " + heard.statuses);
        waitFor(100, () -> heard.fixes.size() >= 142 * 2 + 1);
        System.out.println("SOCAT again fixes " + heard.fixes.size() + " statuses " + heard.statuses);
        System.out.println("SOCAT toasts " + org.robolectric.shadows.ShadowToast.showedToast("TCP receiver connected") + " " + org.robolectric.shadows.ShadowToast.showedToast("TCP receiver disconnected"));
    }
}
