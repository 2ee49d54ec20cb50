package com.meltavan.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.Test;

public class CaApiTest {

	@Test
	public void decrypt7checkRefusesASignerOtherThanTheExpectedCertificate() throws Exception {
		String platformCer = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/ca/platform.cer")));
		byte[] encrypted = CaApi.encrypt7sign(platformCer, Files.readAllBytes(Paths.get("stubs/ca/client.pfx")), "clientpass", "内容", true);
		try {
			CaApi.decrypt7check(platformCer, Files.readAllBytes(Paths.get("stubs/ca/platform.pfx")), "platformpass", encrypted, true);
			fail();
		} catch (Exception e) {
			assertEquals("签名验签失败，公钥证书错误", e.getMessage());
		}
	}
}
