/*
 * Sends requests to the invoice platform over HTTP and returns the reply text, decrypting the
 * reply payload in place for the download and query calls. Every request method follows one path.
 * It checks that data carries an encryption code, turns the request bean into the XML inside its
 * ROOT element with objtoStr, and stores that text and a zip flag in data. It then wraps
 * everything with ProXmlPT.getXml and posts it through HttpUtil.httpSend. The caller's Data object
 * is changed by each call, so its content and zip code afterwards belong to the last request sent.
 * Replies are handled two ways: loadInv and loadInvWj parse the reply with ProXmlPT.getInterface,
 * while the query methods cut tags out of the raw string.
 */
package sajt.shdzfp.kp;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sajt.shdzfp.bean.CaMsg;
import sajt.shdzfp.bean.Data;
import sajt.shdzfp.bean.GlobalInfo;
import sajt.shdzfp.bean.REQUEST_DZKPXE_RESULT;
import sajt.shdzfp.bean.REQUEST_EMAILPHONEFPTS;
import sajt.shdzfp.bean.REQUEST_FPKCCX;
import sajt.shdzfp.bean.REQUEST_FPKJXX;
import sajt.shdzfp.bean.REQUEST_FPXXXZ_NEW;
import sajt.shdzfp.bean.REQUEST_KYFPSL;
import sajt.shdzfp.bean.REQUEST_SHHZSQ;
import sajt.shdzfp.bean.REQUEST_SPXX;
import sajt.shdzfp.bean.REQUEST_TEXCONTROLOPERATION_RESULT;
import sajt.shdzfp.bean.REQUEST_WJXZ;
import sajt.shdzfp.bean.ReturnStateInfo;
import sajt.shdzfp.util.DecodeUtil;
import sajt.shdzfp.util.HttpUtil;
import sajt.shdzfp.util.XMLShellFactory;
import sajt.shdzfp.util.XmlPar;

/**
 * ClassName: InvManagerService
 * Description: 发票管理的各项公用方法,开具、下载、查询、推送
 */
public class InvManagerService {

	/**
	 * Public and not final, so reassigning it changes both how objtoStr decodes serialized bytes
	 * and the charset every HTTP send uses.
	 */
	public static String CHARSET = "UTF-8";
	
	private static final Logger log = LoggerFactory.getLogger(InvManagerService.class);
	
	/**
	 * 发票开具方法
	 */
	public String issueInv(Data data, ReturnStateInfo returnStateInfo, GlobalInfo globalInfo, REQUEST_FPKJXX fpkjxx, String key, CaMsg msg, String url, boolean rflag) throws Exception {
		// Only a null encryption code is rejected here; an empty or unrecognised code passes this
		// check and reaches the later encrypt and decode steps.
		String encryptCode = data.getEncryptCode();
		if(encryptCode == null){
			throw new Exception("加密方式不能为空");
		}
		// Holds only the XML inside the ROOT element, so the envelope built below wraps the bare
		// body.
		String con = objtoStr(fpkjxx);
		// The header returned by getFPKJXX_FPTXX must be non-null, or logging throws before
		// anything is sent.
		log.info("发票开具：发票请求流水号" + fpkjxx.getFPKJXX_FPTXX().getFPQQLSH() + "明文：" + con);
		data.setContent(con);
		// 获取全部交互信息信息
		data.setZipCode(ProXmlPT.isZip(con,10));
		// Called only after content and zip code are set on data, so getXml is handed this
		// request's body rather than whatever a previous call left there.
		String kpcon = ProXmlPT.getXml(globalInfo, returnStateInfo, data, msg, key, rflag);
		log.info("发票开具：发票请求流水号" + fpkjxx.getFPKJXX_FPTXX().getFPQQLSH() + "密文：" + kpcon);
		// 连接服务
		String responseStr = HttpUtil.httpSend(kpcon, url, CHARSET);
		// 返回信息
		return responseStr;
	}
	
