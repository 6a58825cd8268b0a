/*
 * Lists the built-in alarm tones from AlarmToneList first and the system ringtones from a
 * RingtoneManager cursor after them, so positions below tones.length index the built-in names and
 * higher ones are offset into the cursor. selectedPosition marks which row shows the selected
 * radio image. Built-in tones have no Uri here, and system titles come from cursor column 1, the
 * title column of RingtoneManager's cursor.
 */
package app.widget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridelio.timein.R;

public class RingtoneAdapter extends BaseAdapter
{

        private Context context;
        private RingtoneManager ringtoneManager;
        private RingtoneListener listener;
        private Object[] tones;
        private Cursor cursor;
        private int selectedPosition = -1;
        private Typeface typeface;

        public RingtoneAdapter(Context context, RingtoneListener listener)
        {
                this.context = context;
                this.listener = listener;
                AlarmToneList.loadTones(this.context);
                tones = AlarmToneList.toArray();
                ringtoneManager = new RingtoneManager(context);
                cursor = ringtoneManager.getCursor();
                typeface = FontLoader.getTypeface(context);
        }

        /**
         * The first match wins and built-in names are searched first; if nothing matches,
         * selectedPosition keeps its old value, and the list is not redrawn.
         */
        public void selectTone(String toneName)
        {
                for (int i = 0; i < this.tones.length; i++) {
                        if( ((String) tones[i]).equals(toneName) ){
                                selectedPosition = i;
                                return;
                        }
                }
                // System ringtones are listed after the built-in tones
                for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        if( cursor.getString(1).equals(toneName) ){
                                // With 5 built-in tones, a match at cursor row 2 selects position
                                // 7.
                                selectedPosition = tones.length + i;
                                return;
                        }
                }
        }

        @Override
        public int getCount()
        {
                return tones.length + cursor.getCount();
        }

        public Uri getRingtoneUri(int position)
        {
                if( position >= tones.length ){
                        // Maps the list position back to a cursor row: with 5 built-in tones,
                        // position 6 asks for ringtone 1.
                        return ringtoneManager.getRingtoneUri(position - tones.length);
                }
                return null;
        }

        @Override
        public Object getItem(int position)
        {
                return getRingtoneUri(position);
        }

        @Override
        public long getItemId(int position)
        {
                return position;
        }

        /**
         * Overwritten with the row's title on every getView before it is used.
         */
        String currentTitle = "Ding Dong";

        @Override
        public View getView(final int position, View vItem, ViewGroup parent)
        {
                if( vItem == null ){
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        vItem = inflater.inflate(R.layout.alarm_tone_list_item, parent, false);
                }
                TextView textViewTitle = (TextView) vItem.findViewById(R.id.textViewAlarmToneTitle);
                textViewTitle.setTypeface(typeface);
                ImageView radio = (ImageView) vItem.findViewById(R.id.radioButtonAlarmTone);
                if( position == selectedPosition )
                        radio.setImageResource(R.drawable.ringtone_selected);
                else
                        radio.setImageResource(R.drawable.ringtone_unselected);
                // Moving the shared cursor changes its row for any other caller of this adapter as
                // well.
                if( position >= tones.length ){
                        cursor.moveToPosition(position - tones.length);
                        currentTitle = cursor.getString(1);
                } else
                        currentTitle = (String) tones[position];
                // Rows whose title holds a slash, the first row, and rows past
                // AlarmToneList.size() - 1 get the radio and a transparent background; other rows
                // hide the radio and take translucent white. Slashes are shown as spaces, so
                // "Ring/Bell" reads "Ring Bell".
                if( currentTitle.contains("/") || position == 0 || position > AlarmToneList.size() - 1 ){
                        radio.setVisibility(View.VISIBLE);
                        vItem.setBackgroundColor(0x00FFFFFF);
                        currentTitle = currentTitle.replace('/', ' ');
                } else{
                        radio.setVisibility(View.GONE);
                        vItem.setBackgroundColor(0x50FFFFFF);
                }
                textViewTitle.setText(currentTitle);
                return vItem;
        }

        public void setSelectedPosition(int position)
        {
                selectedPosition = position;
                // Redraws so the radio images move to the new row.
                notifyDataSetChanged();
        }

        public String getToneTitle(int index)
        {
                if( index >= tones.length ){
                        cursor.moveToPosition(index - tones.length);
                        return cursor.getString(1);
                } else
                        return (String) tones[index];
        }
}
