/*
 * Stand-in for the alerts and registration server that the app's push and alerts code talks to
 * (the maker's server cannot be had). A small HTTP server on this machine: GET /ma/alerts.php
 * serves the alert list (JSON) it was given, and POST /ma/register.php records the form it
 * receives and answers with the status it was told to give.
 */
package alertsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlertsServer {
	private final HttpServer server;
	private volatile String alertsJson = "[]";
	private volatile int registrationStatus = 200;
	private final List<Map<String, String>> registrations = new ArrayList<Map<String, String>>();

	public AlertsServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ma/alerts.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, 200, alertsJson);
			}
		});
		server.createContext("/ma/register.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> form = new LinkedHashMap<String, String>();
				for (String pair : read(exchange.getRequestBody()).split("&")) {
					String[] keyValue = pair.split("=", 2);
					if (keyValue.length == 2)
						form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
				}
				synchronized (registrations) {
					registrations.add(form);
				}
				answer(exchange, registrationStatus, "");
			}
		});
		server.start();
	}

	/** The base address, as the app's server setting takes it. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/ma";
	}

	public void setAlerts(String json) {
		alertsJson = json;
	}

	public void setRegistrationStatus(int status) {
		registrationStatus = status;
	}

	public List<Map<String, String>> registrations() {
		synchronized (registrations) {
			return new ArrayList<Map<String, String>>(registrations);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
