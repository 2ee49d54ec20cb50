/*
 * Runs each InvManagerService job against one PlatformServer started for the whole class on a free
 * local port. For each request, PlatformServer decodes the content and answers with it under
 * returnCode 0000, reusing the request's encryptCode and choosing zip by size; it answers 9999
 * with no content when decoding fails. Most tests assert that a distinctive request value comes
 * back in the answer, which proves the full round trip of encoding, HTTP and decoding. The 3DES
 * cases pass a null CaMsg, and the CA cases pass a CaMsg aimed at platform.cer.
 */
package sajt.shdzfp.kp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.apache.commons.lang.StringUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import platform.PlatformServer;
import sajt.shdzfp.bean.*;

/**
 * Each job against the stand-in platform, which echoes the request's content.
 */
public class InvManagerServiceTest {

	/**
	 * 24 ASCII characters, so the UTF-8 bytes are 24 long, as DESede takes; PlatformServer is
	 * started with the same key.
	 */
	private static final String KEY = "0123456789abcdefghijklmn";
	/**
	 * Answers contain this only when PlatformServer could decode the request.
	 */
	private static final String OK = "<returnCode>0000</returnCode>";
	private static HttpServer server;
	private static String url;
	private final InvManagerService service = new InvManagerService();

	@BeforeClass
	public static void startPlatform() throws Exception {
		// Port 0 lets the system choose a free port, which is read back to build url.
		server = PlatformServer.start(0, KEY, false);
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@AfterClass
	public static void stopPlatform() {
		server.stop(0);
	}

	/**
	 * Only encryptCode is set; zipCode stays null.
	 */
	private static Data data(String encryptCode) {
		Data data = new Data();
		data.setEncryptCode(encryptCode);
		return data;
	}

	private static GlobalInfo globalInfo() {
		GlobalInfo globalInfo = new GlobalInfo();
		globalInfo.setAppId("TEST");
		return globalInfo;
	}

	/** The client's pfx, and the certificate that messages go to. */
	private static CaMsg caMsg(String toCer) throws Exception {
		CaMsg msg = new CaMsg();
		// The client's own pfx signs messages and opens replies. toCer chooses the recipient, so
		// passing client.cer instead of platform.cer yields messages that PlatformServer, holding
		// platform.pfx, cannot open.
		msg.setCLIENT_DECRYPTPFX("stubs/ca/client.pfx");
		msg.setCLIENT_DECRYPTPFX_KEY("clientpass");
		msg.setPLATFORM_DECRYPTCER(Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(toCer))));
		return msg;
	}

	@Test
	public void issueInv() throws Exception {
		FPKJXX_FPTXX fptxx = new FPKJXX_FPTXX();
		fptxx.setFPQQLSH("KJ0001");
		REQUEST_FPKJXX request = new REQUEST_FPKJXX();
		request.setFPKJXX_FPTXX(fptxx);
		// The FPKJXX_FPTXX travels as a nested element, and only returnCode is checked.
		assertTrue(service.issueInv(data("1"), new ReturnStateInfo(), globalInfo(), request, KEY, null, url, false).contains(OK));
	}

	@Test
	public void loadInvZipped() throws Exception {
		REQUEST_FPXXXZ_NEW request = new REQUEST_FPXXXZ_NEW();
		// 11 * 1024 = 11264 one-byte characters push the decoded content past PlatformServer's
		// limit (isZip with size 10, that is 10240 bytes), so its answer is gzipped and reports
		// zipCode 1.
		request.setFPQQLSH(StringUtils.repeat("X", 11 * 1024));
		String answer = service.loadInv(data("1"), new ReturnStateInfo(), globalInfo(), request, KEY, null, url, false);
		assertTrue(answer.contains("<FPQQLSH>" + request.getFPQQLSH() + "</FPQQLSH>"));
		assertTrue(answer.contains("<zipCode>1</zipCode>"));
	}

	@Test
	public void doEmail() throws Exception {
		REQUEST_EMAILPHONEFPTS request = new REQUEST_EMAILPHONEFPTS();
		request.setTSFSXX(new TSFSXX());
		// This uses CA with rflag true, and an FPXX array of one item, which XMLShell writes as a
		// class-tagged element.
		request.setFPXXS(new FPXX[] { new FPXX() });
		assertTrue(service.doEmail(data("2"), new ReturnStateInfo(), globalInfo(), request, KEY, caMsg("stubs/ca/platform.cer"), url, true).contains(OK));
	}

	@Test
	public void fpkccx() throws Exception {
		REQUEST_KYFPSL request = new REQUEST_KYFPSL();
		request.setNSRSBH("310101000000001");
		String answer = service.fpkccx(data("1"), new ReturnStateInfo(), globalInfo(), request, KEY, null, url, false);
		assertTrue(answer.contains("<NSRSBH>310101000000001</NSRSBH>"));
	}

	@Test
	public void dzkpxecx() throws Exception {
		REQUEST_DZKPXE_RESULT request = new REQUEST_DZKPXE_RESULT();
		request.setNSRSBH("310101000000002");
		// This uses CA with rflag false; the NSRSBH must come back decoded.
		String answer = service.dzkpxecx(data("2"), new ReturnStateInfo(), globalInfo(), request, KEY, caMsg("stubs/ca/platform.cer"), url, false);
		assertTrue(answer.contains("<NSRSBH>310101000000002</NSRSBH>"));
	}

	@Test
	public void synSpxx() throws Exception {
		REQUEST_SPXX request = new REQUEST_SPXX();
		request.setPRODUCT_NR("SP001");
		assertTrue(service.synSpxx(data("1"), new ReturnStateInfo(), globalInfo(), request, KEY, null, url, false).contains(OK));
	}

	@Test
	public void loadInvWjZippedCa() throws Exception {
		REQUEST_WJXZ request = new REQUEST_WJXZ();
		// The same size reasoning as loadInvZipped applies here over CA, so the answer goes
		// through getXml's path of gzip, then Base64 text, then the CA envelope.
		request.setFPQQLSH(StringUtils.repeat("W", 11 * 1024));
		String answer = service.loadInvWj(data("2"), new ReturnStateInfo(), globalInfo(), request, KEY, caMsg("stubs/ca/platform.cer"), url, false);
		assertTrue(answer.contains("<FPQQLSH>" + request.getFPQQLSH() + "</FPQQLSH>"));
	}

	@Test
	public void fpkccx_new() throws Exception {
		REQUEST_FPKCCX request = new REQUEST_FPKCCX();
		request.setNSRSBH("310101000000003");
		// This is the rflag true variant of the CA stock query.
		String answer = service.fpkccx_new(data("2"), new ReturnStateInfo(), globalInfo(), request, KEY, caMsg("stubs/ca/platform.cer"), url, true);
		assertTrue(answer.contains("<NSRSBH>310101000000003</NSRSBH>"));
	}

	@Test
	public void hztzdsq() throws Exception {
		REQUEST_SHHZSQ request = new REQUEST_SHHZSQ();
		request.setNSRSBH("310101000000004");
		request.setFJH("1");
		String answer = service.hztzdsq(data("1"), new ReturnStateInfo(), globalInfo(), request, KEY, null, url, false);
		// The assertion expects FJH directly after NSRSBH, with no whitespace between them, as the
		// default OutputFormat writes.
		assertTrue(answer.contains("<NSRSBH>310101000000004</NSRSBH><FJH>1</FJH>"));
	}

	@Test
	public void hztzdcx() throws Exception {
		REQUEST_TEXCONTROLOPERATION_RESULT request = new REQUEST_TEXCONTROLOPERATION_RESULT();
		request.setHZTZLSH("HZ0001");
		String answer = service.hztzdcx(data("2"), new ReturnStateInfo(), globalInfo(), request, KEY, caMsg("stubs/ca/platform.cer"), url, false);
		assertTrue(answer.contains("<HZTZLSH>HZ0001</HZTZLSH>"));
	}

	@Test
	public void unencryptedAnswersComeBackAsTheyAre() throws Exception {
		REQUEST_FPXXXZ_NEW fpxz = new REQUEST_FPXXXZ_NEW();
		fpxz.setFPQQLSH("XZ0001");
		// encryptCode 0 matches neither cipher branch, so the content is only Base64-encoded, and
		// PlatformServer decodes it without any key.
		assertTrue(service.loadInv(data("0"), new ReturnStateInfo(), globalInfo(), fpxz, KEY, null, url, false).contains(OK));
		REQUEST_KYFPSL kyfpsl = new REQUEST_KYFPSL();
		kyfpsl.setNSRSBH("310101000000005");
		assertTrue(service.fpkccx(data("0"), new ReturnStateInfo(), globalInfo(), kyfpsl, KEY, null, url, false).contains(OK));
	}

	@Test
	public void refusedRequestsComeBackAsThePlatformsErrorUndecrypted() throws Exception {
		REQUEST_KYFPSL kyfpsl = new REQUEST_KYFPSL();
		try {
			// A null encryptCode is expected to throw with this message.
			service.fpkccx(data(null), new ReturnStateInfo(), globalInfo(), kyfpsl, KEY, null, url, false);
			fail();
		} catch (Exception e) {
			assertEquals("加密方式不能为空", e.getMessage());
		}
		// A different 24-character key makes PlatformServer's 3DES decode fail, so it answers 9999
		// without content; the service is expected to return that answer rather than throw.
		String wrongKey = service.fpkccx(data("1"), new ReturnStateInfo(), globalInfo(), kyfpsl, "nmlkjihgfedcba9876543210", null, url, false);
		assertTrue(wrongKey.contains("<returnCode>9999</returnCode>"));
		REQUEST_FPXXXZ_NEW fpxz = new REQUEST_FPXXXZ_NEW();
		// The message is enveloped for client.cer, which PlatformServer's platform.pfx cannot
		// open, so it also answers 9999.
		String wrongCer = service.loadInv(data("2"), new ReturnStateInfo(), globalInfo(), fpxz, KEY, caMsg("stubs/ca/client.cer"), url, false);
		assertTrue(wrongCer.contains("<returnCode>9999</returnCode>"));
	}
}
