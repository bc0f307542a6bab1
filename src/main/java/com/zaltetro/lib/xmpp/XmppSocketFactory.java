/*
 * Wraps the platform default SocketFactory so that every socket it makes, through any of the four
 * createSocket overloads, gets the same settings from configureSocket before being returned.
 * Creation errors from the default factory propagate as IOException.
 */
package com.zaltetro.lib.xmpp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.SocketFactory;

public class XmppSocketFactory extends SocketFactory {

	/**
	 * Shared across all instances, from SocketFactory.getDefault().
	 */
	private static SocketFactory defaultFactory = SocketFactory.getDefault();
	/**
	 * Holds only the most recently created socket, and each createSocket call overwrites it.
	 */
	private Socket socket;

	/**
	 * Keep-alive is off and setTcpNoDelay(false) leaves Nagle's algorithm on. With a read timeout
	 * of 720000 ms, a blocking read that sees no data for that long throws SocketTimeoutException.
	 */
	private static void configureSocket(Socket socket) throws SocketException {
		socket.setKeepAlive(false);
        socket.setSoTimeout(720000);//12 minutes
        socket.setTcpNoDelay(false);
	}

	@Override
	public Socket createSocket(String host, int port)
	                                                 throws IOException {
		socket = defaultFactory.createSocket(host, port);
		// Configured before return so callers never see an unconfigured socket.
		configureSocket(socket);
		return socket;
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost,
	                             int localPort) throws IOException {
		socket = defaultFactory.createSocket(host, port, localHost, localPort);
		configureSocket(socket);
		return socket;
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		socket = defaultFactory.createSocket(host, port);
		configureSocket(socket);
		return socket;
	}

	@Override
	public Socket createSocket(InetAddress address, int port,
	                             InetAddress localAddress, int localPort)
	                                                                    throws IOException {
		socket = defaultFactory.createSocket(address, port, localAddress, localPort);
        configureSocket(socket);
        return socket;
	}
}
