/*
 * Starts a separate JVM running standin.Backend from target/classes when the test run begins,
 * waits until it accepts connections on local port 443, and stops it when the run ends. Its
 * combined output goes to target/standin.log, which AppTest scans after each test class.
 */
package com.cynero;

import java.io.File;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Surefire listener: runs the backend stand-in (stubs/backend) in its own JVM for the whole test run. */
public class BackendStandIn extends RunListener {
    private Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "-cp", "target/classes", "standin.Backend",
                "target/stub-tls.p12", "changeit")
                .redirectErrorStream(true).redirectOutput(new File("target/standin.log")).start();
        long end = System.currentTimeMillis() + 30000;
        // Retries every 200 ms for up to 30 seconds, and stops early if the process exits.
        while (System.currentTimeMillis() < end && server.isAlive()) {
            // A successful connect is only a readiness check; the socket closes at once.
            try (Socket s = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(200);
            }
        }
        throw new IllegalStateException("backend stand-in did not start, see target/standin.log");
    }

    @Override
    public void testRunFinished(Result result) {
        // server is null if the process never started.
        if (server != null) server.destroy();
    }
}
