/*
 * A tap-to-expand chooser: tapping the root row shows or hides a grid of choice rows, and a chosen
 * value goes to the listener. Grids are built with clear, addLine and the add*Item methods, which
 * append to the most recent row; the setup methods wrap these for years, months, days, hours,
 * minutes, a map, a list or a lone input box. Dates and times step through pickerType: a year
 * leads to months, a month to a day grid, and a day emits year-month-day. An hour leads to
 * minutes, which emit hour:minute, after which the grid hides and returns to its first step.
 */
package cz.welridor.loa.UIElements;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.welridor.loa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class UniPicker extends LinearLayout
{
    /**
     * setupArray appends this as the last choice when addNought is set.
     */
    public static final String NOTHING_VALUE = "...nic...";

    enum PickerType {
        ANOTHER,
        YEAR,
        MONTH,
        DAY,
        HOUR,
        MINUTE
    }

    /**
     * Only the date and time setup methods change this. While it is ANOTHER, a click is passed to
     * the listener unchanged.
     */
    private PickerType pickerType = PickerType.ANOTHER;
    private ViewGroup root;
    private ViewGroup picker;
    /**
     * The row that new items go into. clear does not reset it, so each setup starts a new row
     * before adding items.
     */
    private ViewGroup lastLine;
    private View lastItem;
    private EditText textInput;
    /**
     * The year the year grid was built around, used to rebuild that grid after a date is picked or
     * the grid is closed midway.
     */
    private int originalYear;
    private String year, month, day;
    private String hour, minute;

    /**
     * Together these tell whether the grid holds only an input box; in that case, opening the grid
     * focuses the box and raises the keyboard.
     */
    private boolean hasInput = false;
    private boolean hasText = false;

    public UniPickerInterface listener = null;

    public UniPicker(Context context){
        this(context, null);
    }

    public UniPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = (ViewGroup) li.inflate(R.layout.uni_picker_root, this, false);
        addView(root);
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing midway rewinds a date or time choice: a closed month or day grid goes
                // back to the years, and a closed minute grid goes back to the hours.
                if (UniPicker.this.picker.getVisibility() == VISIBLE) {
                    looseFocus();
                    UniPicker.this.picker.setVisibility(GONE);
                    switch (pickerType){
                        case DAY:
                        case MONTH:
                            setupYear(originalYear);
                            break;
                        case MINUTE:
                            setupHour();
                            break;
                        case HOUR:
                        case YEAR:
                        case ANOTHER:
                            break;
                    }
                } else {
                    UniPicker.this.picker.setVisibility(VISIBLE);
                    if (hasInput && ! hasText) grabFocus();
                }
            }
        });
    }

    public void setHeader(String header){
        TextView header_title = root.findViewById(R.id.picker_header);
        header_title.setText(header);
    }

    public void setValue(String value){
        TextView valueView = root.findViewById(R.id.picker_value);
        valueView.setText(value);
    }

    public String getValue(){
        TextView valueView = root.findViewById(R.id.picker_value);
        return valueView.getText().toString();
    }

    /**
     * Must run before addLine, since this is where the picker container is looked up.
     */
    public void clear(){
        picker = root.findViewById(R.id.picker_select);
        picker.removeAllViews();
        hasInput = false;
        hasText = false;
    }

    public void addLine(){
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup line = (ViewGroup) li.inflate(R.layout.uni_picker_line, picker, false);
        picker.addView(line);
        lastLine = line;
    }

    /**
     * title is what is shown and value is what a click reports. Non-clickable items serve as blank
     * filler cells in setupDay and setupArray.
     */
    public void addValueItem(String title, final String value, boolean isClickable){
        hasText = true;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (lastLine == null) addLine();
        TextView item = (TextView) li.inflate(R.layout.uni_picker_item, lastLine, false);
        item.setText(title);
        if (isClickable) {
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(value);
                }
            });
        }
        lastLine.addView(item);
        lastItem = item;
    }

    public void addTextItem(String title, boolean isClickable){
        addValueItem(title, title, isClickable);
    }

    /**
     * The done action or IME_NULL hides the keyboard and passes the typed text to handleClick,
     * just like tapping an item. Only the last input box added is kept in textInput.
     */
    public void addInputItem(String value, String hint, int inputType){
        hasInput = true;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (lastLine == null) addLine();
        final EditText item = (EditText) li.inflate(R.layout.uni_picker_item_input, lastLine, false);
        item.setHint(hint);
        item.setText(value);
        item.setInputType(inputType);
        item.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handleClick(item.getText().toString());
                    return true;
                }
                return false;
            }
        });
        textInput = item;
        lastLine.addView(item);
    }

    private void handleClick(String value) {
        switch (pickerType){
            case YEAR:
                // an empty year box keeps the year choice open
                if (value.isEmpty()) break;
                year = value;
                setupMonth();
                break;
            case MONTH:
                month = value;
                // The month arrives as 1 to 12 from setupMonth, and setupDay expects it 1-based.
                setupDay(Integer.parseInt(year), Integer.parseInt(month));
                break;
            case DAY:
                day = value;
                // The parts are not zero-padded, so month 3 and day 7 end the string in -3-7.
                if (listener != null) listener.itemClicked(year + "-" + month + "-" + day);
                picker.setVisibility(GONE);
                setupYear(originalYear);
                break;
            case HOUR:
                hour = value;
                setupMinute();
                break;
            case MINUTE:
                minute = value;
                // Minutes are multiples of five with no padding, so hour 14 and minute 0 give
                // 14:0.
                if (listener != null) listener.itemClicked(hour + ":" + minute);
                picker.setVisibility(GONE);
                setupHour();
                looseFocus();
                break;
            default:
                if (listener != null) listener.itemClicked(value);
                picker.setVisibility(GONE);
                looseFocus();
                break;
        }
    }

    public void grabFocus() {
        if (textInput == null) return;
        textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public void looseFocus() {
        if (textInput == null) return;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
    }

    /**
     * Offers the next, given and previous years, with the outer two shaded, plus a numeric box for
     * any other year.
     */
    public void setupYear(int year){
        pickerType = PickerType.YEAR;
        originalYear = year;
        clear();
        addLine();
        addTextItem(Integer.toString(year+1), true);
        lastItem.setBackgroundColor(Color.rgb(0x1e, 0x1e, 0x1e));
        addTextItem(Integer.toString(year), true);
        addTextItem(Integer.toString(year-1), true);
        lastItem.setBackgroundColor(Color.rgb(0x1e, 0x1e, 0x1e));
        addLine();
        addInputItem("", "jiný rok", InputType.TYPE_CLASS_NUMBER);
    }

    public void setupMonth() {
        pickerType = PickerType.MONTH;
        clear();
        int i = 0;
        int a = 0;
        Boolean shade = false;
        // Four rows of three cover the twelve months. The label comes from R.array.months at index
        // i, while the value reported is the 1-based month number a.
        for (int y = 0; y <= 3; y++){
            addLine();
            for (int x = 0; x <= 2 ; x++) {
                addValueItem(getResources().getStringArray(R.array.months)[i++], Integer.toString(++a), true);
                shade = ! shade;
                if (shade) lastItem.setBackgroundColor(Color.rgb(0x1e, 0x1e, 0x1e));
            }
        }
    }

    public void setupDay(int year, int month){
        pickerType = PickerType.DAY;
        Calendar c = new GregorianCalendar(year, month - 1, 1);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        int daysCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // weekday of the 1st, counted from Monday = 1
        int firstDayOfWeek = c.get(Calendar.DAY_OF_WEEK) + 6;
        // For example, a 1st on a Wednesday has DAY_OF_WEEK 4, which gives 10 and then 3, so the
        // first row starts with two blank cells.
        if (firstDayOfWeek > 7) firstDayOfWeek = firstDayOfWeek - 7;
        int i = 1;
        boolean exit = false;
        clear();
        Boolean shade = false;
        // Cells before the 1st and after the last day are blank. i only advances once the 1st has
        // been placed, and the loop ends after the row that reaches the last day.
        while (i < daysCount) {
            addLine();
            for (int x = 1; x <= 7 ; x++) {
                if (exit == true) i++;
                if ((i == 1) && (x == firstDayOfWeek)) exit = true;
                if (exit && (i <= daysCount)) {
                    addTextItem(Integer.toString(i), true);
                    shade = ! shade;
                    if (shade) lastItem.setBackgroundColor(
                        Color.rgb(0x1e, 0x1e, 0x1e)
                    );
                }
                else addTextItem("", false);
            }
        }
    }

    public void setupHour() {
        pickerType = PickerType.HOUR;
        ArrayList<String> values = new ArrayList<>();
        for(int i=0; i<=23; i++){
            values.add(Integer.toString(i));
        }
        // 24 values in rows of 6 fill four rows exactly.
        setupArray(values, 6, false);
    }

    public void setupMinute() {
        pickerType = PickerType.MINUTE;
        ArrayList<String> values = new ArrayList<>();
        for(int i=0; i<=11; i++){
            values.add(Integer.toString(i*5));
        }
        // 0 to 55 in steps of 5: twelve values in four rows of three.
        setupArray(values, 3, false);
    }

    /**
     * Map values are shown and keys are reported, in the map's own iteration order. addedColumns
     * counts the cells in the current row, and a new row starts when it wraps back to 0.
     */
    public void setupMap(Map<String, String> values, int columns){
        Boolean shade = false;
        clear();
        int addedColumns = 0;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (addedColumns++ == 0) addLine();
            if (addedColumns == columns) addedColumns = 0;
            addValueItem(entry.getValue(), entry.getKey(), true);
            shade = ! shade;
            if (shade) lastItem.setBackgroundColor(Color.rgb(0x1e, 0x1e, 0x1e));
            if (columns == 1) {
                ((TextView) lastItem).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        }
    }

    /**
     * Adds to the given list itself, so the list must be modifiable, and the caller sees the added
     * entries.
     */
    public void setupArray(List<String> values, int columns, boolean addNought){
        Boolean shade = false;
        if (addNought) values.add(NOTHING_VALUE);
        clear();

        // Pads to full rows: 8 values in 3 columns leave 2 over, so 1 blank is added. When the
        // size already divides evenly, toAdd equals columns and is reset to 0.
        int toAdd = columns - (values.size() % columns);
        if (toAdd == columns) toAdd = 0;
        for (int i = 0; i <= toAdd - 1; i++){
            // Blanks go before NOTHING_VALUE so that it stays the last cell.
            if (addNought) values.add(values.size()-1, "");
            else values.add("");
        }

        int addedColumns = 0;
        for (String value : values) {
            if (addedColumns++ == 0){
                addLine();
                // With an even column count, every row would start on the same shade, so an extra
                // flip per row keeps a checkerboard; odd counts alternate by themselves.
                if ((columns % 2) == 0) shade = ! shade;
            }
            if (addedColumns == columns) addedColumns = 0;
            addTextItem(value, ! value.isEmpty());
            shade = ! shade;
            if (shade) lastItem.setBackgroundColor(
                Color.rgb(0x1e, 0x1e, 0x1e)
            );
        }
    }

    /**
     * Adds a row with an input box under the list; a typed value is reported just like a tapped
     * one.
     */
    public void setupArrayWithInputBox(List<String> values, int columns, boolean addNought, String hint, int inputType){
        setupArray(values, columns, addNought);
        addLine();
        addInputItem("", hint, inputType);
    }

    public void setupInputBox(String hint, int inputType){
        clear();
        addLine();
        addInputItem("", hint, inputType);
    }

    public interface UniPickerInterface {
        void itemClicked(String value);
    }

}
