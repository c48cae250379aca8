// Stand-in for the S3 client (aws-android-sdk-s3; its service can't be had here): who may read an object.
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
    PublicRead
}
