/*
 * Maps a clock type number to its layout and display name: 0 is analog, 1 is digital and every
 * other value falls to the custom layout and the name CUSTOM. getClockTypeCount reports 3 to match
 * these three cases.
 */
package app.widget;

import android.view.LayoutInflater;
import android.view.View;

import com.bridelio.timein.R;

public class ClockViewInflater
{
        public static View inflateClockView(LayoutInflater inflater, int clockType)
        {
                View rootView;
                switch (clockType) {
                case 0:
                        // Inflated with no parent, so the caller attaches the returned view
                        // itself.
                        rootView = inflater.inflate(R.layout.analog_clock_view, null, false);
                        break;
                case 1:
                        rootView = inflater.inflate(R.layout.digital_clk_layout, null, false);
                        break;
                default:
                        rootView = inflater.inflate(R.layout.custom_clk_layout, null, false);
                }
                return rootView;
        }

        public static String getClockTypeName(int clockType)
        {
                switch (clockType) {
                case 0:
                        return "ANALOG";

                case 1:
                        return "DIGITAL";
                default:
                        return "CUSTOM";
                }
        }

        public static int getClockTypeCount()
        {
                return 3;
        }

}
