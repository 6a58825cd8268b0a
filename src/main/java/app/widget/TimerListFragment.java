/*
 * Shows the stored timers in a list with edit and delete actions, or an add-timer panel when there
 * are none, over a two-colour page background. A click on the root view or on a list item hides
 * the host activity's options layout. The fragment acts as the adapter's action listener: it sends
 * edits to the activity and deletions to the shared timer store.
 */
package app.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridelio.timein.MainActivity;
import com.bridelio.timein.R;

public class TimerListFragment extends Fragment implements TimerActionListener {
    private ListView listView;
    private TimerListAdapter adapter;
    private MainActivity activity;
    private TimerStore timerStore;
    private int colours[];

    public TimerListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.timer_fragment_layout_new, container, false);
        colours = AppUtil.getPageColors(2);
        ((CustomBackgroundView) rootView.findViewById(R.id.customBackground)).setInitialColours(
                colours[0], colours[1]);
        // The host must be a MainActivity, since this cast sits outside the try. Every click
        // handler below uses this field.
        activity = (MainActivity) getActivity();
        timerStore = TimerStore.getInstance(getActivity());
        try {
            // The list and adapter are created only when at least one timer is stored; otherwise
            // only the add panel is set up.
            if (timerStore.getCount() > 0) {
                listView = (ListView) rootView.findViewById(R.id.listViewTimerList);
                adapter = new TimerListAdapter(getActivity(), this);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        activity.hideOptionsLayout();
                        System.out.println("TimerFragmentList.onCreateView(...).new OnItemClickListener() {...}.onItemClick()");
                    }
                });
            } else {
                rootView.findViewById(R.id.addEditTimerLayout).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.textViewTimerHeading)).setTypeface(FontLoader.getTypeface(getActivity()));
                rootView.findViewById(R.id.imageViewAddTimer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("add timer button click");
                        // Position -1 asks for a new timer, while edit passes real list positions
                        // to the same method.
                        activity.openTimerEdit(-1);
                    }
                });
            }
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.hideOptionsLayout();
                    System.out.println("TimerFragmentList.onCreateView(...).new OnClickListener() {...}.onClick()");
                }
            });
        } catch (Exception e) {
        }
        return rootView;
    }

    @Override
    public void edit(int position) {
        activity.openTimerEdit(position);
    }

    @Override
    public void delete(int position) {
        // The store changes first, then the adapter refreshes to match it, and only then is the
        // activity given the adapter to report the deletion.
        timerStore.removeAt(position, getActivity());
        adapter.notifyDataSetChanged();
        activity.showTimerDeleted(adapter);
    }
}
