package com.bradetra.auditcenter.service;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request body as JSON to the audit server and reads its JSON reply. The server's base
 * address is the one setting "audit.server.url"; it defaults to this machine.
 */
public class RestHelper {

	public static final String BASE_URL_SETTING = "audit.server.url";
	public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080";

	private final Gson gson = new Gson();

	public Object callRestService(String uri, String method, Object body, Class<?> replyClass) throws Exception {
		URL url = new URL(System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL) + uri);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(gson.toJson(body).getBytes("UTF-8"));
			}
			try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
				return gson.fromJson(reader, replyClass);
			}
		} finally {
			connection.disconnect();
		}
	}
}
