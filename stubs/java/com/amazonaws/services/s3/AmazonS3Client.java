// Stand-in for the S3 client (aws-android-sdk-s3; its service can't be had here): objects live in the bucket that the
// local backend serves (stubs/parse-server/s3.js).
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.s3.model.DeleteObjectRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.LongConsumer;

/**
 * Object storage at a bucket's web address: object "key" of bucket "b" is at b's endpoint + key, where PUT stores it,
 * DELETE removes it and anyone reads it with GET, from every device. A bucket's endpoint is the Endpoint that the app's
 * AWS configuration gives its S3TransferUtility, handed here when a TransferUtility is built.
 */
public class AmazonS3Client {
    private static final int CHUNK = 64 * 1024;
    private static final Map<String, String> endpoints = new ConcurrentHashMap<>();

    public AmazonS3Client(AWSCredentials credentials) {
    }

    /** Names the web address of a bucket's objects (TransferUtility does this from the AWS configuration). */
    public static void setBucketEndpoint(String bucket, String endpoint) {
        endpoints.put(bucket, endpoint.endsWith("/") ? endpoint : endpoint + "/");
    }

    private static HttpURLConnection open(String bucket, String key, String method) throws IOException {
        String endpoint = endpoints.get(bucket);
        if (endpoint == null) throw new IOException("No endpoint for bucket " + bucket + ": set S3TransferUtility's Endpoint in the AWS configuration");
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + key).openConnection();
        connection.setRequestMethod(method);
        return connection;
    }

    private static void check(HttpURLConnection connection, boolean missingIsFine) throws IOException {
        int code = connection.getResponseCode();
        connection.disconnect();
        if (code / 100 != 2 && !(missingIsFine && code == 404)) {
            throw new IOException(connection.getRequestMethod() + " " + connection.getURL() + " answered " + code);
        }
    }

    /**
     * Stores the file as the object, telling sent the bytes sent so far. The JDK sends a streamed request over a
     * kept-alive connection and, unlike a buffered one, doesn't send it again when the bucket has just closed that
     * connection: the connection drops before any answer. A PUT may be repeated, so it is then sent once more.
     */
    public void putObject(String bucket, String key, File file, LongConsumer sent) throws IOException {
        try {
            put(bucket, key, file, sent);
        } catch (SocketException dropped) {
            put(bucket, key, file, sent);
        }
    }

    private static void put(String bucket, String key, File file, LongConsumer sent) throws IOException {
        HttpURLConnection connection = open(bucket, key, "PUT");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[CHUNK];
            long done = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                sent.accept(done += n);
            }
        }
        check(connection, false);
    }

    /** Removes the object; a missing object is no error. A failure is thrown unchecked, as the SDK's client errors are. */
    public void deleteObject(DeleteObjectRequest request) {
        try {
            check(open(request.getBucketName(), request.getKey(), "DELETE"), true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
