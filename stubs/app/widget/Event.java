// Stand-in for the in-app billing helper kit: the inventory of owned purchases, keyed by SKU.
// The billing stand-in only ever hands out an empty one.
package app.widget;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean matchesName(String sku) {
        return purchases.containsKey(sku);
    }
}
