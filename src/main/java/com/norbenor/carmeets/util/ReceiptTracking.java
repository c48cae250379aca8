/*
 * Wraps a Parse "ReceiptTracking" record that holds the latest receipt string, its receipt-info
 * array, the pending renewal info object, platform, transaction ID, membership start date and
 * user. The wrapping constructor copies the keys that are present into public fields. save writes
 * back the non-null fields and saves in the background. getId returns the object ID, which Parse
 * assigns on the first save.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiptTracking {

    public static final String KEY = "ReceiptTracking";
    public static final String LATEST_RECEIPT = "latest_receipt";
    public static final String START_MEMBERSHIP_AT = "startMembershipAt";
    public static final String USER = "user";
    public static final String LATEST_RECEIPT_INFO = "latest_receipt_info";
    public static final String PLATFORM = "platform";
    public static final String TRANSACTION_ID = "transaction_id";
    public static final String PENDING_RENEWAL_INFO = "pending_renewal_info";

    public ParseObject vehicle;
    public ParseObject parseObject;
    public String latestReceipt;
    public Date startMembershipAt;
    public ParseUser user;
    public JSONArray latestReceiptInfo;
    public String platform;
    public String transactionId;
    public JSONObject pendingRenewalInfo;


    // constructors
    public ReceiptTracking(){
        this.parseObject = new ParseObject(KEY);
    }

    /**
     * Reads each key at once, with no background fetch fallback as in Promotion, so the passed
     * object is expected to carry its data already.
     */
    public ReceiptTracking(ParseObject parseObject){
        this.parseObject = parseObject;

        if(parseObject.has(LATEST_RECEIPT)){
            this.latestReceipt = parseObject.getString(LATEST_RECEIPT);
        }

        if(parseObject.has(START_MEMBERSHIP_AT)){
            this.startMembershipAt = parseObject.getDate(START_MEMBERSHIP_AT);
        }

        if(parseObject.has(USER)){
            this.user = parseObject.getParseUser(USER);
        }

        // latestReceiptInfo is read as a JSON array, while pendingRenewalInfo below is read as a
        // single JSON object.
        if(parseObject.has(LATEST_RECEIPT_INFO)){
            this.latestReceiptInfo = parseObject.getJSONArray(LATEST_RECEIPT_INFO);
        }

        if(parseObject.has(PLATFORM)){
            this.platform = parseObject.getString(PLATFORM);
        }

        if(parseObject.has(TRANSACTION_ID)){
            this.transactionId = parseObject.getString(TRANSACTION_ID);
        }

        if(parseObject.has(PENDING_RENEWAL_INFO)){
            this.pendingRenewalInfo = parseObject.getJSONObject(PENDING_RENEWAL_INFO);
        }

    }

    // save in background
    public void save(SaveCallback callback){
        if(latestReceipt != null){
            parseObject.put(LATEST_RECEIPT, latestReceipt);
        }

        if(startMembershipAt != null){
            parseObject.put(START_MEMBERSHIP_AT, startMembershipAt);
        }

        if(user != null) {
            parseObject.put(USER, user);
        }

        if(latestReceiptInfo != null) {
            parseObject.put(LATEST_RECEIPT_INFO, latestReceiptInfo);
        }
        if(platform != null){
            parseObject.put(PLATFORM, platform);
        }
        if(transactionId != null){
            parseObject.put(TRANSACTION_ID, transactionId);
        }

        if (pendingRenewalInfo != null){
            parseObject.put(PENDING_RENEWAL_INFO, pendingRenewalInfo);
        }

        parseObject.saveInBackground(callback);
    }

    // get object id
    public String getId(){
        return this.parseObject.getObjectId();
    }

}
