/*
 * Shows the stored alarms in a list with swipe-to-delete, or an add-alarm prompt when none exist,
 * and runs a multi-select mode for deleting several alarms at once. A long press enters selection
 * mode: it hands this fragment and the adapter to the activity, swaps the swipe handler for a
 * touch handler that only hides the options layout, and toggles the row. Cancel, delete and
 * resetSelection leave the mode by restoring swipe and clearing selectedItems and selectedCount,
 * alongside the adapter's own selection calls.
 */
package app.widget;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bridelio.timein.MainActivity;
import com.bridelio.timein.R;

public class AlarmListFragment extends Fragment implements OnTouchListener,
		OnItemClickListener, OnItemLongClickListener {

	private AlarmStore alarmStore;
	private AlarmListAdapter adapter;
	/**
	 * Holds one flag per stored alarm; it is created on the first toggle and set back to null
	 * whenever selection mode ends.
	 */
	private boolean[] selectedItems;
	private int selectedCount;
	private TextView selectedCountText;
	private View deleteLayout, cancelButton, deleteButton;
	private int[] colours;
	private MainActivity activity;
	private ListView alarmListView;

	/**
	 * Replaces the swipe listener, so rows cannot be swiped while items are selected; setupSwipe
	 * puts it back.
	 */
	private void attachTouchListener() {
		alarmListView.setOnTouchListener(this);
	}

	/**
	 * Flips one row: a selected row gets a translucent white background and raises selectedCount.
	 * When the count falls to 0, the array is dropped, the delete bar is hidden and the header and
	 * footer are shown again; otherwise the count is displayed. The array is sized from the store
	 * count when it is created, so index must be below that count.
	 */
	private void toggleSelection(View view, int index) {
		if (selectedItems == null)
			selectedItems = new boolean[alarmStore.getCount()];

		selectedItems[index] = !selectedItems[index];
		if (selectedItems[index]) {
			view.setBackgroundColor(0x50FFFFFF);
			selectedCount++;
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
			selectedCount--;
		}
		if (selectedCount <= 0) {
			selectedItems = null;
			selectedCount = 0;
			deleteLayout.setVisibility(View.INVISIBLE);
			activity.showHeaderFooter();
		} else {
			activity.bindControllers(this, adapter);
			selectedCountText.setText("" + selectedCount);
		}
		if (selectedCount > 0)
			deleteLayout.setVisibility(View.VISIBLE);
		adapter.toggleSelection(index);
	}
	private void setupSwipe() {
		// Swipe needs API 11 (Honeycomb) or later, so older devices get no touch listener at all.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ) {
			alarmListView.setOnTouchListener(null);
			return;
		}
		ListSwipeTouchListener swipeListener = new ListSwipeTouchListener(alarmListView,
				new ListSwipeTouchListener.SwipeCallbacks() {

					@Override
					public boolean canSwipe(int position) {
						return true;
					}

					@Override
					public void onSwiped(ListView listView, int[] reverseSortedPositions) {
						// Only the last entry of the dismissed positions is passed to removeAlarm.
						adapter.removeAlarm(reverseSortedPositions[reverseSortedPositions.length - 1 ]);
						
					}
				});
		alarmListView.setOnTouchListener(swipeListener);
		// The scroll listener comes from the same swipe object, so touch and scroll handling share
		// its state.
		alarmListView.setOnScrollListener(swipeListener.getScrollListener());
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Colour set 1 feeds the two background colours.
		colours = AppUtil.getPageColors(1);
		final View view = inflater.inflate(R.layout.alarm_fragment_layout,
				container, false);
		((CustomBackgroundView) view.findViewById(R.id.customBackground))
				.setInitialColours(colours[0], colours[1]);
		alarmStore = AlarmStore.getInstance(getActivity());
		activity = (MainActivity) getActivity();
		
		// Any exception during setup is swallowed, and the view is returned as built so far.
		try {
			if (alarmStore.getCount() > 0) {
				alarmListView = (ListView) view
						.findViewById(R.id.listViewAlarmList);
				adapter = new AlarmListAdapter(getActivity());
				adapter.setListener((MainActivity) getActivity()); 
				alarmListView.setAdapter(adapter);
				
				System.out.println("build verion  = "+android.os.Build.VERSION.SDK_INT);
				setupSwipe();
				alarmListView.setOnItemLongClickListener(this);
				alarmListView.setOnItemClickListener(this);
			} else {
				view.findViewById(R.id.addAlarmLayout).setVisibility(
						View.VISIBLE);
				((TextView) view.findViewById(R.id.textViewAlarmHeading))
						.setTypeface(FontLoader.getTypeface(getActivity()));
				view.findViewById(R.id.imageViewAddAlarm).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								System.out.println("alarm button click");
								// A true result means the tap only closed the options layout.
								if (activity.hideOptionsLayout())
									return;
								activity.openAddAlarm();
							}
						});
			}
			deleteLayout = view.findViewById(R.id.DeleteAlarmLayout);
			cancelButton = view.findViewById(R.id.imageViewCancelSelection);
			deleteButton = view.findViewById(R.id.imageViewDeleteSelection);
			selectedCountText = (TextView) view
					.findViewById(R.id.textViewSelectedCount);
			cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setupSwipe();
					selectedItems = null;
					selectedCount = 0;
					selectedCountText.setText("");
					deleteLayout.setVisibility(View.INVISIBLE);
					activity.showHeaderFooter();

					adapter.resetSelection();

				}
			});
			deleteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setupSwipe();
					// The selection flags are handed to the adapter before they are cleared here.
					adapter.updateSelection(selectedItems);
					deleteLayout.setVisibility(View.INVISIBLE);
					selectedItems = null;
					selectedCount = 0;
				}
			});
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.hideOptionsLayout();
					System.out
							.println("AlarmViewFragment.onCreateView(...).new OnClickListener() {...}.onClick()");

				}
			});
		} catch (Exception e) {

		}

		return view;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While nothing is selected, a tap opens the alarm editor; during selection it toggles the
		// row instead.
		if (activity.hideOptionsLayout())
			return;
		if (selectedCount == 0) {
			selectedItems = null;
			activity.openAlarmEdit(position);
		} else
			toggleSelection(view, position);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.hideOptionsLayout())
			return true;
		activity.bindControllers(this, adapter);
		attachTouchListener();
		toggleSelection(view, position);

		System.out
				.println("AlarmViewFragment.onItemLongClick()");
		return true;
	}

	public void resetSelection() {
		deleteLayout.setVisibility(View.INVISIBLE);
		selectedItems = null;
		selectedCount = 0;
		setupSwipe();
	}

	/**
	 * Returns the result of hideOptionsLayout, so a touch is consumed only when that call reports
	 * true.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.hideOptionsLayout();
	}

}