	/**
	 * 发票下载方法
	 */
	public String loadInv(Data data, ReturnStateInfo returnStateInfo, GlobalInfo globalInfo, REQUEST_FPXXXZ_NEW fpxz, String key, CaMsg msg, String url, boolean rflag) throws Exception{
		String encryptCode = data.getEncryptCode();
		if(encryptCode == null){
			throw new Exception("加密方式不能为空");
		}
		String con = objtoStr(fpxz);
		log.info("发票下载：发票请求流水号" + fpxz.getFPQQLSH() + "明文：" + con);
		data.setContent(con);
		// 获取全部交互信息信息
		data.setZipCode(ProXmlPT.isZip(con,10));
		String kpcon = ProXmlPT.getXml(globalInfo, returnStateInfo, data, msg, key, rflag);
		log.info("发票下载：" + fpxz.getFPQQLSH() + "密文：" + kpcon);
		// 连接服务
		String responseStr = HttpUtil.httpSend(kpcon, url, CHARSET);
		// The reply is parsed into a map whose entries are fetched by the XmlPar keys below; a
		// reply without a state block makes info null and the next line throws.
		Map<String,Object> returnmap = ProXmlPT.getInterface(responseStr, true);
		ReturnStateInfo info = (ReturnStateInfo) returnmap.get(XmlPar.RETURNSTATEINFO);
		String returncode = info.getReturnCode();
		// Only a trimmed code of 0000 counts as success; any other code returns the raw reply
		// untouched.
		if("0000".equals(returncode.trim())){
			Data returnData = (Data) returnmap.get(XmlPar.DATA);
			String content = returnData.getContent();
			// A successful reply with no content has nothing to decrypt, so it is returned as
			// received.
			if(StringUtils.isEmpty(content)){
				return responseStr;
			}
			String zipcode = returnData.getZipCode();
			String decontent = null;
			// The decoder follows the reply's own encrypt and zip codes, not the request's. A zip
			// code of exactly 0 selects the plain decoder, and any other value, null included,
			// selects the zip variant. For example, encrypt code 1 with zip code 1 uses
			// ees3DecodeECBZip with key, while encrypt code 2 uses the CA decoders with msg and
			// rflag.
			if("1".equals(returnData.getEncryptCode())){
				if("0".equals(zipcode)){
					decontent = DecodeUtil.ees3DecodeECB(key, content);
				} else {
					decontent = DecodeUtil.ees3DecodeECBZip(key, content);
				}
			} else if("2".equals(returnData.getEncryptCode())){
				if ("0".equals(zipcode)) {
					decontent = DecodeUtil.CaDecodeECB(msg, content,rflag);
				} else {
					decontent = DecodeUtil.CaDecodeECBZip(msg, content,rflag);
				}
			}
			// String.replace swaps every occurrence of the ciphertext for the plain text.
			// decontent stays null for encrypt codes other than 1 or 2, and the reply then comes
			// back unchanged.
			return decontent == null ? responseStr : responseStr.replace(content, decontent);
		} else {
			return responseStr;
		}
	}
	
	/**
	 * 邮箱推送
	 */
	public String doEmail(Data data, ReturnStateInfo returnStateInfo, GlobalInfo globalInfo, REQUEST_EMAILPHONEFPTS email, String key, CaMsg msg, String url, boolean rflag) throws Exception{
		String encryptCode = data.getEncryptCode();
		if(encryptCode == null){
			throw new Exception("加密方式不能为空");
		}
		String con = objtoStr(email);
		// The whole request body is logged in plain text before encryption.
		log.info("邮箱推送明文：" + con);
		data.setContent(con);
		// 获取全部交互信息信息
		data.setZipCode(ProXmlPT.isZip(con,10));
		String kpcon = ProXmlPT.getXml(globalInfo, returnStateInfo, data, msg, key, rflag);
		log.info("邮箱推送密文：" + kpcon);
		// 连接服务
		String responseStr = HttpUtil.httpSend(kpcon, url, CHARSET);
		// 返回信息
		return responseStr;
	}
	
