/*
 * Fills the good morning layout with the pool head's greeting. poolHeadMethods picks the image
 * resource and poolTextMethods the text, and the view shows the first entry of that text list.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gtest.digipet_alarm.R;
import gtest.digipet_alarm.poolHeadMethods;
import gtest.digipet_alarm.poolTextMethods;

/**
 * The pool head's greeting on the good morning screen: its picture and line for the time of day.
 */
public class GoodMorningFrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.good_morning_frag, container, false);

        ImageView poolHead = (ImageView) view.findViewById(R.id.GoodMorning_poolHead);
        TextView poolText = (TextView) view.findViewById(R.id.GoodMorning_poolText);

        poolHead.setImageResource(new poolHeadMethods().whichPoolHead("greeting", "", 0));
        // Takes entry 0, so an empty list from whichPoolText would throw
        // IndexOutOfBoundsException.
        poolText.setText(new poolTextMethods().whichPoolText("GREETING", 0, 0).get(0));

        return view;
    }
}
