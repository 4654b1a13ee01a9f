// Stand-in for the Google Play Store's in-app billing service: the Binder that the billing library
// (com.android.billingclient:billing:4.0.0) reaches by binding the intent action
// com.android.vending.billing.InAppBillingService.BIND in package com.android.vending, and that it
// speaks to through the AIDL interface com.android.vending.billing.IInAppBillingService.
// Written from the calls the served client makes (read from its classes): as a store of API versions
// 3..9 it gets isBillingSupported (1), getSkuDetails (2), getBuyIntentExtraParams (8) and
// consumePurchaseExtraParams (12). It sells the products of its catalogue (store-catalogue.properties)
// at the catalogue's prices. A purchase opens its purchase screen (PlayStorePurchaseActivity), where
// the buyer does not pay: the flow ends with USER_CANCELED and no purchase is recorded. Only the code
// that installs the store may hand it a Buyer that pays (the tests do, through PlayStoreHost).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class PlayStore extends Binder {

    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    static final String EXTRA_ORDER_ID = "orderId";

    private static final int MIN_API = 3;
    private static final int MAX_API = 9;

    // transaction codes of IInAppBillingService, as the served client numbers them
    private static final int IS_BILLING_SUPPORTED = 1;
    private static final int GET_SKU_DETAILS = 2;
    private static final int GET_BUY_INTENT_EXTRA_PARAMS = 8;
    private static final int CONSUME_PURCHASE_EXTRA_PARAMS = 12;

    // BillingClient.BillingResponseCode
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_UNAVAILABLE = 4;
    static final int DEVELOPER_ERROR = 5;
    static final int ITEM_ALREADY_OWNED = 7;
    static final int ITEM_NOT_OWNED = 8;

    /** Decides whether the buyer pays for a product; a store without one is never paid. */
    public interface Buyer {
        boolean pays(String sku);
    }

    private static volatile PlayStore installed;

    private final Context context;
    private final Properties catalogue;
    private final Buyer buyer;
    private final SecureRandom random = new SecureRandom();
    // open purchase screens by order id: {sku, packageName}
    private final Map<String, String[]> orders = new HashMap<>();
    // bought and not yet consumed, by purchase token: the purchase JSON
    private final Map<String, JSONObject> owned = new HashMap<>();

    public PlayStore(Context context, Properties catalogue, Buyer buyer) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.catalogue = catalogue;
        this.buyer = buyer;
        installed = this;
    }

    /** The store the purchase screen settles its orders with. */
    static PlayStore installed() {
        return installed;
    }

    public static Properties readCatalogue(File file) throws IOException {
        Properties catalogue = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            catalogue.load(in);
        }
        return catalogue;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code != IS_BILLING_SUPPORTED && code != GET_SKU_DETAILS
                && code != GET_BUY_INTENT_EXTRA_PARAMS && code != CONSUME_PURCHASE_EXTRA_PARAMS) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        int apiVersion = data.readInt();
        String packageName = data.readString();
        reply.writeNoException();
        if (code == IS_BILLING_SUPPORTED) {
            String type = data.readString();
            boolean known = "inapp".equals(type) || "subs".equals(type);
            reply.writeInt(known && apiVersion >= MIN_API && apiVersion <= MAX_API ? OK : BILLING_UNAVAILABLE);
            return true;
        }
        Bundle answer;
        if (code == GET_SKU_DETAILS) {
            String type = data.readString();
            answer = skuDetails(type, readBundle(data));
        } else if (code == GET_BUY_INTENT_EXTRA_PARAMS) {
            String sku = data.readString();
            String type = data.readString();
            data.readString(); // developer payload, not kept
            readBundle(data);
            answer = buyIntent(packageName, sku, type);
        } else {
            String token = data.readString();
            readBundle(data);
            answer = consume(token);
        }
        reply.writeInt(1);
        answer.writeToParcel(reply, 0);
        return true;
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
    }

    private static Bundle response(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }

    /** The catalogue entry of a product of that type: {type, micros, currency, title}, or null. */
    private String[] product(String sku, String type) {
        String entry = sku == null ? null : catalogue.getProperty(sku);
        if (entry == null) return null;
        String[] fields = entry.split(",", 4);
        for (int i = 0; i < fields.length; i++) fields[i] = fields[i].trim();
        return fields.length == 4 && fields[0].equals(type) ? fields : null;
    }

    private Bundle skuDetails(String type, Bundle query) {
        ArrayList<String> skus = query == null ? null : query.getStringArrayList("ITEM_ID_LIST");
        if (skus == null) return response(DEVELOPER_ERROR);
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skus) {
                String[] product = product(sku, type);
                if (product == null) continue;
                long micros = Long.parseLong(product[1]);
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
                format.setCurrency(Currency.getInstance(product[2]));
                details.add(new JSONObject()
                        .put("productId", sku)
                        .put("type", type)
                        .put("price", format.format(micros / 1000000.0))
                        .put("price_amount_micros", micros)
                        .put("price_currency_code", product[2])
                        .put("title", product[3])
                        .toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    private synchronized Bundle buyIntent(String packageName, String sku, String type) {
        if (product(sku, type) == null) return response(ITEM_UNAVAILABLE);
        for (JSONObject purchase : owned.values()) {
            if (sku.equals(purchase.optString("productId"))) return response(ITEM_ALREADY_OWNED);
        }
        String orderId = String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d",
                random.nextInt(10000), random.nextInt(10000), random.nextInt(10000), random.nextInt(100000));
        orders.put(orderId, new String[] {sku, packageName});
        Intent screen = new Intent(context, PlayStorePurchaseActivity.class).putExtra(EXTRA_ORDER_ID, orderId);
        Bundle bundle = response(OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, orderId.hashCode(), screen,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /**
     * Settles an order of the purchase screen: the result the screen returns to the billing library.
     * Unpaid: RESPONSE_CODE USER_CANCELED and nothing recorded. Paid: the purchase is recorded as owned
     * until consumed and returned as INAPP_PURCHASE_DATA_LIST / INAPP_DATA_SIGNATURE_LIST.
     */
    synchronized Intent settle(String orderId) {
        String[] order = orders.remove(orderId);
        if (order == null) return new Intent().putExtra("RESPONSE_CODE", DEVELOPER_ERROR);
        if (buyer == null || !buyer.pays(order[0])) {
            return new Intent().putExtra("RESPONSE_CODE", USER_CANCELED)
                    .putExtra("DEBUG_MESSAGE", "The buyer did not pay.");
        }
        byte[] tokenBytes = new byte[48];
        random.nextBytes(tokenBytes);
        String token = Base64.encodeToString(tokenBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        JSONObject purchase;
        try {
            purchase = new JSONObject()
                    .put("orderId", orderId)
                    .put("packageName", order[1])
                    .put("productId", order[0])
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("quantity", 1)
                    .put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(token, purchase);
        String json = purchase.toString();
        return new Intent().putExtra("RESPONSE_CODE", OK)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(json)))
                .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList(sign(json))));
    }

    /** Placeholder signature (no Play signing key here): the Base64 SHA-256 digest of the purchase data. */
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized Bundle consume(String token) {
        return response(token != null && owned.remove(token) != null ? OK : ITEM_NOT_OWNED);
    }
}