	/**
	 * 库存查询
	 */
	public String fpkccx(Data data, ReturnStateInfo returnStateInfo, GlobalInfo globalInfo, REQUEST_KYFPSL fpkc,
			String key, CaMsg msg, String url, boolean rflag) throws Exception {
		String encryptCode = data.getEncryptCode();
		if(encryptCode == null){
			throw new Exception("加密方式不能为空");
		}
		String con = objtoStr(fpkc);
		log.info("发票库存查询明文：" + con);
		data.setContent(con);
		// 获取全部交互信息信息
		data.setZipCode(ProXmlPT.isZip(con,10));
		String kpcon = ProXmlPT.getXml(globalInfo, returnStateInfo, data, msg, key,rflag);
		log.info("发票库存查询密文：" + kpcon);
		// 连接服务
		String responseStr = HttpUtil.httpSend(kpcon, url, CHARSET);
		// Adding 12 skips the length of the opening returnCode tag. For a reply beginning with
		// returnCode 0000 wrapped in its tags at index 0, begin is 12 and end is 16, giving 0000.
		// If the tag is absent, begin becomes 11 and end -1, and substring throws
		// StringIndexOutOfBoundsException.
		int returncodebeg = responseStr.indexOf("<returnCode>") + 12;
		int returncodeend = responseStr.indexOf("</returnCode>");
		String returncode = responseStr.substring(returncodebeg, returncodeend);
		if("0000".equals(returncode.trim())){
			// Adding 9 skips the opening content tag; only the first content element in the reply
			// is taken.
			int conbeg = responseStr.indexOf("<content>") + 9;
			int conend = responseStr.indexOf("</content>");
			String content = responseStr.substring(conbeg, conend);
			String decontent = null;
			// Unlike loadInv, the decoder is chosen from the request's encrypt code, and only the
			// non-zip decoders are tried, whatever zip flag the reply carries.
			if("1".equals(data.getEncryptCode())){
				decontent = DecodeUtil.ees3DecodeECB(key, content);
			} else if("2".equals(data.getEncryptCode())){
				decontent = DecodeUtil.CaDecodeECB(msg, content,rflag);
			}
			// As in loadInv, a null decontent leaves the reply unchanged, and otherwise every copy
			// of the ciphertext is replaced.
			return decontent == null ? responseStr : responseStr.replace(content, decontent);
		} else {
			return responseStr;
		}
	}
	
	/**
	 * 单张开票限额查询
	 */
	public String dzkpxecx(Data data, ReturnStateInfo returnStateInfo, GlobalInfo globalInfo, REQUEST_DZKPXE_RESULT dzfpxe, String key, CaMsg msg, String url, boolean rflag) throws Exception {
		String encryptCode = data.getEncryptCode();
		if (encryptCode == null) {
			throw new Exception("加密方式不能为空");
		}
		String con = objtoStr(dzfpxe);
		log.info("单张开票限额查询明文：" + con);
		data.setContent(con);
		// 获取全部交互信息信息
		data.setZipCode(ProXmlPT.isZip(con, 10));
		String kpcon = ProXmlPT.getXml(globalInfo, returnStateInfo, data, msg, key, rflag);
		log.info("单张开票限额查询密文：" + kpcon);
		// 连接服务
		String responseStr = HttpUtil.httpSend(kpcon, url, CHARSET);
		// Same tag slicing as fpkccx: 12 is the opening returnCode tag length, and a missing tag
		// throws from substring.
		int returncodebeg = responseStr.indexOf("<returnCode>") + 12;
		int returncodeend = responseStr.indexOf("</returnCode>");
		String returncode = responseStr.substring(returncodebeg, returncodeend);
		if ("0000".equals(returncode.trim())) {
			int conbeg = responseStr.indexOf("<content>") + 9;
			int conend = responseStr.indexOf("</content>");
			String content = responseStr.substring(conbeg, conend);
			String decontent = null;
			// Decoding depends on the request's encrypt code and ignores the reply's zip flag.
			if ("1".equals(data.getEncryptCode())) {
				decontent = DecodeUtil.ees3DecodeECB(key, content);
			} else if ("2".equals(data.getEncryptCode())) {
				decontent = DecodeUtil.CaDecodeECB(msg, content, rflag);
			}
			return decontent == null ? responseStr : responseStr.replace(content, decontent);
		} else {
			return responseStr;
		}
	}

	/**
	 * 增值税商品信息同步接口
	 */
	public String synSpxx(Data data, ReturnStateInfo returnStateInfo,
			GlobalInfo globalInfo, REQUEST_SPXX spxx, String key, CaMsg msg,
			String url, boolean rflag) throws Exception {
		String encryptCode = data.getEncryptCode();
		if(encryptCode == null){
			throw new Exception("加密方式不能为空");
		}
		String con = objtoStr(spxx);
		// getPRODUCT_NR is read for logging only; the reply is returned without any decoding.
		log.info("调用商品同步接口：商品编码" + spxx.getPRODUCT_NR() + "明文：" + con);
		data.setContent(con);
		// 获取全部交互信息信息
		data.setZipCode(ProXmlPT.isZip(con,10));
		String spxxCon = ProXmlPT.getXml(globalInfo, returnStateInfo, data, msg, key, rflag);
		log.info("商品同步接口：商品编码" + spxx.getPRODUCT_NR() + "密文：" + spxxCon);
		// 连接服务
		String responseStr = HttpUtil.httpSend(spxxCon, url, CHARSET);
		// 返回信息
		return responseStr;
	}
	
