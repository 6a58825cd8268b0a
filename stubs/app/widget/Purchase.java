// Stand-in for the in-app billing helper kit: one purchase of a SKU.
package app.widget;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
