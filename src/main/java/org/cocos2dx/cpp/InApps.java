/*
 * Wraps a BillingProcessor and reports billing results to native code. onCreate must run before
 * any static method, since it creates the shared processor and sets the instance that isPurchased
 * uses. The activity has to forward onActivityResult for purchase flows to finish. Purchase
 * outcomes arrive later through onProductPurchased or onBillingError, both of which go to
 * nativeResultPurchase.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

public class InApps implements BillingProcessor.IBillingHandler
{
    static InApps me = null;
    private static AppActivity app = null;
    private boolean readyToPurchase = false;
    private static BillingProcessor billingProcessor;
    private static final String LOG_TAG = "id_inapp";
    private static final String LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    public InApps()
    {
    }

    protected void onCreate(AppActivity activity)
    {
        me = this;
        app = activity;
        billingProcessor = new BillingProcessor(app, LICENSE_KEY, this);
    }

    public static void getNonConsumedProducts()
    {
        billingProcessor.loadOwnedPurchasesFromGoogle();
    }

    public void onDestroy()
    {
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    static String parce(String str)
    {
        return str.replace(',', (char)1);
    }

    /**
     * On a null listing or any exception it reports false with empty strings and a price of 0. The
     * price is narrowed from its stored value to a float.
     */
    public static void requestDetails(String product_id)
    {
        try
        {
            SkuDetails info = billingProcessor.getPurchaseListingDetails(product_id);
            if (info != null) {
                nativeResultDetails(true, info.productId, info.title, info.description, info.priceText, info.currency, info.priceValue.floatValue());
            }
            else
            {
                nativeResultDetails(false, "", "", "", "", "", 0);
            }
        }
        catch (Exception e)
        {
            nativeResultDetails(false, "", "", "", "", "", 0);
        }
    }

    /**
     * Exceptions are swallowed here and no result is sent, so the native side only learns the
     * outcome from the billing callbacks.
     */
    public static void purchase(String product_id)
    {
        try
        {
            billingProcessor.purchase(app, product_id);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * No result is reported to native code, whether the consume works or fails.
     */
    public static void consume(final String product_id)
    {
        try
        {
            billingProcessor.consumePurchase(product_id);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onBillingInitialized()
    {
        try
        {
            // Reloads owned purchases as soon as billing is ready, so that later isPurchased calls
            // see them.
            getNonConsumedProducts();
            Log.d(LOG_TAG, "onBillingInitialized");
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details)
    {
        try
        {
            // Error 0 with empty text means success. Error 1 covers both invalid details and
            // exceptions. The product id is taken from the purchase data when details exist, and
            // from the callback argument otherwise.
            boolean valid = billingProcessor.isValidTransactionDetails(details);
            if (details != null && valid)
            {
                nativeResultPurchase(details.purchaseInfo.purchaseData.productId, 0, "", true);
            }
            else
            {
                nativeResultPurchase(details != null ? details.purchaseInfo.purchaseData.productId : productId, 1, "not valid purchase", false);
            }
        }
        catch (Exception e)
        {
            nativeResultPurchase(details != null ? details.purchaseInfo.purchaseData.productId : productId, 1, "Exception on validate purchase. Message: " + e.getMessage(), false);
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error)
    {
        // The callback carries no product id, so an empty one is sent along with the library's
        // error code.
        nativeResultPurchase("", errorCode, error != null ? error.getMessage() : "", false);
    }

    @Override
    public void onPurchaseHistoryRestored()
    {
        try
        {
            Log.d(LOG_TAG, "onPurchaseHistoryRestored");
        }
        catch (Exception e)
        {
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Depends on the instance set by onCreate and answers from the processor's own purchase cache.
     */
    public static boolean isPurchased(String product_id)
    {
        return me.restoreNonConsumed(product_id);
    }

    private boolean restoreNonConsumed(String product_id)
    {
        boolean ok = billingProcessor.isPurchased(product_id);
        return ok;
    }

    private static native void nativeResultDetails(boolean ok, String product_id, String title, String descr, String price, String currency, float priceval);
    private static native void nativeResultPurchase(String product_id, int error, String error_text, boolean ok);

}
