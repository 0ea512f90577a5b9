/*
 * Calls the app's own AppUtils, ApiClient and CryptoHelper against the stub server to pin down the
 * formats both sides must share. A list request comes back with the seeded schedule decrypted. A
 * stop action is refused with code 04 unless its proof fields are encrypted under the member's
 * session secret. An app below the minimum version gets 03 with an update prompt, and posting to a
 * server that is gone returns null. setUp constructs setting with the application before any
 * request reads setting.apiUrl.
 */
package stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quasarix.otoreport.Harness;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.CryptoHelper;
import com.quasarix.otoreport.library.setting;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The app's own request code against the stub server: what the two sides must agree on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    private OperatorServer server;
    /**
     * One helper both builds request fields and reads reply fields; the empty key is used for
     * fields not tied to a session.
     */
    private final CryptoHelper crypto = new CryptoHelper();

    @Before
    public void setUp() throws Exception {
        new setting(RuntimeEnvironment.getApplication());
        server = Harness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listRequestReachesTheServerAndDecrypts() throws Exception {
        // The action "jdwl" with filter "tujuan=081234567003" must give code 00, a count of 1,
        // that one schedule and the member's name.
        JSONObject reply = new AppUtils().requestList("M0001", null, "jdwl", "0", "tujuan=081234567003", "", "", "0", "0", "", "");
        assertEquals("00", reply.getString("0001"));
        assertEquals(1, reply.getInt("1001"));
        assertEquals("081234567003", reply.getJSONArray("0101").getJSONObject(0).getString("tujuan"));
        assertEquals("Budi Santoso", reply.getString("nama"));
    }

    @Test
    public void sessionProofUnderAWrongSecretIsRefused() throws Exception {
        // The wrong secret is sent first, so the later success also shows that the refused request
        // left the schedule unchanged.
        assertEquals("04", stop("ss-c41d08e2-wrong").getString("0001"));
        JSONObject done = stop("ss-c41d08e2");
        assertEquals("00", done.getString("0001"));
        // The reply text is encrypted under the empty key, not the session secret.
        assertEquals("Jadwal 1 dihentikan", new String(crypto.decrypt(done.getString("0101"), "")));
    }

    @Test
    public void anOldAppIsToldToUpdateAndAnUnreachableServerGivesNull() throws Exception {
        // With the minimum at 12.0.0, the version this app sends is older, so 03 comes back
        // whatever the other fields hold.
        server.setMinimumVersion("12.0.0");
        JSONObject reply = new AppUtils().requestList("M0001", null, "sldr2", "", "", "1", "", "0", "0", "", "");
        assertEquals("03", reply.getString("0001"));
        assertEquals("Perbarui", new String(crypto.decrypt(reply.getString("0103"), "")));
        // Once stopped there is no listener at the url, and post must return null rather than
        // throw.
        server.stop();
        assertNull(new ApiClient().post(setting.apiUrl, new HashMap()));
    }

    /**
     * Builds a 1001s request by hand. The member id in 1001 is encrypted under the empty key,
     * while 1011, 1110, the action "N" and the schedule id "1" are encrypted under the given
     * secret. V1001 to V1003 send version 11.17.1.
     */
    private JSONObject stop(String secret) throws Exception {
        HashMap data = new HashMap();
        data.put("D0001", "1001s");
        data.put("1001", CryptoHelper.encode(crypto.encrypt("M0001", "")));
        data.put("1011", CryptoHelper.encode(crypto.encrypt("M0001", secret)));
        data.put("1110", CryptoHelper.encode(crypto.encrypt("sk-7f3a91", secret)));
        data.put("0101", CryptoHelper.encode(crypto.encrypt("N", secret)));
        data.put("k001", CryptoHelper.encode(crypto.encrypt("1", secret)));
        data.put("V1001", "11");
        data.put("V1002", "17");
        data.put("V1003", "1");
        return new ApiClient().post(setting.apiUrl, data);
    }
}
