/*
 * Lets the user enter a countdown duration digit by digit, shown as an hours digit and two minute
 * digits, and saves it in seconds to the shared StreamInfo settings. Each typed digit enters at
 * minute units and pushes the earlier digits toward hours. A click on the clear button drops the
 * newest digit, and a long press zeroes everything. Changes are made in digitValues and written to
 * the text views, then updateTime parses the views back into seconds and stores them, so the views
 * must be written before it runs.
 */
package net.syrorio.universalradio.view;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.syrorio.universalradio.helpers.TimeFormatter;
import net.syrorio.universalradio.data.StreamInfo;
import net.obbevel.radio.R;

public class TimerView extends LinearLayout implements View.OnClickListener,View.OnLongClickListener {

    /**
     * Shared settings that the duration is read from on creation and written to on every change.
     */
    StreamInfo timerSettings;
    TextView[] digitViews = new TextView[3];
    int[] digitValues = new int[digitViews.length];
    /**
     * Copy of the stored seconds. removeLastDigit and onLongClick compare it with 0 so that they
     * do nothing when the timer is empty.
     */
    long timeInSeconds = 0;


    ImageButton clearButton;

    public TimerView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        timerSettings = StreamInfo.getInstance(context);

        LayoutInflater layoutInflater;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_timer_layout,this);

        clearButton = findViewById(R.id.tl_clear_image_button);
        clearButton.setOnClickListener(this);
        clearButton.setOnLongClickListener(this);

        // digits ordered from least significant: minute units, minute tens, hours
        digitViews[0] = findViewById(R.id.tl_minuts_text_view);
        digitViews[1] = findViewById(R.id.tl_minuts_tenth_text_view);
        digitViews[2] = findViewById(R.id.tl_hours_text_view);


        // Loads the saved duration so the view opens showing it.
        updateDisplay();
    }


    private void updateDisplay() {
        timeInSeconds = timerSettings.getTimeKey();

        int hours = TimeFormatter.getHours(timeInSeconds);

        digitViews[2].setText(String.valueOf(hours));

        int minutes = TimeFormatter.getMinutes(timeInSeconds);

        String minutesText;

        // Two-digit minutes are split across tens and units, for example 45 becomes "4" and "5". A
        // text of three or more characters shows 00.
        if(minutes > 9) {
            minutesText = String.valueOf(minutes);

            if(minutesText.length() == 2){
                digitViews[1].setText(minutesText.substring(0,1));
                digitViews[0].setText(minutesText.substring(1));
            } else {
                digitViews[1].setText(String.valueOf(0));
                digitViews[0].setText(String.valueOf(0));
            }

        }else{
            digitViews[1].setText(String.valueOf(0));
            digitViews[0].setText(String.valueOf(minutes));
        }

        // Syncs the array with the shown text so that later shifts start from the displayed
        // digits.
        readDigitsIntoValues();
    }


    /**
     * Moves each digit one place toward minute units. The old units digit is lost.
     */
    private void shiftValuesLeft(){
        for(int i=0;i<digitValues.length-1;i++){
            digitValues[i] = digitValues[i+1];
        }
    }

    /**
     * Moves each digit one place toward hours, so the old hours digit is lost. For example,
     * [5,3,1] becomes [5,5,3] before the caller overwrites index 0.
     */
    private void shiftValuesRight(){
        for(int i=digitValues.length-1;i>0;i--){
            digitValues[i] = digitValues[i-1];
        }
    }


    /**
     * Reads the views, not the array. The tens and units are joined, so minutes can reach 99. For
     * example, hours 1 with minutes "2" and "5" gives 3600 + 1500 = 5100 s.
     */
    private void updateTime(){
        int hours = Integer.valueOf(digitViews[2].getText().toString());
        int minutes = Integer.valueOf(digitViews[1].getText().toString() + digitViews[0].getText().toString());

        timeInSeconds = 60 * 60 * hours + minutes * 60;

        timerSettings.setTimeKey(timeInSeconds);
    }

    private void readDigitsIntoValues(){
        for(int i=0;i<digitValues.length;i++){
            digitValues[i] = Integer.valueOf(digitViews[i].getText().toString());
        }
    }

    private void writeValuesToDigits(){
        for(int i=0;i<digitValues.length;i++){
            digitViews[i].setText(String.valueOf(digitValues[i]));
        }
    }

    public void clear(){
        for(int i=0;i<digitViews.length;i++){
            digitValues[i] = 0;
            digitViews[i].setText(String.valueOf(0));
        }
        updateTime();
    }

    public void removeLastDigit(){
        if(timeInSeconds == 0)
            return;


        shiftValuesLeft();
        // For example, 1:25 stored as [5,2,1] becomes [2,1,0], which shows 0:12.
        digitValues[digitValues.length - 1] = 0;

        writeValuesToDigits();
        updateTime();
    }


    public long getTimeInSeconds() {
        return timeInSeconds;
    }




    @Override
    public void onClick(View v) {
        removeLastDigit();
    }


    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so the click that drops a digit does not also
        // fire. When the timer is already 0 it returns false, and that click then does nothing.
        if(timeInSeconds != 0) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

            // A 50 ms pulse confirms that the timer was cleared.
            vibrator.vibrate(50);

            clear();

            return true;
        }
        return false;
    }

    public void setValue(int value){
        // Values outside 0–9 are ignored. For example, 0:05 followed by 3 gives [3,5,0], shown as
        // 0:53.
        if(value <= 9 && value >= 0){
            shiftValuesRight();
            digitValues[0] = value;

            writeValuesToDigits();
            updateTime();
        }
    }


}
