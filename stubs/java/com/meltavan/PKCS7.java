/* Replaces the CA vendor's native PKCS7 library (its DLL is what CaMsg.DLLADDRESS names), handing the work on to BouncyCastle. */
package com.meltavan;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

public class PKCS7 {

	private static final PKCS7 instance = new PKCS7();

	private volatile String lastError;

	/** Base64 of the signer's DER certificate, set by unpackMulti. */
	public String sigCert;

	/** The plain bytes, set by unpackMulti. */
	public byte[] data;

	public static PKCS7 getInstance() {
		return instance;
	}

	public String getLastError() {
		return lastError;
	}

	/** Signs plain with the pfx's key, then envelops it for certstr's certificate; null on failure. */
	public byte[] signedAndEnvelopedMulti(String trusts, String certstr, byte[] pfx, String pwd, byte[] plain) {
		try {
			X509Certificate to = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(certstr)));
			checkIssued(trusts, to);
			KeyStore ks = load(pfx, pwd);
			String alias = alias(ks);
			X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
			CMSSignedDataGenerator signer = new CMSSignedDataGenerator();
			signer.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder()
					.build("SHA256withRSA", (PrivateKey) ks.getKey(alias, pwd.toCharArray()), cert));
			signer.addCertificate(new JcaX509CertificateHolder(cert));
			byte[] signed = signer.generate(new CMSProcessableByteArray(plain), true).getEncoded();
			CMSEnvelopedDataGenerator envelope = new CMSEnvelopedDataGenerator();
			envelope.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(to));
			return envelope.generate(new CMSProcessableByteArray(signed),
					new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).build()).getEncoded();
		} catch (Exception e) {
			lastError = e.toString();
			return null;
		}
	}

	/** Opens an envelope with the pfx's key and checks its signature and signer; null on failure. */
	public PKCS7 unpackMulti(String trusts, byte[] pfx, String pwd, byte[] bytes) {
		try {
			KeyStore ks = load(pfx, pwd);
			String alias = alias(ks);
			RecipientInformation recipient = new CMSEnvelopedData(bytes).getRecipientInfos()
					.get(new JceKeyTransRecipientId((X509Certificate) ks.getCertificate(alias)));
			if (recipient == null) {
				throw new Exception("not enveloped for this pfx's certificate");
			}
			CMSSignedData signed = new CMSSignedData(recipient.getContent(
					new JceKeyTransEnvelopedRecipient((PrivateKey) ks.getKey(alias, pwd.toCharArray()))));
			SignerInformation si = signed.getSignerInfos().getSigners().iterator().next();
			X509CertificateHolder holder = (X509CertificateHolder) signed.getCertificates().getMatches(si.getSID()).iterator().next();
			if (!si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder))) {
				throw new Exception("signature does not verify");
			}
			checkIssued(trusts, new JcaX509CertificateConverter().getCertificate(holder));
			PKCS7 p = new PKCS7();
			p.sigCert = Base64.getEncoder().encodeToString(holder.getEncoded());
			p.data = (byte[]) signed.getSignedContent().getContent();
			return p;
		} catch (Exception e) {
			lastError = e.toString();
			return null;
		}
	}

	private static KeyStore load(byte[] pfx, String pwd) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new ByteArrayInputStream(pfx), pwd.toCharArray());
		return ks;
	}

	private static String alias(KeyStore ks) throws Exception {
		for (String a : Collections.list(ks.aliases())) {
			if (ks.isKeyEntry(a)) {
				return a;
			}
		}
		throw new Exception("no key in pfx");
	}

	/** Throws unless a certificate of the trust list (PEM) issued cert. */
	private static void checkIssued(String trusts, X509Certificate cert) throws Exception {
		for (Certificate t : CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(trusts.getBytes("UTF-8")))) {
			try {
				cert.verify(t.getPublicKey());
				return;
			} catch (GeneralSecurityException e) {
				// not this one
			}
		}
		throw new Exception("certificate not issued by a trusted CA: " + cert.getSubjectX500Principal());
	}
}
