/*
 * Runs in-app billing through one shared service that sets up a billing helper, reports owned
 * items, launches purchases and consumes unmanaged items. Setup runs asynchronously from the
 * constructor, and again whenever purchase finds the helper not ready. Later calls check the
 * network and the setupComplete flag and stop quietly when either fails. The purchaseInProgress
 * flag blocks overlapping purchases and is cleared when each async query, consume or activity
 * result finishes.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class BillingService implements BillingHelper.OnPurchaseFinishedListener
{
	private BillingHelper helper;
	private ActionListener listener;
	private boolean setupComplete;
	/**
	 * SKUs bought as unmanaged that still wait to be consumed. They are loaded at construction and
	 * written under "unmanagedkeys" after each purchase result, consume pass and dispose, so
	 * consumption can resume after a restart.
	 */
	private Vector<String> unmanagedKeys;
	private boolean purchaseInProgress;
	private Context context;
	private String currentSku;
	private static BillingService instance;

	private BillingService(Context context, final ActionListener listener)
	{
		this.context = context;
		this.listener = listener;
		
		// A missing store entry starts an empty list; otherwise the stored object is cast to a
		// Vector of SKUs.
		Object list = ObjectFileStore.read(context, "unmanagedkeys");
		if (list == null)
		{
			unmanagedKeys = new Vector<String>();
		}
		else
		{
			unmanagedKeys = (Vector<String>) list;
		}
		initHelper(true);
	}
	
	private void initHelper(final boolean queryInventory)
	{
		// Both flags are cleared, so calls made before the async setup callback runs are refused
		// by the setupComplete checks.
		setupComplete = false;
		purchaseInProgress = false;
		helper = new BillingHelper(context, ManifestReader.readString(context, "base64BitKey"));
		helper.startSetup(new BillingHelper.OnSetupFinishedListener()
		{
			@Override
			public void onSetupFinished(IabResult result)
			{
				if (!result.isSuccess())
				{
					// A failed setup is reported only through perform(). setupComplete stays
					// false, so later queries and consumes return early until setup runs again.
					listener.perform();
				}
				else
				{
					setupComplete = true;
					if(queryInventory) {
						try {
							getPurchasedInventory(listener);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (unmanagedKeys.size() > 0)
					{
						consumeUnmanagedSafely();
					}
				}
			}
		});
	}
	
	
	private void consumeUnmanaged()
	{
		if (!isNetworkAvailable(context) || !setupComplete)
		{
			purchaseInProgress = false;
			return;
		}
		purchaseInProgress = true;
		// Looks up a purchase for every pending key and hands the list to consumePurchases, which
		// clears the flag when it is done.
		helper.queryInventoryAsync(new BillingHelper.QueryInventoryListener()
		{
			@Override
			public void onQueryInventoryFinished(IabResult result, Event inventory)
			{
				if (unmanagedKeys.size() > 0)
				{
					List<Purchase> purchases = new ArrayList<Purchase>();
					for (int i = 0; i < unmanagedKeys.size(); i++)
					{// Consume all un-managed keys at once.
						purchases.add(inventory.getPurchase(unmanagedKeys.get(i)));
					}
					consumePurchases(purchases, inventory);
				}
				else
				{
					purchaseInProgress = false;
				}
			}
		});
	}
	
	private void consumeUnmanagedSafely()
	{
		try
		{
			consumeUnmanaged();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Only the first call creates the service, so its context and listener stick. Later calls
	 * return that service and ignore both arguments until dispose clears the instance.
	 */
	public static BillingService getInstance(Context context, final ActionListener listener)
	{
		if (instance == null)
		{
			instance = new BillingService(context, listener);
		}
		return instance;
	}
	
	public void getPurchasedInventory(final ActionListener listener) {
		System.out.println("BillingService.getPurchasedInventory() 000000");
		boolean conn = isNetworkAvailable(context);
		System.out.println("BillingService.getPurchasedInventory() conn"+conn);
		System.out.println("BillingService.getPurchasedInventory() mIsconn"+setupComplete);
		// When offline or before setup completes, it returns without calling the listener.
		if (!isNetworkAvailable(context) || !setupComplete)
		{
			return;
		}
		
		purchaseInProgress = true;
		System.out.println("BillingService.getPurchasedInventory() 111111");
		helper.queryInventoryAsync(false, new BillingHelper.QueryInventoryListener()
				{
					@Override
					public void onQueryInventoryFinished(IabResult result, Event inventory)
					{
						if (result.isSuccess())
						{
							listener.performEvent(inventory);
							System.out.println("success BillingService.getPurchasedInventory(...).new QueryInventoryFinishedListener() {...}.onQueryInventoryFinished() 22222");
						}
						else
						{
							listener.perform();
						}
						purchaseInProgress = false;
					}
				});
		
	}
	public void purchase(Activity activity, String key, int requestType, boolean managed, final ActionListener listener)
	{
		purchase(activity, key, requestType, "", managed, listener);
	}
	
	public void purchase(Activity activity, String key, int requestType, String user, boolean managed, final ActionListener listener)
	{
		this.listener = listener;// redirect listener if purchase method is used.
		currentSku = key;
		if (helper == null || !helper.isSetupDone())
		{
			// Setup is asynchronous, so setupComplete is still false right after this call.
			initHelper(false);
		}
		// The offline toast and early return happen only once setup has completed.
		if (!isNetworkAvailable(context) && setupComplete)
		{
			showToast("Please check internet connection...");
			listener.perform();
			return;
		}
		if(purchaseInProgress) {
			showToast("Progress is already running...");
			listener.perform();
			return;
		}
		// The key is recorded before the flow starts, so a purchase that succeeds but is never
		// consumed can be consumed later.
		if (!managed && !unmanagedKeys.contains(key))
		{
			unmanagedKeys.add(key);
		}
		
		try
		{
			purchaseInProgress = true;
			helper.launchPurchaseFlow(activity, key, requestType, this, user);
		}
		catch (Exception e)
		{
			// When the launch fails, the helper's async operation is ended, pending keys are
			// retried and the caller is told through perform().
			helper.endAsync();
			consumeUnmanagedSafely();
			listener.perform();
			purchaseInProgress = false;
			showToast("Request not successful, please try again...");
		}
	}
	
	private void showToast(final String message) {

		// When the context is an Activity, the toast is posted to the UI thread. For any other
		// context it is shown directly and any exception is dropped.
		if (context instanceof FragmentActivity)
		{
			
			((FragmentActivity) context).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
		else if (context instanceof Activity)
		{
			((Activity) context).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
		else
		{
			try
			{
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
			catch (Exception ex)
			{}
		}
	
	}
	
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info)
	{
		System.out.println("BillingService.onIabPurchaseFinished()");
		if (result.isFailure())
		{
			// On failure the listener gets perform() and the current SKU leaves the pending list.
			listener.perform();
			unmanagedKeys.remove(currentSku);
		}
		else
		{
			// performNamed and the success toast fire only when the returned purchase matches the
			// SKU this service launched.
			if (info.getSku().equals(currentSku))
			{
				listener.performNamed(currentSku);
				showToast("Transaction Successful.");
			}
			if (unmanagedKeys.size() > 0)
			{
				consumeUnmanagedSafely();
			}
		}
		saveUnmanagedKeys();
		purchaseInProgress = false;
	}
	
	private void consumePurchases(List<Purchase> purchases, Event inventory)
	{
		if (!isNetworkAvailable(context) || !setupComplete)
		{
			purchaseInProgress = false;
			return;
		}
		helper.consumeAsync(purchases, new BillingHelper.ConsumeMultiFinishedListener()
		{
			@Override
			public void onConsumeMultiFinished(List<Purchase> consumed, List<IabResult> results)
			{
				if (consumed != null && results != null)
				{
					// Results are paired with purchases by position, up to the shorter list. For
					// example, 3 purchases and 2 results examine only the first two.
					int size = (consumed.size() > results.size()) ? results.size() : consumed.size();
					
					for (int i = 0; i < size; i++)
					{
						if (results.get(i) != null && consumed.get(i) != null && unmanagedKeys.contains(consumed.get(i).getSku()))
						{// some response nulls might have created, so we are checking it here.
							if (results.get(i).isSuccess())
							{// if successfull, remove key
								unmanagedKeys.remove(consumed.get(i).getSku());
							}
						}
					}
				}
				saveUnmanagedKeys();
				purchaseInProgress = false;
			}
		});
	}
	

	public void dispose()
	{
		if (helper != null)
		{
			helper.dispose();
		}
		setupComplete = false;
		helper = null;
		// With the singleton cleared, the next getInstance builds a new service that reloads the
		// saved keys.
		instance = null;
		saveUnmanagedKeys();
		purchaseInProgress = false;
	}
	
	private void saveUnmanagedKeys()
	{
		ObjectFileStore.write(context, unmanagedKeys, "unmanagedkeys");
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		purchaseInProgress = false;
		try
		{
			// Any exception is reported as not handled, including the NullPointerException thrown
			// after dispose has set helper to null.
			return helper.handleActivityResult(requestCode, resultCode, data);
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	private static boolean isNetworkAvailable(Context contextx)
	{
		ConnectivityManager cm = (ConnectivityManager) contextx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		return isConnected;
	}
}
