/*
 * Checks what happens when a sign-in reaches a server of another product. The first test signs in
 * to central.server.example and expects the redirect sheet while the app stays on
 * OnBoardingActivity. Two further tests call the code behind that choice directly:
 * ProductBundleEnum's lookup by product name, and ProductMetaModel's parsing of the support mail
 * and the summary server flag.
 */
package com.calvodex.remoteaccessplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvodex.remoteaccessplus.host.Host;
import com.calvodex.remoteaccessplus.host.Stubs;
import com.calvodex.uem.framework.helper.ProductBundleEnum;
import com.calvodex.uem.framework.model.datamodels.commondata.authentication.ProductMetaModel;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in to a server of another product shows the sheet that sends the user to that product's app. */
@RunWith(RobolectricTestRunner.class)
public class ProductRedirectTest {
    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Test
    public void anotherProductsServerShowsTheRedirectSheet() throws Exception {
        Host host = Host.start(null);
        host.await("btnLoginOP");
        host.tap("btnLoginOP");
        // Only the server name differs from a normal sign-in; port, user and password are the
        // same.
        host.type("serverName", "central.server.example");
        host.type("portNumber", "8383");
        host.tap("btnSave");
        host.await("userName");
        host.type("userName", "admin");
        host.type("password", "admin");
        host.tap("btnLogin");
        assertNotNull("the redirect sheet shows", host.await("This server belongs to another product"));
        // The current activity must still be OnBoardingActivity, so the sign-in did not move on.
        assertEquals("the app is not entered", "com.calvodex.remoteaccessplus.ui.onboarding.OnBoardingActivity",
                host.current().getClass().getName());
    }

    @Test
    public void anMspProductsNameFindsTheMspBundle() {
        // The second argument is the bundle passed in and the third a flag; with the names shown,
        // the MSP entries must be returned.
        assertEquals(ProductBundleEnum.DC_MSP, ProductBundleEnum.Companion.getProductBundleInfoWithProductName(
                "CalvoDex Endpoint Central MSP", ProductBundleEnum.RAP, false));
        assertEquals(ProductBundleEnum.MDM_MSP_CLOUD, ProductBundleEnum.Companion.getProductBundleInfoWithProductName(
                "CalvoDex Mobile Device Manager Plus MSP Cloud", ProductBundleEnum.RAP_CLOUD, true));
    }

    @Test
    public void theProductMetaKeepsTheSupportMailAndTheSummaryServerFlag() {
        // productCode is parsed along with the other fields, but only the mail and the flag are
        // asserted.
        ProductMetaModel meta = (ProductMetaModel) new ProductMetaModel().parseJSON(
                "{\"productCode\":\"DCEE\",\"supportMail\":\"support@calvolab.example\",\"isSummaryServer\":true}");
        assertEquals("support@calvolab.example", meta.getSupportMail());
        assertTrue(meta.isSummaryServer());
    }
}
