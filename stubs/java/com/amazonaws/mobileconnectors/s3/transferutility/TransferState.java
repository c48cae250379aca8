// Stand-in for the S3 transfer utility (aws-android-sdk-s3; its service can't be had here): a transfer's state.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
