/*
 * Expects Messages, after setSnmpProperties(null), to read dbUrl and refreshInterval from the
 * HTTPS settings service and version from the classpath.
 */
package com.ericsson.snmputils;

import static org.junit.Assert.assertEquals;

import cms.SettingsServer;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;

import org.junit.Test;

public class MessagesTest {

    @Test
    public void settingsFromTheConfigurationServiceAndVersionFromTheClasspath() throws Exception {
        // The trust store is the keystore the server presents, so the HTTPS client accepts its
        // certificate.
        System.setProperty("javax.net.ssl.trustStore", "stubs/localhost.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        HttpsServer server = SettingsServer.start("stubs/localhost.p12", "changeit", new File("stubs/settings"),
                "services", "<PASSWORD>");
        try {
            Messages.setSnmpProperties(null);

            assertEquals("jdbc:edb:./target/rcsdb;AUTO_SERVER=TRUE", Messages.getProperty("dbUrl"));
            assertEquals(10, Messages.getPropertyAsInt("refreshInterval"));
            assertEquals("1.0.0", Messages.getVersionProperty("version"));
        } finally {
            // Stopping in finally frees port 8443 even when an assertion fails.
            server.stop(0);
        }
    }
}
