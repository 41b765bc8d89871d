package com.melsarel.lwmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Crash reports: an uncaught exception leaves a report, the next start posts it to the report server. */
@RunWith(RobolectricTestRunner.class)
public class LwMachineApplicationTest {
	private final LwMachineApplication app = (LwMachineApplication) RuntimeEnvironment.getApplication();

	/**
	 * The handler runs on the dying thread, so join returns only after the report is written. The
	 * length checks assume the files dir holds nothing but reports.
	 */
	private File[] crashOnAThread() throws Exception {
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom in a worker");
		});
		crashing.start();
		crashing.join();
		return app.getFilesDir().listFiles();
	}

	/** The next start: the application's onCreate sends the reports; waits for its sender to finish. */
	private void restart() throws Exception {
		app.onCreate();
		// Only a sender that is still alive is joined, for at most 10 s. With no reports, no
		// sender thread is started.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("CrashReportSender")) {
				thread.join(10000);
			}
		}
	}

	@Test
	public void reportReachesTheServerAndIsDropped() throws Exception {
		File[] reports = crashOnAThread();
		assertEquals(1, reports.length);
		assertTrue(new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8).contains("boom in a worker"));

		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// Runs in a separate JVM from a relative path, so the working directory must be the
		// project root.
		Process server = new ProcessBuilder(java, "stubs/CrashReportServer.java").redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
			// Waiting for this line makes sure the port is bound before the restart posts.
			assertTrue(out.readLine().contains("listening"));
			restart();
			StringBuilder received = new StringBuilder();
			// ready() sees only lines already printed. The server prints the report before it
			// answers, so the report is here by now.
			while (out.ready()) {
				received.append(out.readLine()).append('\n');
			}
			assertTrue(received.toString().contains("boom in a worker"));
		} finally {
			server.destroyForcibly();
		}
		assertEquals(0, app.getFilesDir().listFiles().length);
	}

	@Test
	public void reportStaysWhenNoServerListens() throws Exception {
		crashOnAThread();
		restart();
		// Nothing may listen on the report port, or the report would be sent and deleted.
		assertEquals(1, app.getFilesDir().listFiles().length);
	}
}
