package com.jalmenia.rfidcheck;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Paths;

/**
 * Runs stubs/QuantityServer.java, the stand-in for the quantity server, as its own process on the
 * port of the app's R.string.url_selectQuantity, writing to target/stub.log. Used by StartApp and
 * the tests.
 */
public class StubServer {
    private static Process process;

    public static void start(String dataFile, String url) throws Exception {
        if (process != null && process.isAlive()) {
            return;
        }
        int port = URI.create(url).getPort();
        if (answers(port)) {
            throw new IllegalStateException("port " + port + " is taken: stop what runs there first");
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        process = new ProcessBuilder(java, "stubs/QuantityServer.java", dataFile, String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/stub.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        while (!answers(port)) {
            if (!process.isAlive()) {
                throw new IllegalStateException("stubs/QuantityServer.java did not start");
            }
            Thread.sleep(50);
        }
    }

    public static void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
        }
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
