package com.ericsson.snmputils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.ClientProtocolException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.jboss.resteasy.client.ClientExecutor;
import org.jboss.resteasy.client.ClientRequest;
import org.jboss.resteasy.client.ClientRequestFactory;
import org.jboss.resteasy.client.ClientResponse;
import org.jboss.resteasy.client.core.executors.ApacheHttpClientExecutor;

/**
 * Class for managing the different Messages.
 *
 */
public class Messages {

    private static final String REST_URL = "https://localhost:8443/cms/services/settings/com.ericsson.cms.tstv.Snmp";
    /**
     * Both caches stay null until first loaded; getProperty and getVersionProperty trigger loading
     * on first use.
     */
    private static Map<String, String> snmpProperties = null;
    private static Properties versionResourceBundle = null;
    public static final String VERSION_BUNDLE_NAME = "RCSVersion.dat";
    private static final Log log = LogFactory.getLog(Messages.class);
    private static final String REST_CLIENT_BASIC_AUTH_USER_NAME = "services";
    private static final String REST_CLIENT_BASIC_AUTH_PASSWORD = "<PASSWORD>";

    /**
     * Loads only the caches that are still null. A failure reading the version file is logged as an
     * error and leaves versionResourceBundle null. loadProperties ends the process on
     * failure rather than throwing.
     */
    public static void init() {
        try {

            if (snmpProperties == null)
                loadProperties();
           
            if (versionResourceBundle == null)
                versionResourceBundle = getPropertiesFromClasspath(VERSION_BUNDLE_NAME);

        } catch (Exception e) {
            log.error(" Unable to get SnmpSubAgent properties or SnmpSubAgent Version " + e.getMessage());
        }

    }
    
    /**
     * Loads the RCS Snmp configuration parameters from Configuration service by REST API.
     */
    @SuppressWarnings("unchecked")
    public static void loadProperties() {
        // Declared outside the try so the JSON error messages can include the body. It is still ""
        // if the failure happens before the entity is read.
        String jsonObject = "";
        ClientResponse<String> response = null;

        try {

            Credentials credentials = new UsernamePasswordCredentials(REST_CLIENT_BASIC_AUTH_USER_NAME,
                    REST_CLIENT_BASIC_AUTH_PASSWORD);
            HttpClient httpClient = new HttpClient();
            httpClient.getState().setCredentials(AuthScope.ANY, credentials);
            // Preemptive, so the credentials go with the first request instead of waiting for a
            // 401 challenge.
            httpClient.getParams().setAuthenticationPreemptive(true);
            ClientExecutor clientExecutor = new ApacheHttpClientExecutor(httpClient);

            URI uri = new URI(REST_URL);
            ClientRequestFactory clientRequestFactory = new ClientRequestFactory(clientExecutor, uri);

            ClientRequest request = clientRequestFactory.createRequest(REST_URL);
            response = request.get(String.class);

            // Any status other than 200 reaches the generic catch below and ends the process.
            if (response.getStatus() != 200) {
                throw new Exception("Rest API call Failed. HTTP error code : " + response.getStatus());
            }

            jsonObject = response.getEntity();

            ObjectMapper mapper = new ObjectMapper();
            snmpProperties = mapper.readValue(jsonObject, Map.class);

            // A null or empty map is fatal, because callers of getProperty assume the map exists.
            if (snmpProperties == null || snmpProperties.size() == 0) {
                log.error(String.format(
                        "Rest API call (%s) was successfull, but no properties are returned. Unable to continue. RCS SnmpSubAgent terminated abnormally.",
                        REST_URL));
                System.exit(-1);
            }

            log.debug("RCS SnmpSubAgent configuration properties loaded successfully!!!");

        } catch (ClientProtocolException cpEx) {
            log.error(
                    String.format(
                            "Exception found while making REST api call (%s) to load RCS SNMP properties. Unable to continue. RCS SnmpSubAgent terminated abnormally.",
                            REST_URL), cpEx);
            System.exit(-1);
        } catch (JsonParseException jpEx) {
            log.error(
                    String.format(
                            "Exception found while parsing JSON response (%s) after REST api call (%s). Unable to continue. RCS SnmpSubAgent terminated abnormally.",
                            jsonObject, REST_URL), jpEx);
            System.exit(-1);
        } catch (JsonMappingException jmEx) {
            log.error(
                    String.format(
                            "Exception found while creating RCS SnmpSubAgent Configuration Map from JSON response (%s) after REST api call (%s). Unable to continue. RCS SnmpSubAgent terminated abnormally.",
                            jsonObject, REST_URL), jmEx);
            System.exit(-1);
        } catch (IOException ioEx) {
            log.error(
                    String.format(
                            "Exception found while reading response from REST api call (%s). Unable to continue. RCS SnmpSubAgent terminated abnormally.",
                            REST_URL), ioEx);
            System.exit(-1);
        } catch (Exception ex) {
            log.error("Exception found while loading RCS SnmpSubAgent configuration properties. Unable to continue. RCS SnmpSubAgent terminated abnormally.", ex);
            System.exit(-1);
        } finally {
            // Runs only when the method returns normally; System.exit does not come back to reach
            // this block.
            if (response != null) {
                response.releaseConnection();
            }
        }

    }

    /**
     * Gets the RCS Snmp configuration property based on key.
     * @param key Key in configuration cache
     * @return value of configuration property
     */
    public static String getProperty(String key) {
    
        // After init the map is non-null, because loadProperties exits otherwise. A missing key
        // returns null.
        if (snmpProperties == null)
            init();

        return snmpProperties.get(key);
    }
    
    /**
     * Gets the RCS Snmp configuration property as int based on key.
     * @param key
     * @return integer value of configuration property
     */
    public static int getPropertyAsInt(String key) {
        // A missing key passes null to parseInt, which throws NumberFormatException.
        return Integer.parseInt(getProperty(key));
    }
    
    /**
     * Gets the RCS Snmp configuration property as boolean based on key.
     * @param key
     * @return Boolean value of configuration property
     */
    public static boolean getPropertyAsBoolean(String key) {
        // A missing key or any value other than "true" (case ignored) gives false.
        return Boolean.parseBoolean(getProperty(key));
    }

    public static String getVersionProperty(String key) {

        if (versionResourceBundle == null)
            init();

        // A version file that could not be loaded, or a key absent from it, gives null.
        return versionResourceBundle == null ? null : versionResourceBundle.getProperty(key);
    }

    /**
     * Loads the properties represented by specified String name from the classpath
     * 
     * @param propFileName - name of the properties
     * @return Properties
     * @throws IOException
     */
    private static Properties getPropertiesFromClasspath(final String propFileName) throws IOException {
        final Properties props = new Properties();
        // The name is resolved from the classpath root through the class loader. A missing
        // resource gives a null stream, and load then throws. The stream is closed either way.
        try (InputStream inputStream = Messages.class.getClassLoader().getResourceAsStream(propFileName)) {
            props.load(inputStream);
        }
        return props;
    }

    /**
     * Set the RCS Snmp configuration properties from config cache.
     * @param snmpProperties RCS Snmp configuration properties.
     */
    public static void setSnmpProperties(Map<String, String> snmpProperties) {
        // Replaces the whole cache. A non-null map set here stops getProperty from making the REST
        // call.
        Messages.snmpProperties = snmpProperties;
        log.debug(" Properties for SnmpSubAgent initialized");
    }
}
