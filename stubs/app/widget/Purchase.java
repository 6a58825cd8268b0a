// Stand-in for the in-app billing helper kit: one purchase of a SKU.
package app.widget;

public class Purchase {
    private String sku;

    public String getSku() {
        return sku;
    }
}
