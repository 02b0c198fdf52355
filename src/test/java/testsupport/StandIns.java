package testsupport;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test-side helper for the stand-in servers (stubs/server/StandIns.java: the portal web service and
 * the card-check service). {@link #ensureUp()} starts them once per JVM as a child process, unless
 * something already listens on 127.0.0.1:443, and waits until they answer. The test JVM itself needs
 * -Djdk.net.hosts.file=stubs/hosts and the trust store target/standins/truststore.p12 (set by the build).
 */
public final class StandIns extends RunListener {

    private static final String STARTED = "testsupport.standins.started"; // JVM-wide, across class loaders

    /** Surefire's listener: the stand-ins are up before the first test runs. */
    @Override
    public void testRunStarted(Description description) {
        ensureUp();
    }

    public static synchronized void ensureUp() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        File root = new File(System.getProperty("user.dir"));
        Path dir = Paths.get(System.getProperty("standins.dir", "target/standins"));
        Path folder = root.toPath().resolve(dir).toAbsolutePath();
        Path trustStore = folder.resolve("truststore.p12");
        Process child = null;
        try {
            if (!listening(443)) {
                Files.createDirectories(folder);
                File log = folder.resolve("server.log").toFile();
                child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dstandins.dir=" + folder,
                        "stubs/server/StandIns.java")
                        .directory(root).redirectErrorStream(true).redirectOutput(log).start();
                Process p = child;
                Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            }
            long deadline = System.currentTimeMillis() + 60_000;
            while (!(listening(443) && Files.exists(trustStore))) {
                if (child != null && !child.isAlive()) {
                    throw new IllegalStateException("stand-in servers exited; see " + folder.resolve("server.log"));
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("stand-in servers not up on 127.0.0.1:443 with "
                            + trustStore + " after 60 s");
                }
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("could not start the stand-in servers", e);
        }
        System.setProperty(STARTED, "true");
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
