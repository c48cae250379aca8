// Stand-in for the S3 transfer utility (aws-android-sdk-s3; its service can't be had here): uploads to the bucket the
// local backend serves.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads files as objects of the default bucket (S3TransferUtility.Bucket of the AWS configuration, at its
 * Endpoint) through the S3 client, on a pool of worker threads. Each transfer reports IN_PROGRESS, its progress,
 * then COMPLETED (or FAILED with the error) to its observer.
 */
public class TransferUtility {
    /**
     * Transfers live only in this map, for as long as this instance lives, whereas the SDK keeps
     * them in a database, so its getTransferById can still find a transfer after the app restarts.
     */
    private final AmazonS3Client s3;
    private final String defaultBucket;
    private final ExecutorService workers;
    private final Map<Integer, TransferObserver> transfers = new HashMap<>();
    private int nextId = 1;

    private TransferUtility(AmazonS3Client s3, String defaultBucket, TransferUtilityOptions options) {
        this.s3 = s3;
        this.defaultBucket = defaultBucket;
        this.workers = Executors.newFixedThreadPool(options.transferThreadPoolSize, task -> {
            Thread thread = new Thread(task, "s3-transfer");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The acl argument is ignored in this stub: the object is stored however the endpoint stores
     * any PUT, while the SDK applies the canned ACL to the uploaded object.
     */
    public TransferObserver upload(String key, File file, CannedAccessControlList acl) {
        if (defaultBucket == null) throw new IllegalArgumentException("No default bucket: set S3TransferUtility in the AWS configuration");
        TransferObserver observer;
        synchronized (transfers) {
            observer = new TransferObserver(nextId, key, file.getAbsolutePath());
            transfers.put(nextId++, observer);
        }
        workers.execute(() -> send(defaultBucket, key, file, observer));
        return observer;
    }

    public TransferObserver getTransferById(int id) {
        synchronized (transfers) {
            return transfers.get(id);
        }
    }

    private void send(String bucket, String key, File file, TransferObserver observer) {
        observer.reach(TransferState.IN_PROGRESS, null);
        long total = file.length();
        try {
            s3.putObject(bucket, key, file, done -> observer.progress(done, total));
            observer.reach(TransferState.COMPLETED, null);
        } catch (IOException e) {
            observer.reach(TransferState.FAILED, e);
        }
    }

    /** Collects the client, context, configuration and options of a TransferUtility. */
    public static class Builder {
        private AmazonS3Client s3;
        private Context context;
        private AWSConfiguration awsConfiguration;
        private TransferUtilityOptions options;

        public Builder s3Client(AmazonS3Client s3) {
            this.s3 = s3;
            return this;
        }

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration awsConfiguration) {
            this.awsConfiguration = awsConfiguration;
            return this;
        }

        public Builder transferUtilityOptions(TransferUtilityOptions options) {
            this.options = options;
            return this;
        }

        public TransferUtility build() {
            if (s3 == null) throw new IllegalArgumentException("An S3 client is required: set it with s3Client()");
            if (context == null) throw new IllegalArgumentException("A context is required: set it with context()");
            String bucket = null;
            if (awsConfiguration != null) {
                try {
                    bucket = awsConfiguration.optJsonObject("S3TransferUtility").getString("Bucket");
                    AmazonS3Client.setBucketEndpoint(bucket, awsConfiguration.optJsonObject("S3TransferUtility").getString("Endpoint"));
                } catch (Exception e) {
                    throw new IllegalArgumentException("Failed to read S3TransferUtility from the AWS configuration", e);
                }
            }
            return new TransferUtility(s3, bucket, options != null ? options : new TransferUtilityOptions());
        }
    }
}
