/*
 * Shows a purchase button that asks BillingService to buy the other SKU under request code 100,
 * and passes the matching activity result back to that billing object. Billing then reports back
 * through the ActionListener methods. performNamed and performEvent both record the other SKU as
 * bought in SkuPreferences when the name matches, and perform does nothing.
 */
package app.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridelio.timein.R;

/**
 * Offers the other (premium) SKU for purchase and records it in SkuPreferences when billing
 * reports success.
 */
public class PackFragment extends Fragment implements ActionListener {

    private BillingService billing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frame = inflater.inflate(R.layout.package_one_view, container, false);
        TextView purchaseButton = (TextView) frame.findViewById(R.id.purchase_button);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh lookup on each click, with this fragment as listener; the same field is
                // read again in onActivityResult when the purchase screen returns.
                billing = BillingService.getInstance(getActivity(), PackFragment.this);
                billing.purchase(getActivity(), "timein_sku_other", 100, true, PackFragment.this);
            }
        });

        return frame;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 100 go to billing, so this must stay equal to the code
        // passed to purchase above.
        if (requestCode == 100) {
            billing.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void performNamed(String senderName) {
        if (senderName.equals("timein_sku_other")) {
            SkuPreferences.markOtherSkuPurchased(getActivity());
        }
    }

    @Override
    public void performEvent(Event event) {
        if (event.matchesName("timein_sku_other")) {
            SkuPreferences.markOtherSkuPurchased(getActivity());
        }
    }

    @Override
    public void perform() {
    }
}
