package app.pkgs;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import app.accessibility2.ResultListener;
import app.holder.AcknowledgeCallback;
import app.holder.TaggedHolder;
import app.util3.AndroidUtils;

import D5.s_2;
import e2.b_2;
import e2.d_2;
import e2.g_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseHandler implements g_2 {
  public final void handlePurchases(
          d_2 result,
          List purchases,
          String productId,
          ResultListener listener
  ) {
          for (Purchase purchase : (List<Purchase>) purchases) {
            if (purchase != null) {
              JSONObject json = purchase.c;
              if (json.optInt("purchaseState", 1) != 4) {
                ArrayList productIds = new ArrayList();
                if (json.has("productIds")) {
                  JSONArray array = json.optJSONArray("productIds");
                  if (array != null) {
                    for (int index = 0; index < array.length(); index++) {
                      productIds.add(array.optString(index));
                    }
                  }
                } else if (json.has("productId")) {
                  productIds.add(json.optString("productId"));
                }

                if (productIds.contains(productId)) {
                  grantedProductIds.add(productId);
                  AndroidUtils.putBooleanPreference(this.context, "p" + productId, true);
                  if (listener != null) {
                    listener.onResult((Object)null);
                  }

                  if (!json.optBoolean("acknowledged", true)) {
                    b_2 client = this.billingClient;
                    String token = json.optString("token", json.optString("purchaseToken"));
                    if (token == null) {
                      throw new IllegalArgumentException("Purchase token must be set");
                    }

                    s_2 params = new s_2();
                    params.b = token;
                    client.a(params, new AcknowledgeCallback(this, purchase));
                  }
                  handled = 1;
                }
              }
            }
          }
        }
      }

  }
}
