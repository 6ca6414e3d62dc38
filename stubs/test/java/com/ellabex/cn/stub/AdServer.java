package com.ellabex.cn.stub;

import com.ellabex.cn.config.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the EllaBex ad service (the hosts in AppConfig): an HTTP server on 127.0.0.1.
 * /ad?spaceid=S: {"id","image","icon","link"} for a known space id, {} (no ad) for others; the
 * image is at the path in the field image.
 * /assets/NAME: the class path's assets/NAME (ad image and icon). /file/N: N bytes to download.
 * /wall: a plain offer wall page. /show, /click, /log, /setting: kept as path?query in reports().
 */
public class AdServer {
	private final List<String> known;
	private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;
	public String image = "/assets/zhimei_back_meitu_1.png";

	public AdServer(String... knownSpaceIds) {
		known = Arrays.asList(knownSpaceIds);
	}

	public AdServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				answer(ex);
			}
		});
		server.start();
		return this;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void useForApp() {
		String b = baseUrl();
		AppConfig.getAdUrl = b + "/ad";
		AppConfig.getSettingUrl = b + "/setting";
		AppConfig.showReportUrl = b + "/show";
		AppConfig.clickReportUrl = b + "/click";
		AppConfig.getAdWallUrl = b + "/wall";
		AppConfig.adLogUrl = b + "/log";
	}

	public List<String> reports() {
		return reports;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
		String[] part = (path + "/").split("/");
		byte[] body = null;
		if (part[1].equals("ad")) {
			String space = query.replaceAll(".*spaceid=([^&]*).*", "$1");
			body = (!known.contains(space) ? "{}" : "{\"id\":\"" + space + "-1\",\"image\":\"" + baseUrl()
					+ image + "\",\"icon\":\"" + baseUrl() + "/assets/logo2.png\",\"link\":\"" + baseUrl()
					+ "/land/" + space + "\"}").getBytes("UTF-8");
		} else if (part[1].equals("assets")) {
			InputStream in = AdServer.class.getClassLoader().getResourceAsStream("assets/" + part[2]);
			if (in != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int c; (c = in.read()) >= 0;)
					out.write(c);
				body = out.toByteArray();
			}
		} else if (part[1].equals("file")) {
			body = new byte[Integer.parseInt(part[2])];
		} else if (part[1].equals("wall")) {
			body = "<html><body>Offer wall</body></html>".getBytes("UTF-8");
		} else {
			reports.add(path + "?" + query);
			body = "ok".getBytes("UTF-8");
		}
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null)
			ex.getResponseBody().write(body);
		ex.close();
	}
}
