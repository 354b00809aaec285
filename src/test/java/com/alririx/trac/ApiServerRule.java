package com.alririx.trac;

import com.alririx.server.ApiServer;
import com.alririx.trac.settings.Settings;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;

/**
 * Starts the API server stand-in on a free port of 127.0.0.1, keeping what it receives in a fresh
 * folder under target/, and points the app at it through the "Api.Url" setting; stops it after.
 * Use as a @Rule of a RobolectricTestRunner test (the app is created before rules run).
 */
public class ApiServerRule extends ExternalResource {
    public File folder;
    public String url;
    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        new File("target").mkdirs();
        folder = Files.createTempDirectory(new File("target").toPath(), "api-server").toFile();
        server = ApiServer.start(0, folder);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        Settings.getPreferences().edit().putString("Api.Url", url).commit();
    }

    @Override
    protected void after() {
        server.stop(0);
    }
}