	/**
	 * 发票文件下载接口
	 */
	public String loadInvWj(Data data, ReturnStateInfo returnStateInfo, GlobalInfo globalInfo, REQUEST_WJXZ fpxz, String key, CaMsg msg, String url, boolean rflag) throws Exception{
		String encryptCode = data.getEncryptCode();
		if(encryptCode == null){
			throw new Exception("加密方式不能为空");
		}
		String con = objtoStr(fpxz);
		log.info("发票下载：发票请求流水号" + fpxz.getFPQQLSH() + "明文：" + con);
		data.setContent(con);
		// 获取全部交互信息信息
		data.setZipCode(ProXmlPT.isZip(con,10));
		String kpcon = ProXmlPT.getXml(globalInfo, returnStateInfo, data, msg, key, rflag);
		log.info("发票下载：" + fpxz.getFPQQLSH() + "密文：" + kpcon);
		// 连接服务
		String responseStr = HttpUtil.httpSend(kpcon, url, CHARSET);
		// Parsed and decoded exactly as in loadInv, with the decoder picked from the reply's
		// encrypt and zip codes.
		Map<String,Object> returnmap = ProXmlPT.getInterface(responseStr, true);
		ReturnStateInfo info = (ReturnStateInfo) returnmap.get(XmlPar.RETURNSTATEINFO);
		String returncode = info.getReturnCode();
		if("0000".equals(returncode.trim())){
			Data returnData = (Data) returnmap.get(XmlPar.DATA);
			String content = returnData.getContent();
			if(StringUtils.isEmpty(content)){
				return responseStr;
			}
			String zipcode = returnData.getZipCode();
			String decontent = null;
			if("1".equals(returnData.getEncryptCode())){
				if("0".equals(zipcode)){
					decontent = DecodeUtil.ees3DecodeECB(key, content);
				} else {
					decontent = DecodeUtil.ees3DecodeECBZip(key, content);
				}
			} else if("2".equals(returnData.getEncryptCode())){
				// With CA encryption, zip code 0 uses CaDecodeECB and anything else uses
				// CaDecodeECBZip, both given msg and rflag.
				if ("0".equals(zipcode)) {
					decontent = DecodeUtil.CaDecodeECB(msg, content,rflag);
				} else {
					decontent = DecodeUtil.CaDecodeECBZip(msg, content,rflag);
				}
			}
			return decontent == null ? responseStr : responseStr.replace(content, decontent);
		} else {
			return responseStr;
		}
	}

	/**
	 * 新发票库存查询接口
	 */
	public String fpkccx_new(Data data, ReturnStateInfo returnStateInfo,
			GlobalInfo globalInfo, REQUEST_FPKCCX kccx, String key, CaMsg msg,
			String url, boolean rflag) throws Exception {
		String encryptCode = data.getEncryptCode();
		if(encryptCode == null){
			throw new Exception("加密方式不能为空");
		}
		String con = objtoStr(kccx);
		log.info("新发票库存查询接口明文：" + con);
		data.setContent(con);
		// 获取全部交互信息信息
		data.setZipCode(ProXmlPT.isZip(con,10));
		String kpcon = ProXmlPT.getXml(globalInfo, returnStateInfo, data, msg, key,rflag);
		log.info("新发票库存查询接口密文：" + kpcon);
		// 连接服务
		String responseStr = HttpUtil.httpSend(kpcon, url, CHARSET);
		// Same raw-string parsing as fpkccx, so the reply must contain both returnCode tags.
		int returncodebeg = responseStr.indexOf("<returnCode>") + 12;
		int returncodeend = responseStr.indexOf("</returnCode>");
		String returncode = responseStr.substring(returncodebeg, returncodeend);
		if("0000".equals(returncode.trim())){
			int conbeg = responseStr.indexOf("<content>") + 9;
			int conend = responseStr.indexOf("</content>");
			String content = responseStr.substring(conbeg, conend);
			String decontent = null;
			// Only encrypt codes 1 and 2 are decoded, both without unzipping.
			if("1".equals(data.getEncryptCode())){
				decontent = DecodeUtil.ees3DecodeECB(key, content);
			} else if("2".equals(data.getEncryptCode())){
				decontent = DecodeUtil.CaDecodeECB(msg, content,rflag);
			}
			return decontent == null ? responseStr : responseStr.replace(content, decontent);
		} else {
			return responseStr;
		}
	}

