/*
 * Feeds a list view with one row per alarm held by the AlarmStore, drawing each alarm's dial,
 * time, label, AM/PM text, puzzle icon and weekday labels. Tapping a row's dial flips the alarm on
 * or off and writes that back to the store, while the selectedRows flags give selected rows a
 * translucent background and drive bulk removal in updateSelection. Vacation mode, read once at
 * construction, draws every alarm as off and blocks toggling. Messages and data changes go out
 * through the ResultListener.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridelio.timein.R;

public class AlarmListAdapter extends BaseAdapter
{
    private Context context;
    private Typeface typeface;

    private final int noPosition = -1;
    private AlarmStore alarmStore;

    public AlarmListAdapter(Context context){
        this.context = context;
        alarmStore = AlarmStore.getInstance(this.context);
        // Sized to the store's count at this moment; getView indexes it by row position, so its
        // length has to cover every row it is asked to draw.
        selectedRows = new boolean[ alarmStore.getCount() ];
        // Read only here, so a later change to the vacation setting is seen only by a newly built
        // adapter.
        vacationMode = AppUtil.isAlarmDisabled(this.context);
        typeface = FontLoader.getCachedTypeface(this.context);
    }

    private boolean vacationMode;
    @Override
    public int getCount(){
        return alarmStore.getCount();
    }

    @Override
    public Object getItem(int position){
        return new Object();
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    private boolean[] selectedRows;
    /**
     * ARGB white with alpha 0x50, used as the background of selected rows.
     */
    private final int highlightColor = 0x50FFFFFF;
    @Override
    public View getView(final int position, View v, ViewGroup parent){
        // A recycled row still shows the previous alarm, which is why every widget below is set
        // again on each call.
        if( v == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.alarm_list_time_representation_view, parent, false);
        }
        final Alarm alarm = alarmStore.getAlarm(position);
        final int hour = alarm.getHour();
        final int min = alarm.getMinute();
        final String amPm = alarm.getAmPmLabel();
        final boolean isOn = alarm.getOn();
        final ToggleDial alarmView = (ToggleDial)v.findViewById(R.id.alarmTimeRepresentationView);
        final LabelView timeTextView = (LabelView)v.findViewById(R.id.customTextView1);
        final LabelView label = (LabelView)v.findViewById(R.id.customTextViewAlarmLabel);
        final TextView amPmView = (TextView)v.findViewById(R.id.textViewAlarmAmPmStatus);
        final ImageView edit = (ImageView)v.findViewById(R.id.imageViewEditAlarm);
        // Changes only what is drawn; the alarm's stored on flag is left as it is.
        boolean shownOn = isOn;
        if( vacationMode )
            shownOn = false;
        alarmView.setData(shownOn, hour, min, "");
        label.setText(alarm.getLabel());
        timeTextView.setText(alarm.getTimeText());
        timeTextView.setHighlighted(shownOn);
        amPmView.setText(amPm);
        label.setTypeFace(typeface);
        timeTextView.setTypeFace(typeface);
        amPmView.setTypeface(typeface);
        applyTextColor(amPmView, shownOn);
        // A new listener is set on each bind so the click acts on this row's position and alarm,
        // not on those of the row the view was recycled from.
        alarmView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // In vacation mode the tap only sends a message through the listener; nothing is
                // toggled or saved.
                if( vacationMode ){
                    listener.onMessage("First disable vaccation mode to enable alarm");
                    return;
                }
                System.out.println(("AlarmListAdapter.getView(...).new OnClickListener() {...}.onClick()" + position));
                // Both the dial and the alarm are flipped, and the state read back from the dial
                // is the one stored and shown.
                alarmView.toggle();
                alarm.toggleOn();
                final boolean isOn = alarmView.isOn();
                if( isOn ){
                  // When switched on, hour, minute and AM/PM are set again together with the on
                  // flag.
                  alarm.setData(alarm.getHour(), alarm.getMinute(), isOn, alarm.getAmPm());
                }
                alarmStore.setAlarmEnabled(position, alarm, context, isOn);
                if( isOn )
                    AppUtil.showAlarmTimeToast(alarm.getTime(), context);
                timeTextView.setHighlighted(isOn);
                applyTextColor(amPmView, isOn);
            }
        });
        setPuzzleIcon(alarm, edit);
        setDayLabelColors(v, alarm.getDays());
        // Both branches set the background because a recycled row may still carry the highlight.
        if( selectedRows[position] ){
            v.setBackgroundColor(highlightColor);
        } else
            v.setBackgroundColor(Color.TRANSPARENT);
        return v;
    }

    /**
     * dayValues[0] set means every day is lit; otherwise indices 1 to 7 map Sunday through
     * Saturday, so the array needs at least eight entries.
     */
    private void setDayLabelColors(View rootView, boolean[] dayValues){
        TextView sundayText = (TextView)rootView.findViewById(R.id.textViewSundayText);
        TextView mondayText = (TextView)rootView.findViewById(R.id.textViewMondayText);
        TextView tuesdayText = (TextView)rootView.findViewById(R.id.textViewTuesdayText);
        TextView wednesdayText = (TextView)rootView.findViewById(R.id.textViewWednesdayText);
        TextView thursdayText = (TextView)rootView.findViewById(R.id.textViewThursdayText);
        TextView fridayText = (TextView)rootView.findViewById(R.id.textViewFridayText);
        TextView saturdayText = (TextView)rootView.findViewById(R.id.textViewSaturdayText);
        sundayText.setTypeface(typeface);
        mondayText.setTypeface(typeface);
        tuesdayText.setTypeface(typeface);
        wednesdayText.setTypeface(typeface);
        thursdayText.setTypeface(typeface);
        fridayText.setTypeface(typeface);
        saturdayText.setTypeface(typeface);
        // Same translucent white as the row highlight, used for days the alarm skips.
        int offStateColor = 0x50FFFFFF;
        if( dayValues[0] ){
            sundayText.setTextColor(Color.WHITE);
            mondayText.setTextColor(Color.WHITE);
            tuesdayText.setTextColor(Color.WHITE);
            wednesdayText.setTextColor(Color.WHITE);
            thursdayText.setTextColor(Color.WHITE);
            fridayText.setTextColor(Color.WHITE);
            saturdayText.setTextColor(Color.WHITE);
        } else{
            if( dayValues[1] ){
                sundayText.setTextColor(Color.WHITE);
            } else
                sundayText.setTextColor(offStateColor);
            if( dayValues[2] ){
                mondayText.setTextColor(Color.WHITE);
            } else
                mondayText.setTextColor(offStateColor);
            if( dayValues[3] ){
                tuesdayText.setTextColor(Color.WHITE);
            } else
                tuesdayText.setTextColor(offStateColor);
            if( dayValues[4] ){
                wednesdayText.setTextColor(Color.WHITE);
            } else
                wednesdayText.setTextColor(offStateColor);
            if( dayValues[5] ){
                thursdayText.setTextColor(Color.WHITE);
            } else
                thursdayText.setTextColor(offStateColor);
            if( dayValues[6] ){
                fridayText.setTextColor(Color.WHITE);
            } else
                fridayText.setTextColor(offStateColor);
            if( dayValues[7] ){
                saturdayText.setTextColor(Color.WHITE);
            } else
                saturdayText.setTextColor(offStateColor);
        }
    }

    private void setPuzzleIcon(Alarm alarm, ImageView view){
        // Icon is chosen from getPuzzleType values 0 to 3. Any other value clears the image.
        switch ( alarm.getPuzzleType() ){
            case 0:
                view.setImageResource(R.drawable.puzzle_option_maths);
                break;
            case 1:
                view.setImageResource(R.drawable.puzzle_option_missing_letters);
                break;
            case 2:
                view.setImageResource(R.drawable.puzzle_option_random_patterns);
                break;
            case 3:
                view.setImageResource(R.drawable.puzzle_option_rearrang_letters);
                break;
            default:
                view.setImageBitmap(null);
                break;
        }
    }

    /**
     * Off state is Color.WHITE & 0x50FFFFFF: 0xFFFFFFFF & 0x50FFFFFF gives 0x50FFFFFF, white with
     * alpha cut to 0x50, 80 out of 255.
     */
    private void applyTextColor(TextView textView, boolean state){
        if( state ){
            textView.setTextColor(Color.WHITE);
        } else
            textView.setTextColor(Color.WHITE & 0x50FFFFFF);
    }

    /**
     * Adopts the caller's flags, deletes every checked alarm from the store, then rebuilds an
     * all-false selection sized to the new count and redraws before telling the listener with
     * null.
     */
    public void updateSelection(boolean[] selectedItem){
        selectedRows = selectedItem;
        alarmStore.removeChecked(selectedRows, context);
        resetSelection();
        listener.onData(null);
    }

    /**
     * The list is redrawn before the listener receives this adapter, so it sees the reduced count.
     */
    public void removeAlarm(int alarmPosition){
        alarmStore.removeAt(alarmPosition, context);
        notifyDataSetChanged();
        listener.onData(this);
    }

    public void resetSelection(){
        selectedRows = new boolean[alarmStore.getCount()];
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the new highlight shows on the next getView, for example after
     * notifyDataSetChanged.
     */
    public void toggleSelection(int position){
        selectedRows[position] = !selectedRows[position];
    }

    private ResultListener listener;

    /**
     * Must be set before clicks in vacation mode, updateSelection or removeAlarm, all of which
     * call it.
     */
    public void setListener(ResultListener listener){
        this.listener = listener;
    }
}
