/*
 * Stand-in for the crash report server that LwMachine's CrashHandler posts to: the JDK's HttpServer
 * on localhost at the port of crash_report_url (src/main/res/values/strings.xml). It prints each
 * posted report and answers 200. Start it with: java stubs/CrashReportServer.java
 */
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CrashReportServer {
	static final int PORT = 18765;

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/crash", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				String report = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				System.out.println("crash report:\n" + report);
				System.out.flush();
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("CrashReportServer listening on http://localhost:" + PORT + "/crash");
		System.out.flush();
	}
}