	/***
	 * 红字发票信息表申请接口
	 */
	public String hztzdsq(Data data, ReturnStateInfo returnStateInfo, GlobalInfo globalInfo, REQUEST_SHHZSQ hztzdsq, String key, CaMsg msg, String url, boolean rflag) throws Exception {
		String encryptCode = data.getEncryptCode();
		if(encryptCode == null){
			throw new Exception("加密方式不能为空");
		}
		String con = objtoStr(hztzdsq);
		log.info("红字发票信息表申请接口明文：" + con);
		data.setContent(con);
		// 获取全部交互信息信息
		data.setZipCode(ProXmlPT.isZip(con,10));
		String kpcon = ProXmlPT.getXml(globalInfo, returnStateInfo, data, msg, key,rflag);
		log.info("红字发票信息表申请接口密文：" + kpcon);
		// 连接服务
		String responseStr = HttpUtil.httpSend(kpcon, url, CHARSET);
		// Same raw-string parsing as fpkccx, so a reply missing the returnCode or content tags
		// makes substring throw.
		int returncodebeg = responseStr.indexOf("<returnCode>") + 12;
		int returncodeend = responseStr.indexOf("</returnCode>");
		String returncode = responseStr.substring(returncodebeg, returncodeend);
		if("0000".equals(returncode.trim())){
			int conbeg = responseStr.indexOf("<content>") + 9;
			int conend = responseStr.indexOf("</content>");
			String content = responseStr.substring(conbeg, conend);
			String decontent = null;
			// Decoding uses the request's encrypt code, matching the other query methods.
			if("1".equals(data.getEncryptCode())){
				decontent = DecodeUtil.ees3DecodeECB(key, content);
			} else if("2".equals(data.getEncryptCode())){
				decontent = DecodeUtil.CaDecodeECB(msg, content,rflag);
			}
			return decontent == null ? responseStr : responseStr.replace(content, decontent);
		} else {
			return responseStr;
		}
	}

	/***
	 * 红字发票信息表查询接口
	 */
	public String hztzdcx(Data data, ReturnStateInfo returnStateInfo, GlobalInfo globalInfo, REQUEST_TEXCONTROLOPERATION_RESULT hztzdcx, String key, CaMsg msg, String url, boolean rflag) throws Exception {
		String encryptCode = data.getEncryptCode();
		if(encryptCode == null){
			throw new Exception("加密方式不能为空");
		}
		String con = objtoStr(hztzdcx);
		log.info("红字发票信息表查询接口明文：" + con);
		data.setContent(con);
		// 获取全部交互信息信息
		data.setZipCode(ProXmlPT.isZip(con,10));
		String kpcon = ProXmlPT.getXml(globalInfo, returnStateInfo, data, msg, key,rflag);
		log.info("红字发票信息表查询接口密文：" + kpcon);
		// 连接服务
		String responseStr = HttpUtil.httpSend(kpcon, url, CHARSET);
		// Same raw-string parsing as fpkccx.
		int returncodebeg = responseStr.indexOf("<returnCode>") + 12;
		int returncodeend = responseStr.indexOf("</returnCode>");
		String returncode = responseStr.substring(returncodebeg, returncodeend);
		if("0000".equals(returncode.trim())){
			int conbeg = responseStr.indexOf("<content>") + 9;
			int conend = responseStr.indexOf("</content>");
			String content = responseStr.substring(conbeg, conend);
			String decontent = null;
			if("1".equals(data.getEncryptCode())){
				decontent = DecodeUtil.ees3DecodeECB(key, content);
			} else if("2".equals(data.getEncryptCode())){
				// The CA path is handed msg and rflag, the same values passed to getXml for the
				// request.
				decontent = DecodeUtil.CaDecodeECB(msg, content,rflag);
			}
			return decontent == null ? responseStr : responseStr.replace(content, decontent);
		} else {
			return responseStr;
		}
	}

	/**
	 * java对象转xml格式字符串，只取ROOT节点内的内容
	 */
	public String objtoStr(Object obj) throws Exception{
        // The bean is serialized by XMLShellFactory into memory and then decoded with CHARSET.
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        XMLShellFactory fac = XMLShellFactory.newInstance();  
        fac.saveXml(out, obj);
        String temp_str = new String(out.toByteArray(),CHARSET);
        // new String never returns null, so in practice this branch catches empty output or the
        // literal text null.
        if(temp_str == null || temp_str.equals("null") || temp_str.equals("")){
        	temp_str = "";
	    } else {
	    	// Adding 6 skips the opening ROOT tag, and lastIndexOf keeps any nested content whole.
	    	// For example, a ROOT element wrapping A with value 1 yields just the A element. If
	    	// either ROOT tag is absent, the indices no longer bound a body and substring can
	    	// throw or return the wrong text.
	    	temp_str = temp_str.substring(temp_str.indexOf("<ROOT>") + 6, temp_str.lastIndexOf("</ROOT>"));
	    }
        return temp_str;
	}
}
