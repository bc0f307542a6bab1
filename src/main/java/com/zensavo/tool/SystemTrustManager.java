/*
 * Wraps the platform's default X509 trust manager and hands each client check, server check and
 * issuer query to it unchanged, so certificates are judged against the system's installed CA
 * certificates.
 */
package com.zensavo.tool;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager
{
	SystemTrustSocketFactory factory;
	// 系统默认的证书校验
	private final X509TrustManager defaultManager;
	
	SystemTrustManager(SystemTrustSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException
	{
		this.factory=factory;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the system CA certificates.
		tmf.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager among the factory's managers is kept.
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				found = (X509TrustManager) tm;
				break;
			}
		}
		defaultManager = found;
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Throws CertificateException when the server chain does not lead to a system-trusted
		// root, which aborts the TLS handshake.
		defaultManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return defaultManager.getAcceptedIssuers();
	}
};
