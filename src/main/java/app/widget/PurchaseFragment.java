/*
 * Shows a purchase screen whose button starts an in-app purchase of the puzzle SKU through
 * BillingService. When the billing callbacks name that SKU, the purchase is recorded in
 * SkuPreferences. The purchase result comes back through onActivityResult and is handed to the
 * same BillingService instance.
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

public class PurchaseFragment extends Fragment implements ActionListener {

    private BillingService billing;

    public PurchaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frame = inflater.inflate(R.layout.package_two_view, container, false);
        TextView purchaseButton = (TextView) frame.findViewById(R.id.purchase_button);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // billing is assigned only on click, so onActivityResult depends on a purchase
                // having been started from this fragment instance; request code 101 here must
                // match the check there.
                billing = BillingService.getInstance(getActivity(), PurchaseFragment.this);
                billing.purchase(getActivity(), "timein_sku_puzzle", 101, true, PurchaseFragment.this);
            }
        });

        return frame;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("PackageTwoFragment.onActivityResult()");
        if (requestCode == 101) {
            System.out.println("PackageTwoFragment.onActivityResult() inner");
            billing.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The named and event callbacks mark the same preference, so either path alone records the
     * purchase; other names are ignored.
     */
    @Override
    public void performNamed(String senderName) {
        if (senderName.equals("timein_sku_puzzle")) {
            SkuPreferences.markPuzzleSkuPurchased(getActivity());
        }
    }

    @Override
    public void performEvent(Event event) {

        if (event.matchesName("timein_sku_puzzle")) {
            SkuPreferences.markPuzzleSkuPurchased(getActivity());
        }
    }

    @Override
    public void perform() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("PackageTwoFragment.onDestroy()");
    }
}
