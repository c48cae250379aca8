// Stand-in for the S3 transfer utility (aws-android-sdk-s3; its service can't be had here): its settings.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferUtilityOptions {
    int transferThreadPoolSize = 2;

    /** How many transfers run at once. */
    public void setTransferThreadPoolSize(int transferThreadPoolSize) {
        this.transferThreadPoolSize = Math.max(1, transferThreadPoolSize);
    }
}
