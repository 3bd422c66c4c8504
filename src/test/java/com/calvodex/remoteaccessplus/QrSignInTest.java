/*
 * Checks sign-in by QR code, with Stubs.start run once for the class. The first test opens smart
 * sign-in, expects the QR reader view, then a computer of the paired server on RAPRootActivity,
 * with no step in between to feed it a code. The second test gives QRLoginUtil a JSON code with no
 * token, host or port and expects its failure callback with the message "Scan a valid QR code".
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.QRLoginDelegate;
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.QRLoginUtil;
import com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login.qr.model.TempAuthDataModel;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Smart sign-in: with the camera granted, the reader decodes the server's pairing QR code and the phone is registered. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: the scanner screen draws Compose vectors, which only native graphics render
public class QrSignInTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Test
    public void scanningThePairingCodeSignsIn() throws Exception {
        Host host = Host.start(null);
        host.await("btnLoginOP");
        host.tap("btnLoginOP");
        host.tap("smartSignInContainer");
        // Both waits run in a row; the computer list appears only after the reader has read a
        // code.
        assertNotNull("the QR reader shows", host.await("signInQR"));
        assertNotNull("a computer of the paired server is listed", host.await("WIN-FINANCE-01"));
        assertEquals("com.calvodex.remoteaccessplus.RAPRootActivity", host.current().getClass().getName());
    }

    @Test
    public void aCodeWithoutTheTokenHostAndPortIsNotTakenForAServer() {
        // A one-element array lets the anonymous callbacks write a result that Java's
        // effectively-final rule would block for a plain local; "none" stays if neither callback
        // runs.
        String[] outcome = {"none"};
        QRLoginUtil.INSTANCE.checkIfQRHasValidDetails("{\"isSgsEnabled\":false}", new QRLoginDelegate() {
            @Override public void onQRDataSuccessfullyParsed(TempAuthDataModel model) { outcome[0] = "parsed"; }
            @Override public void onQRDataParsingFailed(String qrData, String errorCause) { outcome[0] = errorCause; }
        });
        // The failure callback must have run and set the cause; a parse success would leave
        // "parsed" here.
        assertEquals("Scan a valid QR code", outcome[0]);
    }
}
