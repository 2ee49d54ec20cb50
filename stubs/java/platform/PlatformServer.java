/* Stand-in for the electronic-invoice platform that InvManagerService posts to: it echoes each request's decoded content back, encoded the same way. */
package platform;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import sajt.shdzfp.bean.CaMsg;
import sajt.shdzfp.bean.Data;
import sajt.shdzfp.bean.GlobalInfo;
import sajt.shdzfp.bean.ReturnStateInfo;
import sajt.shdzfp.kp.ProXmlPT;
import sajt.shdzfp.util.DecodeUtil;
import sajt.shdzfp.util.HttpUtil;
import sajt.shdzfp.util.XmlPar;

public class PlatformServer {

	/** Arguments: port, 3DES key, rflag. */
	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], Boolean.parseBoolean(args[2]));
		System.out.println("stand-in platform on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** Starts on 127.0.0.1; port 0 takes a free one. CA: the platform's pfx, the client's certificate as signer and recipient. */
	public static HttpServer start(int port, final String key, final boolean rflag) throws Exception {
		final CaMsg msg = new CaMsg();
		msg.setPLATFORM_DECRYPTCER(Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/ca/client.cer"))));
		msg.setCLIENT_DECRYPTPFX("stubs/ca/platform.pfx");
		msg.setCLIENT_DECRYPTPFX_KEY("platformpass");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String answer;
			try {
				Map<String, Object> request = ProXmlPT.getInterface(HttpUtil.read(exchange.getRequestBody(), "UTF-8"), true);
				GlobalInfo globalInfo = (GlobalInfo) request.get(XmlPar.GLOBALINFO);
				Data data = (Data) request.get(XmlPar.DATA);
				ReturnStateInfo state = new ReturnStateInfo();
				Data out = new Data();
				out.setEncryptCode(data.getEncryptCode());
				try {
					String content = decode(data, key, msg, rflag);
					state.setReturnCode("0000");
					state.setReturnMessage("成功");
					out.setZipCode(ProXmlPT.isZip(content, 10));
					out.setContent(content);
				} catch (Exception e) {
					state.setReturnCode("9999");
					state.setReturnMessage("请求内容无法解密：" + e.getMessage());
				}
				answer = ProXmlPT.getXml(globalInfo, state, out, msg, key, rflag);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] body = answer.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static String decode(Data data, String key, CaMsg msg, boolean rflag) throws Exception {
		boolean zip = "1".equals(data.getZipCode());
		if ("1".equals(data.getEncryptCode())) {
			return zip ? DecodeUtil.ees3DecodeECBZip(key, data.getContent()) : DecodeUtil.ees3DecodeECB(key, data.getContent());
		}
		if (!"2".equals(data.getEncryptCode())) {
			byte[] bytes = Base64.getDecoder().decode(data.getContent());
			return zip ? DecodeUtil.gunzip(bytes) : new String(bytes, "UTF-8");
		}
		return zip ? DecodeUtil.CaDecodeECBZip(msg, data.getContent(), rflag) : DecodeUtil.CaDecodeECB(msg, data.getContent(), rflag);
	}
}
