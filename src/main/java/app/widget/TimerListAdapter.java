/*
 * Supplies timer rows to a list view. getCount refreshes the shared TimerStore reference that
 * getView then reads, so getCount must run before any row is bound. Each row shows a timer's note,
 * time text and label, flips between a front and back face on tap, and passes edit and delete taps
 * to the listener with its position.
 */
package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridelio.timein.R;

public class TimerListAdapter extends BaseAdapter {

	private Context context;
	private TimerActionListener listener;
	private TimerStore timerStore;
	private int[] arcColors;

	public TimerListAdapter(Context context, TimerActionListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		// Two palette colors, used as the pair of arc colors on every row.
		arcColors = AppUtil.getPageColors(2);
	}

	@Override
	public int getCount() {
		timerStore = TimerStore.getInstance(context);
		return timerStore.getCount();
	}

	@Override
	public Object getItem(int position) {
		return new Object();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;

		// A recycled row is reused, and all of its text, references and listeners are set again
		// below, so nothing of the previous timer stays.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.timer_list_representation_layout,
					parent, false);
		} else {
			view = convertView;
		}

		try {
			// For an out-of-range position getTimer returns null, the next call throws, and the
			// catch returns the row without binding it.
			final Timer2 timer = timerStore.getTimer(position);
			LabelView labelView = (LabelView) view.findViewById(R.id.timerLabel);
			labelView.setText(timer.getNote());

			LabelView timeValueTextView = (LabelView) view
					.findViewById(R.id.timerTimeValue);
			final LabelView dateValueTextView = (LabelView) view
					.findViewById(R.id.timerDateValue);
			timeValueTextView.setText(timer.getTimeText());
			dateValueTextView.setText(timer.getLabel());

			final TimerView frontLayout = (TimerView) view
					.findViewById(R.id.timerTimeValueFrontLayout);
			final FlipBackLayout backLayout = (FlipBackLayout) view
					.findViewById(R.id.timerTimeValueBackLayout);
			backLayout.setTimerRefObject(timer);
			final View flipLayout = view.findViewById(R.id.timerFlipLayout);
			// A tap flips whichever face is visible to the other one.
			flipLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (frontLayout.getVisibility() == View.VISIBLE) {
						FlipAnimation flipAnimation = new FlipAnimation(
								frontLayout, backLayout);
						flipLayout.startAnimation(flipAnimation);
					} else {
						FlipAnimation flipAnimation = new FlipAnimation(
								backLayout, frontLayout);
						flipLayout.startAnimation(flipAnimation);
					}

				}
			});

			ArcRingView arcRingView = (ArcRingView) view
					.findViewById(R.id.timerListRepresentationLayout);
			backLayout.setLayoutRefObject(arcRingView);
			arcRingView.setArcColor(arcColors[0], arcColors[1]);
			arcRingView.setTimerRefObject(timer);
			
			view.findViewById(R.id.timerEditButton).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position captured when the row was bound is the one reported.
					listener.edit(position);
				}
			});
			
			view.findViewById(R.id.timerDeleteButton).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.delete(position);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

}
