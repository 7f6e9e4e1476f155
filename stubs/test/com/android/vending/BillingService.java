/*
 * Stand-in for the store's in-app billing service, which the billing library binds to. It
 * answers unpaid: it lists the products it is given and sells none of them, so a product is owned
 * only when a test puts its id in owned.
 */
package com.android.vending;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class BillingService extends IInAppBillingService.Stub
{
    private final Map<String, String> details = new HashMap<String, String>();
    public final Set<String> owned = new HashSet<String>();

    /**
     * Call it before the activity is built.
     */
    public void register(Application application)
    {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "BillingService"), this);
    }

    public void addProduct(String id, String title, String description, long priceMicros, String currency) throws JSONException
    {
        JSONObject json = new JSONObject().put("productId", id).put("type", "inapp").put("title", title)
                .put("description", description).put("price", String.format(Locale.US, "%.2f %s", priceMicros / 1e6, currency))
                .put("price_amount_micros", priceMicros).put("price_currency_code", currency);
        details.put(id, json.toString());
    }

    private static Bundle answer(int responseCode)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type)
    {
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
    {
        ArrayList<String> list = new ArrayList<String>();
        for (String id : skusBundle.getStringArrayList("ITEM_ID_LIST"))
        {
            if (details.containsKey(id)) list.add(details.get(id));
        }
        Bundle bundle = answer(0);
        bundle.putStringArrayList("DETAILS_LIST", list);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        // The store's service answers an available product with 0 and a BUY_INTENT; this never
        // gives one, only 1 (user cancelled) when the product is not owned and 7 (already owned)
        // when it is.
        return answer(owned.contains(sku) ? 7 : 1);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
    {
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String id : "inapp".equals(type) ? owned : new HashSet<String>())
        {
            data.add("{\"productId\":\"" + id + "\",\"purchaseToken\":\"token-" + id + "\"}");
            // The store signs each purchase, but here every signature is empty.
            signatures.add("");
        }
        Bundle bundle = answer(0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
    {
        return purchaseToken.startsWith("token-") && owned.remove(purchaseToken.substring(6)) ? 0 : 8;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type)
    {
        return 0;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload)
    {
        return getBuyIntent(apiVersion, packageName, newSku, type, developerPayload);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams)
    {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams)
    {
        return getPurchases(apiVersion, packageName, type, continuationToken);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams)
    {
        return 0;
    }
}
