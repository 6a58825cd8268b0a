/*
 * Shows the stopwatch laps held by LapStore newest first. getCount caches the last lap index in
 * lastIndex and getView reverses positions with it, so getCount has to run before getView for the
 * rows to match the store; a list view asks for the count before drawing rows.
 */
package app.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridelio.timein.R;

public class StopWatchLapAdapter extends BaseAdapter
{

        private LapStore lapStore;
        private Context context;
        private int lastIndex;
        private Typeface typeface;

        public StopWatchLapAdapter(Context context)
        {
                this.context = context;
                lapStore = LapStore.getInstance(this.context);
                typeface = FontLoader.getCachedTypeface(this.context);
        }

        @Override
        public int getCount()
        {
                // With 4 laps lastIndex becomes 3; with none it is -1 and the count 0.
                lastIndex = lapStore.getLapCount() - 1;
                return lastIndex + 1;
        }

        @Override
        public Object getItem(int position)
        {
                return position;
        }

        @Override
        public long getItemId(int position)
        {
                return position;
        }

        @Override
        public View getView(int position, View vItem, ViewGroup parent)
        {
                if( vItem == null ){
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        vItem = inflater.inflate(R.layout.stop_watch_lap_listitem, parent, false);
                }
                TextView textViewLapNumber = (TextView) vItem.findViewById(R.id.textViewLapNum);
                // Addition runs left to right before the empty string turns it into text. With
                // lastIndex 3, position 0 shows lap number 4 and reads lap 3, and position 3 shows
                // 1 and reads lap 0.
                textViewLapNumber.setText(1 + lastIndex - position + "");
                StopwatchLap lap = lapStore.getLap(lastIndex - position);
                TextView textViewStopWatchTime = (TextView) vItem.findViewById(R.id.textViewStopWatchTime);
                textViewStopWatchTime.setText(lap.getTimeText());
                TextView textViewLapTime = (TextView) vItem.findViewById(R.id.textViewLapTime);
                textViewLapTime.setText(lap.getDisplayText());
                textViewLapNumber.setTypeface(typeface);
                textViewLapTime.setTypeface(typeface);
                textViewStopWatchTime.setTypeface(typeface);
                return vItem;
        }

}
