/*
 * Runs PKCS7 sign-and-envelope or unpack under one shared semaphore, with rflag picking the
 * release or test trust list; a null PKCS7 result becomes an exception holding its last error.
 */
package com.meltavan.ca;

import com.meltavan.PKCS7;

import java.util.concurrent.Semaphore;

public class CaApi {
	
	private static Semaphore g_semaphore = null;
	
	/**
	 * Permits are half the processor count, minimum one: 8 processors give 4 permits, while 1
	 * processor gives 1/2 = 0, so 1.
	 */
	static
	{
		try{
			int pcount = Runtime.getRuntime().availableProcessors()/2;
			int permits = 1;
			if(pcount != 0) permits = pcount;
			g_semaphore = new Semaphore(permits);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static byte[] encrypt7sign(String certstr, byte[] pfx, String pwd, String plain, boolean rflag) throws Exception
	{
		String trusts = rflag?TrustInstance.trustInstance():TrustInstance.testtrustInstance();
		
		// Acquired before the try so an interrupted wait never releases a permit it did not take.
		g_semaphore.acquire();
		byte[] encrypt7 = null;
		try{
			encrypt7 = PKCS7.getInstance().signedAndEnvelopedMulti(trusts, certstr, pfx, pwd, plain.getBytes("UTF-8"));
		}
		finally{
			g_semaphore.release();
		}

		if(encrypt7 != null)
		{
			return encrypt7;
		}

		throw new Exception("加密并签名失败："+PKCS7.getInstance().getLastError());
	}
	
	public static String decrypt7check(String certstr, byte[] pfx, String pwd, byte[] encrypt7, boolean rflag) throws Exception
	{
		String trusts = rflag?TrustInstance.trustInstance():TrustInstance.testtrustInstance();
		
		g_semaphore.acquire();
		PKCS7 pkcs7 = null;
		try{
			pkcs7 = PKCS7.getInstance().unpackMulti(trusts, pfx, pwd, encrypt7);
		}
		finally{
			g_semaphore.release();
		}

		if(pkcs7 != null)
		{
			String sign_cert = pkcs7.sigCert;
			// The signer certificate must equal certstr once tabs, CR and LF are removed from
			// both, so line wrapping alone does not cause a mismatch.
			String certstr_ = certstr.replaceAll("[\\t\\n\\r]", "");//移除换行
			sign_cert = sign_cert.replaceAll("[\\t\\n\\r]", "");
			
			if(!sign_cert.equals(certstr_))
			{
				throw new Exception("签名验签失败，公钥证书错误");
			}
			
			return new String(pkcs7.data,"UTF-8");
		}
		
		throw new Exception("解密并验签失败："+PKCS7.getInstance().getLastError());
	}
}
