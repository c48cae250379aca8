// Stand-in for the S3 client (aws-android-sdk-s3; its service can't be had here): objects live in a local folder.
package com.amazonaws.services.s3;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.s3.model.DeleteObjectRequest;

import java.io.File;

/**
 * Object storage in a folder of this device: object "key" of bucket "b" is the file
 * <store>/b/key. The store is the app's files dir + "/s3" once a TransferUtility has been built,
 * and java.io.tmpdir + "/s3" before that.
 */
public class AmazonS3Client {
    private static volatile File store = new File(System.getProperty("java.io.tmpdir"), "s3");

    public AmazonS3Client(AWSCredentials credentials) {
    }

    /** Moves the store to the given folder (TransferUtility does this with the app's files dir). */
    public static void setLocalStore(File folder) {
        store = folder;
    }

    /** The file that holds the object. */
    public File getObjectFile(String bucket, String key) {
        return new File(new File(store, bucket), key);
    }

    /** Removes the object; a missing object is no error. */
    public void deleteObject(DeleteObjectRequest request) {
        //noinspection ResultOfMethodCallIgnored
        getObjectFile(request.getBucketName(), request.getKey()).delete();
    }
}
