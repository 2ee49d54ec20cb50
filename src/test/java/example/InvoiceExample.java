/*
 * Makes two calls to a platform URL, a stock query with 3DES and an invoice download with CA
 * encryption, and prints each answer.
 */
package example;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import sajt.shdzfp.bean.CaMsg;
import sajt.shdzfp.bean.Data;
import sajt.shdzfp.bean.GlobalInfo;
import sajt.shdzfp.bean.REQUEST_FPXXXZ_NEW;
import sajt.shdzfp.bean.REQUEST_KYFPSL;
import sajt.shdzfp.bean.ReturnStateInfo;
import sajt.shdzfp.kp.InvManagerService;

/**
 * A caller's part: arguments are the platform's URL and the 24-character 3DES key.
 */
public class InvoiceExample {

	public static void main(String[] args) throws Exception {
		String url = args[0];
		String key = args[1];
		InvManagerService service = new InvManagerService();
		GlobalInfo globalInfo = new GlobalInfo();
		globalInfo.setAppId("EXAMPLE");
		globalInfo.setInterfaceCode("FPKCCX");

		// 库存查询, 3DES
		Data des = new Data();
		des.setEncryptCode("1");
		REQUEST_KYFPSL kyfpsl = new REQUEST_KYFPSL();
		kyfpsl.setNSRSBH("310101000000001");
		// msg is null because 3DES needs only the key; this Data sets no zipCode.
		System.out.println("fpkccx (3DES): " + service.fpkccx(des, new ReturnStateInfo(), globalInfo, kyfpsl, key, null, url, false));

		// 发票下载, CA
		CaMsg msg = new CaMsg();
		msg.setCLIENT_DECRYPTPFX("stubs/ca/client.pfx");
		msg.setCLIENT_DECRYPTPFX_KEY("clientpass");
		// PLATFORM_DECRYPTCER holds the certificate file's bytes Base64-encoded, while
		// CLIENT_DECRYPTPFX is a path; both relative paths resolve against the working directory.
		msg.setPLATFORM_DECRYPTCER(Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/ca/platform.cer"))));
		Data ca = new Data();
		ca.setEncryptCode("2");
		// globalInfo is shared and changed in place, so the first call sent FPKCCX, and this must
		// be set before the second call.
		globalInfo.setInterfaceCode("FPXZ");
		REQUEST_FPXXXZ_NEW fpxz = new REQUEST_FPXXXZ_NEW();
		fpxz.setFPQQLSH("FPQQLSH20261217001");
		System.out.println("loadInv (CA): " + service.loadInv(ca, new ReturnStateInfo(), globalInfo, fpxz, key, msg, url, false));
	}
}
