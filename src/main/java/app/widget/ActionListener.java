package app.widget;

/**
 * Callbacks from BillingService: perform on a failed or cancelled step, performEvent with the
 * inventory of owned purchases, performNamed with the SKU of a finished purchase.
 */
public interface ActionListener {

    void perform();

    void performEvent(Event inventory);

    void performNamed(String sku);
}
