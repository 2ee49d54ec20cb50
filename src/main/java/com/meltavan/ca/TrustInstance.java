/*
 * Lazily loads the release and test trust lists from classpath resources, each once, using
 * double-checked locking on volatile fields with the class as the shared lock.
 */
package com.meltavan.ca;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TrustInstance {

	private static volatile String trust = null;
	private static volatile String testtrust = null;

	/**
	 * Joins lines with a newline after each, so the result ends in one; read errors are printed
	 * and the text read so far is returned.
	 */
	private static String read(String path)
	{
		InputStream ins = TrustInstance.class.getResourceAsStream(path);
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
		
		String line = null;
		StringBuilder sb = new StringBuilder();
		try{
			while((line = reader.readLine()) != null){
				sb.append(line+"\n");
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				ins.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	public static String trustInstance()
	{
		if(trust == null){
			synchronized (TrustInstance.class) {
				if(trust == null){
					trust = read("/release/trust.txt");
				}
			}
		}
		return trust;
	}
	
	public static String testtrustInstance()
	{
		if(testtrust == null){
			synchronized (TrustInstance.class) {
				if(testtrust == null){
					testtrust = read("/test/trust.txt");
				}
			}
		}
		return testtrust;
	}

}
