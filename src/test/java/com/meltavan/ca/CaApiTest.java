/*
 * Tests two CaApi behaviours with the key files under stubs/ca. The first checks that
 * decrypt7check refuses content signed by a key other than the expected certificate's. The second
 * checks that a call ending in an exception does not use up capacity that later calls need.
 */
package com.meltavan.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.Test;

public class CaApiTest {

	@Test
	public void decrypt7checkRefusesASignerOtherThanTheExpectedCertificate() throws Exception {
		String platformCer = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/ca/platform.cer")));
		// This is signed with client.pfx and enveloped for platform.cer; platform.pfx then opens
		// it, but platform.cer is named as the expected signer, so the check must fail with the
		// quoted message.
		byte[] encrypted = CaApi.encrypt7sign(platformCer, Files.readAllBytes(Paths.get("stubs/ca/client.pfx")), "clientpass", "内容", true);
		try {
			CaApi.decrypt7check(platformCer, Files.readAllBytes(Paths.get("stubs/ca/platform.pfx")), "platformpass", encrypted, true);
			fail();
		} catch (Exception e) {
			assertEquals("签名验签失败，公钥证书错误", e.getMessage());
		}
	}

	@Test(timeout = 20000)
	public void aCallThatThrowsGivesItsPermitBack() throws Exception {
		String platformCer = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/ca/platform.cer")));
		byte[] pfx = Files.readAllBytes(Paths.get("stubs/ca/client.pfx"));
		// The loop runs one more time than availableProcessors(). If each failed call kept a
		// permit and that many permits existed, none would be left for the last call, which would
		// wait until the 20-second timeout fails the test.
		for (int i = 0; i <= Runtime.getRuntime().availableProcessors(); i++) {
			try {
				CaApi.encrypt7sign(platformCer, pfx, "clientpass", null, true);
				fail();
			} catch (NullPointerException e) {
				// the permit taken before the throw must come back
			}
		}
		assertNotNull(CaApi.encrypt7sign(platformCer, pfx, "clientpass", "内容", true));
	}
}
