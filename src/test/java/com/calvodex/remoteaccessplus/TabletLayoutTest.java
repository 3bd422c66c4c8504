/*
 * Runs under the xlarge landscape qualifier so the app uses its tablet layout. After a computer is
 * tapped, its details (a processor name) and another listed computer must both be found at the
 * same time.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a tablet the computers list and a computer's details show side by side. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletLayoutTest {

    @Test
    public void detailShowsBesideTheList() throws Exception {
        Host host = OnPremiseAdmin.signIn().host;
        host.await("WIN-FINANCE-01");
        assertTrue(host.tap("WIN-FINANCE-01"));
        assertNotNull("the details pane", host.await("Intel Core i7-11700"));
        // Finding another computer after the details opened shows the list was not replaced.
        assertNotNull("the list beside it", host.find("WIN-ENG-07"));
    }
}
