/*
 * Lets the user create or edit a talking item (label, palette color, enabled switch, repeat days
 * and its list of talking periods) and hands the result back to the caller. onCreate takes the
 * item from saved state, else from the "talking_item" intent extra, else builds a fresh one, then
 * wires every view to that one object. The time chart, the flow layout and the single-period
 * fragment all get the same TalkingItem reference, and it is changed in place. Periods are edited
 * in AddTalkingPeriodActivity under request code 10, and onActivityResult merges what comes back.
 * Saving checks the label, passes the item to TalkingItemsEditHelper, logs analytics, sets
 * RESULT_OK and finishes.
 */
package com.draririx.talkingclock.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draririx.libs.util.CheatSheet;
import com.draririx.libs.util.Utils;
import com.draririx.talkingclock.R;
import com.draririx.talkingclock.db.DbHelper;
import com.draririx.talkingclock.db.dao.TalkingItemDao;
import com.draririx.talkingclock.entity.DaysOfWeek;
import com.draririx.talkingclock.entity.TalkingItem;
import com.draririx.talkingclock.entity.TalkingPeriod;
import com.draririx.talkingclock.ui.activity.generic.ActivityGoesForegroundActivity;
import com.draririx.talkingclock.ui.dialog.ColorPickerDialog;
import com.draririx.talkingclock.ui.dialog.DefaultColorModePickerDialogBuilder;
import com.draririx.talkingclock.ui.fragment.AddTalkingPeriodFragment;
import com.draririx.talkingclock.ui.tutorial.AddTalkingItemActivityTutorialHelper;
import com.draririx.talkingclock.ui.view.TalkingPeriodsFlowLayout;
import com.draririx.talkingclock.ui.view.TimeChartHorizontallScrollView;
import com.draririx.talkingclock.util.ClockUtils;
import com.draririx.talkingclock.util.ColorUtils;
import com.draririx.talkingclock.util.FlurryUtils;
import com.draririx.talkingclock.util.FragmentHelper;
import com.draririx.talkingclock.util.PrefsUtils;
import com.draririx.talkingclock.util.TalkingItemsEditHelper;
import com.draririx.talkingclock.util.TalkingPeriodFilesHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AddTalkingItemActivity extends ActivityGoesForegroundActivity
{
    /**
     * Dismissed when the color picker is built and shown again on the chart afterwards; back
     * presses go to it before the activity.
     */
    AddTalkingItemActivityTutorialHelper tutorialHelper;    
    private DbHelper dbHelper;
    private TalkingItemsEditHelper itemsEditHelper;

    /**
     * Set from the intent even when restoring, so it stays the same across recreation; it picks
     * the title, the analytics event name and the initial value of colorSelectionFinished.
     */
    private boolean editMode;
    EditText labelView;
    View colorPreviewView;
    private CompoundButton enabledSwitch;
    private TextView enabledDesc;
    private AddTalkingPeriodFragment periodFragment;
    private TalkingPeriodsFlowLayout periodsFlowLayout;
    View periodFragmentContainer, periodsFlowContainer, addPeriodButton, repeatContainer;
    CompoundButton repeatCheckBox; 
    private ViewGroup repeatDaysContainer;
    /**
     * The one item every view edits by reference. It is written to the instance state, so unsaved
     * edits survive recreation.
     */
    TalkingItem talkingItem;
    TimeChartHorizontallScrollView timeChart;
    private String[] shortWeekdayNames;
    private String[] weekdayNames;
    /**
     * Indexed by position in DaysOfWeek.CALENDAR_DAYS, not by calendar day value; filled by
     * createDayButtons.
     */
    private ToggleButton[] dayToggles = new ToggleButton[7];
    /**
     * Keeps the period flow layout showing even with a single period once the add button was used;
     * saved across recreation.
     */
    private boolean inGridMode = false;
    /**
     * Stops onCreate from opening the color picker again; it is set true when the picker is
     * cancelled, when a color is chosen with no follow-up dialog, or when the second dialog is
     * answered.
     */
    boolean colorSelectionFinished=false;
    // Keeps the chosen days while repeating is switched off
    private DaysOfWeek daysOfWeek = new DaysOfWeek(127);
    
    @Override
    @SuppressLint("DefaultLocale")
    protected void onCreate(Bundle savedInstanceState)
    {    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_talking_item_activity); 
        tutorialHelper = new AddTalkingItemActivityTutorialHelper(this);
        dbHelper = DbHelper.getInstance(this);
        itemsEditHelper = new TalkingItemsEditHelper(this, dbHelper, new TalkingItemDao(), null);       
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        labelView = (EditText) findViewById(R.id.labelView);
        colorPreviewView = findViewById(R.id.selectColorPreviewView);
        enabledSwitch = (CompoundButton) findViewById(R.id.switchView);
        enabledDesc = (TextView) findViewById(R.id.enabledDescView);
        periodFragment =  (AddTalkingPeriodFragment) this.getSupportFragmentManager().findFragmentById(R.id.addTalkingPeriodFragment);
        periodFragmentContainer = findViewById(R.id.addTalkingPeriodFragmentAndButtonContainer);
        periodsFlowContainer = findViewById(R.id.talkingPeriodsFlowLayoutContainer);
        periodsFlowLayout = (TalkingPeriodsFlowLayout) findViewById(R.id.talkingPeriodsFlowLayout);
        addPeriodButton = findViewById(R.id.addNewPeriodButton);
        repeatContainer = findViewById(R.id.repeatCheckBoxAndDaysContainer);
        repeatCheckBox =  (CompoundButton) findViewById(R.id.repeatCheckBox);   
        repeatDaysContainer = (ViewGroup) findViewById(R.id.repeatDaysContainer); 
        timeChart = (TimeChartHorizontallScrollView) findViewById(R.id.timeChartHorizontallScrollView);
              
        DateFormatSymbols dfs = new DateFormatSymbols();
        shortWeekdayNames = dfs.getShortWeekdays();
        weekdayNames = dfs.getWeekdays(); 
        editMode = getIntent().getSerializableExtra("talking_item")!=null;        
        // The bundle wins over the intent, so edits made before a rotation are not replaced by the
        // caller's original copy.
        if(savedInstanceState!=null){
            talkingItem = (TalkingItem) savedInstanceState.getSerializable("talking_item");
            inGridMode = savedInstanceState.getBoolean("is_in_grid_mode_if_there_is_only_one_period");
        }
        else
            talkingItem = (TalkingItem) getIntent().getSerializableExtra("talking_item");
        // Stays false for a new item, so the repeat box starts unchecked for it.
        boolean hasRepeatDays=false;
        if(talkingItem==null){            
            talkingItem = new TalkingItem();
            talkingItem.setName("");
            talkingItem.setPeriodsActive(true);
            
            // The "is_manual" extra picks the manual titles, hides the repeat row and is logged as
            // IS_MANUAL. The color index is the palette color shown in the preview.
            talkingItem.setManual(getIntent().getBooleanExtra("is_manual", false));
            talkingItem.setColorIndex(PrefsUtils.pickColor(this));
        }
        else{
            // For an existing item, the repeat box starts checked only if the item already has
            // days set.
            hasRepeatDays=talkingItem.getDaysOfWeek().hasDays();        
        }     
        if(talkingItem.getPeriods()==null)
            talkingItem.setPeriods(new ArrayList<TalkingPeriod>());
        // At least one period must always exist, because refreshTalkingPeriods reads element 0. A
        // fresh item gets one period enabled in the background that starts at second 0 for manual items, or at the
        // current second of the day otherwise.
        if(talkingItem.getPeriods().size()==0){
            TalkingPeriod firstTalkingPeriod = new TalkingPeriod(talkingItem.isManual() ? 0 : ClockUtils.getCurrentHoursMinutes(
                    false).toSeconds(), 3600);
            firstTalkingPeriod.setEnabledInBackground(true);
            talkingItem.getPeriods().add(firstTalkingPeriod);
        }
        // Only on first creation: grid mode starts on when there are two or more periods;
        // otherwise the restored flag is kept.
        if(savedInstanceState==null)
            inGridMode=talkingItem.getPeriods().size()>1;
        // Two flags give four titles: edit or add, crossed with manual or automatic.
        setTitle(getString(editMode?(talkingItem.isManual()?R.string.add_talking_item_title_edit_manual:R.string.add_talking_item_title_edit_auto)
                : (talkingItem.isManual()?R.string.add_talking_item_title_add_manual:R.string.add_talking_item_title_add_auto)));       
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getTitle()); 
        periodFragment.setScaleAndPanListener(new TimeChartHorizontallScrollView.OnTimeChartScaleAndPanRequestListener() {            
            @Override
            public void onScaleAndPanRequested() {
              // The period fragment asks the chart to zoom onto the item it is showing.
              timeChart.zoomToItem();                
            }
        });
        addPeriodButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                addNewPeriodButtonClicked(addPeriodButton);               
            }
        });
        timeChart.setTalkingItem(talkingItem);
        periodsFlowLayout.setTalkingItem(talkingItem);
        // Runs after both views got the item, because it updates the flow layout's item views and
        // rebinds the chart.
        refreshTalkingPeriods();
        periodsFlowLayout.setOnTalkingPeriodOperationsListener(new TalkingPeriodsFlowLayout.OnTalkingPeriodOperationsListener() {
            
            @Override
            public void onPeriodClicked(View periodItem, int position) {
                // A position outside the list means a new period; startPeriodEditor and
                // onActivityResult both treat it that way.
                startPeriodEditor(periodItem, position);
            }
            
            @Override
            public void onPeriodDeleted(final int position) {
                // Removing the last period is refused, so element 0, which refreshTalkingPeriods
                // reads, always exists.
                if (talkingItem.getPeriods().size() <= 1) {
                    Utils.showError(AddTalkingItemActivity.this, getString(R.string.add_talking_period_msg_dialog_single_remove));                    
                    return;
                }
                Utils.showAlertDialog(AddTalkingItemActivity.this, getString(R.string.add_talking_period_msg_dialog_remove), android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {                        
                        // The files are deleted while position still indexes this period, and only
                        // then is it removed from the list.
                        TalkingPeriodFilesHelper.deleteFiles(AddTalkingItemActivity.this, talkingItem.getPeriods().get(position));
                        talkingItem.getPeriods().remove(position);
                        refreshTalkingPeriods();
                        // Every outcome (confirm, cancel button or dismissal) sends focus back to
                        // the label's parent.
                        focusLabelContainer();
                        
                    }
                }, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {                        
                        focusLabelContainer();
                        
                    }
                }, new DialogInterface.OnCancelListener() {
                    
                    @Override
                    public void onCancel(DialogInterface dialog) {                        
                        focusLabelContainer();
                        
                    }
                });                
            }

        });       
        // The text is set before the watcher is added, so filling in the stored name does not call
        // updateName.
        labelView.setText(talkingItem.getName());
        Utils.moveCursorToEnd(labelView);
        labelView.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit goes to the period fragment, so the name it shows follows the label as
                // the user types.
                periodFragment.updateName(s.toString());
                
            }
        });
        CheatSheet.attachCheatSheet(findViewById(R.id.selectColorPreviewViewWrapper));
        colorPreviewView.setBackgroundColor(ColorUtils.getPaletteColor(this, talkingItem.getColorIndex()));
        // The switch starts from hasActivePeriod on the item, not from a separate stored flag.
        enabledSwitch.setChecked(talkingItem.hasActivePeriod());
        enabledDesc.setText(getString(R.string.add_talking_item_enabled_desc));
        // Must come before setRepeatEnabled, because updateDayButtons reads dayToggles and would
        // find null entries otherwise.
        createDayButtons();
        repeatContainer.setVisibility(talkingItem.isManual() ? View.GONE : View.VISIBLE);
        repeatCheckBox.setChecked(hasRepeatDays);
        // Seeds the remembered days before setRepeatEnabled. Example: an item with no days gives
        // hasRepeatDays false, so setRepeatEnabled(false) stores 0 and clears the item; checking
        // the box later finds no days and falls back to 127.
        daysOfWeek.setDays(talkingItem.getDaysOfWeek().getDays());
        setRepeatEnabled(hasRepeatDays); 
        // Added after setChecked, so the initial state does not fire it; setRepeatEnabled was
        // already called directly above.
        repeatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {                
                setRepeatEnabled(isChecked);
                
            }
        });  
        // Logged only on first creation, so rotating the screen does not count as another visit.
        if(savedInstanceState==null){
            Map<String, String> params = new HashMap<String, String>();		
            params.put("IS_MANUAL", String.valueOf(talkingItem.isManual()));
            FlurryUtils.logEventWithParams("ENTER_ADD_TALKING_ITEM", params);
        }
        timeChart.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the chart still handle the touch itself; the tutorial is
                // shown only when the finger lifts.
                if(event.getAction() == MotionEvent.ACTION_UP){                    
                    tutorialHelper.showOn(timeChart);
                }                
                return false;
            }
        });
        // If the key is missing from the bundle, editMode is the default, so edits start as
        // finished and new items do not.
        if(savedInstanceState!=null)
            colorSelectionFinished=savedInstanceState.getBoolean("is_color_selection_process_finished",editMode);
        else
            colorSelectionFinished=editMode;
        		
        // With default color mode 2 and no color chosen yet, the picker opens at once instead of
        // the tutorial. On recreation the early return skips both, leaving any shown managed
        // dialog to the activity's own restore.
        if(PrefsUtils.getDefaultColorMode(this) == 2 && !colorSelectionFinished){
            if(savedInstanceState!=null)
                return;            
            onSelectColorPreviewClicked(colorPreviewView);
        }
        else
            tutorialHelper.showOn(timeChart);
        
    }
    
    public void onSwitchViewContainerClicked(View v){
        // A tap anywhere on the switch's container flips the enabled state.
        enabledSwitch.toggle();
    }
    
    /**
     * Shows the flow layout when grid mode is on or there are two or more periods, otherwise the
     * single-period fragment. Example: one period with grid mode off shows the fragment and hides
     * the flow; after the editor adds a second period, the flow shows and the fragment is gone.
     */
    final void refreshTalkingPeriods() {       
        boolean show = inGridMode || talkingItem.getPeriods().size() > 1;
        // The fragment is always bound to the first period, even while it is hidden.
        periodFragment.bindTalkingItem(talkingItem, talkingItem.getPeriods().get(0), true, false);
        periodFragmentContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        periodsFlowLayout.updateItemViews();
        // INVISIBLE instead of GONE keeps the flow container's space in the layout.
        periodsFlowContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        timeChart.setTalkingItem(talkingItem);         
    }
    
    /**
     * index is a toggle position (0 to 6), not a calendar day value.
     */
    private void setDayChecked(int index, boolean checked) {
        dayToggles[index].setChecked(checked);
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startPeriodEditor(View periodItem, int position) {        
        Intent editPeriodIntent = new Intent(this, AddTalkingPeriodActivity.class);
        editPeriodIntent.putExtra("talking_item", talkingItem);
        editPeriodIntent.putExtra("talking_period_index", position);
        // For a new period on an automatic item, the editor gets the last period's stop time as
        // its start, so the new period follows on. Manual items get no start.
        if ((position < 0 || position >= talkingItem.getPeriods().size()) && !talkingItem.isManual()) {
            if (talkingItem.getPeriods().size() > 0)
                editPeriodIntent.putExtra("talking_period_initial_start_seconds", talkingItem
                        .getPeriods().get(talkingItem.getPeriods().size() - 1).getStopTime());
        }
        // Matched by onActivityResult, which ignores other request codes.
        int reqId = 10;
        // From API 16 the editor opens with a scale-up animation from the tapped period's bounds.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            startActivityForResult(editPeriodIntent, reqId,
                    ActivityOptions.makeScaleUpAnimation(periodItem, 0, 0, periodItem.getWidth(), periodItem.getHeight())
                            .toBundle());
        else
            startActivityForResult(editPeriodIntent, reqId);
        
    }
    
    /**
     * Switches repeat on or off without losing the chosen days. Unchecking copies the item's days
     * into daysOfWeek and clears the item; checking puts them back. Example: Mon and Wed set,
     * uncheck, then check again, and Mon and Wed come back. If nothing was remembered, 127 is
     * used.
     */
    final void setRepeatEnabled(boolean isChecked) {
        if(isChecked){
            if(!daysOfWeek.hasDays()){
                daysOfWeek.setDays(127);
            }
            talkingItem.getDaysOfWeek().setDays(daysOfWeek.getDays());
            updateDayButtons();
        }
        else{
            daysOfWeek.setDays(talkingItem.getDaysOfWeek().getDays());
            talkingItem.getDaysOfWeek().setDays(0);
        }
        // INVISIBLE keeps the row's space, so the layout below does not jump.
        repeatDaysContainer.setVisibility(isChecked?View.VISIBLE:View.INVISIBLE);            
        
    }
    /**
     * Inflates seven toggles in CALENDAR_DAYS order. The short and full weekday arrays from
     * DateFormatSymbols are indexed by that calendar day value, not by the loop index.
     */
    private void createDayButtons() {
        for (int i = 0; i < 7; i++) {
            ViewGroup dayContainer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.day_button,
                    repeatDaysContainer, false);
            ToggleButton dayButton = (ToggleButton) dayContainer.getChildAt(0);
            int day = DaysOfWeek.CALENDAR_DAYS[i];
            dayButton.setText(shortWeekdayNames[day]);
            dayButton.setTextOn(shortWeekdayNames[day]);
            dayButton.setTextOff(shortWeekdayNames[day]);
            dayButton.setContentDescription(weekdayNames[day]);
            repeatDaysContainer.addView(dayContainer);
            dayToggles[i] = dayButton;
            final ToggleButton theButton = dayButton;
            final int theDay = day;
            dayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click changes one day on the item and then copies the whole set into
                    // daysOfWeek, so a later uncheck and recheck brings back exactly these days.
                    if(theButton.isChecked()){
                        talkingItem.getDaysOfWeek().setDay(theDay, true);
                    }
                    else{
                        talkingItem.getDaysOfWeek().setDay(theDay, false);
                    }
                    daysOfWeek.setDays(talkingItem.getDaysOfWeek().getDays());
                }
            });
        }
    }
    
    private void updateDayButtons() {            
        // This local set shadows the daysOfWeek field; the toggles follow the item's days, not the
        // remembered ones.
        HashSet<Integer> daysOfWeek = talkingItem.getDaysOfWeek().getCalendarDays();
        
        for (int i = 0; i < 7; i++) {
            if (daysOfWeek.contains(DaysOfWeek.CALENDAR_DAYS[i])) {
                setDayChecked(i, true);
            } else {
                setDayChecked(i, false);
            }
        }
    }
    
    public void onSelectColorPreviewClicked(View colorView)
    {
       // Managed dialog id 1 is built in onCreateDialog.
       showDialog(1);
    }
    
    public void addNewPeriodButtonClicked(View button){
        // Set before the animation, so later refreshTalkingPeriods calls keep the flow layout
        // showing with a single period.
        inGridMode = true;
        animatePeriodsPanel(true, false);
    }
       
    @Override
    protected void onSaveInstanceState(Bundle outState) {          
        // These keys are the ones onCreate reads back.
        outState.putSerializable("talking_item", talkingItem);
        outState.putBoolean("is_in_grid_mode_if_there_is_only_one_period", inGridMode);
        outState.putBoolean("is_color_selection_process_finished", colorSelectionFinished);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getSupportMenuInflater().inflate(R.menu.add_talking_item_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id) {
        case 1:
            // Hidden first so the tutorial is not left over the picker.
            tutorialHelper.dismiss();
            dialog = new ColorPickerDialog(this, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // Cancelling still counts as finished, so onCreate will not open the picker
                    // again after recreation.
                    colorSelectionFinished=true;
                    tutorialHelper.showOn(timeChart);
                }
            }) {
                @Override
                public void onColorSelected(int colorIndex) {
                    talkingItem.setColorIndex(colorIndex);
                    colorPreviewView.setBackgroundColor(ColorUtils.getPaletteColor(AddTalkingItemActivity.this,
                            colorIndex));
                    // Rebinds the fragment, flow layout and chart with the item that now has the
                    // new color index.
                    refreshTalkingPeriods();
                    // On first use of the default color mode, the second dialog follows, and
                    // selection counts as finished only once that dialog is answered. Managed
                    // dialogs are built once per id, so case 2 captures the color chosen when
                    // it is first shown.
                    if(PrefsUtils.isDefaultColorModeFirstTime(AddTalkingItemActivity.this))
                        showDialog(2);
                    else{
                        colorSelectionFinished=true;
                        tutorialHelper.showOn(timeChart);
                    }
                }
            };
            break;
        case 2:
            // Gets the color index current when this dialog is first built; any answer finishes
            // the color step and shows the tutorial.
            dialog = DefaultColorModePickerDialogBuilder.createDialog(this, talkingItem.getColorIndex(), false, false, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    colorSelectionFinished=true;
                    tutorialHelper.showOn(timeChart);
                }
            }, null);
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {        
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed, so the tutorial can take it first.
            onBackPressed();           
        }else if(item.getItemId()==R.id.saveItem){
            validateAndSave(); 
        }
        else
            return super.onOptionsItemSelected(item);
        return true;
    }
    
    @Override
    public void onBackPressed() {
        // The activity closes only if the tutorial did not handle the back press.
        if(!tutorialHelper.handleBackPressed())
            super.onBackPressed();
    }
    
    private void focusLabelContainer()
    {
        ((View) labelView.getParent()).requestFocus();        
    }
    
    private void validateAndSave(){
        // An empty label shows an error on the field and opens the keyboard; nothing is saved.
        if (TextUtils.isEmpty(labelView.getText().toString()))
        {
            Utils.showErrorResource(labelView, R.string.add_talking_item_label_error_empty);
            Utils.showKeyboard(this, labelView);
        }
        else
        {
            labelView.setError(null);           
            saveItem();            
        }
    }
    
    private void saveItem()
    {
        talkingItem.setName(labelView.getText().toString());
        // Clears the days again at save time, so an item with repeat off is stored without days
        // whatever the toggles hold.
        if(!repeatCheckBox.isChecked()){
            talkingItem.getDaysOfWeek().setDays(0);
        }
        // The callback keeps the application context, not the activity, which has finished by
        // then.
        final Context context = getApplicationContext();
        // The enabled state comes from the switch; the callback tells timer subscribers through
        // FragmentHelper.
        itemsEditHelper.setItemEnabled(talkingItem, enabledSwitch.isChecked(), new TalkingItemsEditHelper.AdditionalBackgroundOperationListener() {
            
            @Override
            public void onAdditionalOperation() {
                FragmentHelper.notifyTimerSubs(context);
                
            }
        }, null);
        Map<String, String> params = new HashMap<String, String>();		
        params.put("IS_MANUAL", String.valueOf(talkingItem.isManual()));
        params.put("IS_TITLE_EMPTY", String.valueOf(TextUtils.isEmpty(talkingItem.getName())));
        // Read after setItemEnabled, so it logs the item's state as passed to the helper.
        params.put("IS_ENABLED", String.valueOf(talkingItem.hasActivePeriod()));
        params.put("IS_REPEAT", String.valueOf(talkingItem.getDaysOfWeek().hasDays()));
        params.put("PERIODS_COUNT", String.valueOf(talkingItem.getPeriods().size()));
        FlurryUtils.logEventWithParams(editMode?"TALKING_ITEM_EDITED":"TALKING_ITEM_ADDED", params);
        // One analytics event per period, with each period's times formatted as clock strings.
        for(TalkingPeriod period:talkingItem.getPeriods()){
            params = new HashMap<String, String>();
            params.put("IS_MANUAL", String.valueOf(talkingItem.isManual()));
            params.put("TALKING_TYPE", period.getType().name());
            params.put("START", String.valueOf(ClockUtils.formatClockTime(this,period.getStartTime())));
            params.put("OFFSET", String.valueOf(ClockUtils.formatClockTime(this,period.getOffset())));
            params.put("DURATION", String.valueOf(ClockUtils.formatClockTime(this,period.getDuration())));
            params.put("END_EVENT", period.getEndEvent().name());
            FlurryUtils.logEventWithParams("TALKING_PERIOD_SAVED", params);
        }
        Intent intent = new Intent();
        // The caller gets the manual flag and the switch state with RESULT_OK.
        intent.putExtra("is_manual", talkingItem.isManual());
        intent.putExtra("is_enabled_in_background", enabledSwitch.isChecked());
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * Morphs between the single-period panel and the flow layout. isOpen true shrinks the fragment
     * panel and add button into the flow layout's first cell while the flow fades in; false runs
     * the same animators with start and end swapped. delayed adds a 400 ms start delay.
     */
    public void animatePeriodsPanel(final boolean isOpen, boolean delayed){
        int delay = 0;
        delay = delayed?400:delay;
        // A view that was GONE has no measured size, and the scale ratios would divide by zero.
        // measure(0, 0) asks for an unspecified size on both axes, and layout gives it bounds.
        if(periodFragmentContainer.getMeasuredWidth() <= 0 
        		|| periodFragmentContainer.getMeasuredHeight() <= 0){
            periodFragmentContainer.measure(0, 0);
            periodFragmentContainer.layout(0, 0, periodFragmentContainer.getMeasuredWidth(), periodFragmentContainer.getMeasuredHeight());
        }
        if(periodsFlowContainer.getMeasuredWidth() <= 0 
		|| periodsFlowContainer.getMeasuredHeight() <= 0){
        		periodsFlowContainer.measure(0, 0);
        		periodsFlowContainer.layout(0, 0, periodsFlowContainer.getMeasuredWidth(), periodsFlowContainer.getMeasuredHeight());
        }
        // On opening, the item views are refreshed first, so getChildAt(0) below exists and has a
        // size.
        if(isOpen)
            periodsFlowLayout.updateItemViews();
        timeChart.setTalkingItem(talkingItem);
        final View panelView = periodFragment.getView();
        // Ratio of the first cell to the panel. Example: a 200 px cell and an 800 px panel give
        // 0.25, so the panel shrinks to a quarter of its width.
        float scale = ((float)periodsFlowLayout.getChildAt(0).getMeasuredWidth()/panelView.getMeasuredWidth());
        float scaleHeight = ((float)periodsFlowLayout.getChildAt(0).getMeasuredHeight()/panelView.getMeasuredHeight());
        // Vertical distance from the add button to the flow layout. Example: button top 500 and
        // flow top 100 give -400, moving the button up 400 px.
        float translate = -addPeriodButton.getTop() + periodsFlowLayout.getTop();
        float scale2 = ((float)periodsFlowLayout.getChildAt(0).getMeasuredWidth()/addPeriodButton.getMeasuredWidth());
        float scale2Height = ((float)periodsFlowLayout.getChildAt(0).getMeasuredHeight()/addPeriodButton.getMeasuredHeight());

        // Each start value is the end value of the other direction, so closing reverses opening
        // exactly.
        final float panelTranslateStart=isOpen?0:periodsFlowLayout.getTop();
        final float panelScaleStartX= isOpen?1f:scale;
        final float panelScaleStartY= isOpen?1f:scaleHeight;
        final float chartTranslateStart= isOpen?0f:translate;
        final float chartScaleStartX= isOpen?1f:scale2;
        final float chartScaleStartY= isOpen?1f:scale2Height;
        final float alphaStart=isOpen?1:0;
        // The height runs from the container being left to the one being shown.
        final int layoutHeightStart=isOpen?periodFragmentContainer.getHeight():periodsFlowContainer.getHeight();

        final float panelTranslateEnd= isOpen?periodsFlowLayout.getTop():0;
        final float panelScaleEndX= isOpen?scale:1f;
        final float panelScaleEndY= isOpen?scaleHeight:1f;
        final float chartTranslateEnd= isOpen?translate:0f;
        final float chartScaleEndX= isOpen?scale2:1f;
        final float chartScaleEndY= isOpen?scale2Height:1f;
        final float alphaEnd=isOpen?0:1;
        final int layoutHeightEnd = isOpen?periodsFlowContainer.getHeight():periodFragmentContainer.getHeight();
        
        final ViewGroup.LayoutParams layoutParams = periodFragmentContainer.getLayoutParams();
        ValueAnimator heightAnimator = ValueAnimator.ofInt(layoutHeightStart, layoutHeightEnd);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            }
        });        
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the height animation ends, the height goes back to WRAP_CONTENT, so later
                // content changes can resize the container.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                periodFragmentContainer.setLayoutParams(layoutParams);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Both containers are made visible for the transition and given their starting
                // alphas before the first frame.
                periodFragmentContainer.setVisibility(View.VISIBLE);
                periodsFlowContainer.setVisibility(View.VISIBLE);
                ViewHelper.setAlpha(panelView, alphaStart);
                ViewHelper.setAlpha(addPeriodButton, alphaStart);
                ViewHelper.setAlpha(periodsFlowContainer, alphaEnd);
            }
        });
        heightAnimator.setStartDelay(delay);
        // The height takes 600 ms to open and 200 ms to close, while the set below always takes
        // 500 ms.
        heightAnimator.setDuration(isOpen?600:200);
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.start();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(panelView, "translationY", panelTranslateStart, panelTranslateEnd),
                ObjectAnimator.ofFloat(panelView, "scaleX", panelScaleStartX, panelScaleEndX),
                ObjectAnimator.ofFloat(panelView, "scaleY", panelScaleStartY, panelScaleEndY),
                ObjectAnimator.ofFloat(panelView, "alpha", alphaStart, alphaEnd),
                ObjectAnimator.ofFloat(addPeriodButton, "translationY", chartTranslateStart,chartTranslateEnd ),
                ObjectAnimator.ofFloat(addPeriodButton, "scaleX", chartScaleStartX, chartScaleEndX),
                ObjectAnimator.ofFloat(addPeriodButton, "scaleY", chartScaleStartY, chartScaleEndY),
                ObjectAnimator.ofFloat(addPeriodButton, "alpha", alphaStart, alphaEnd),
                ObjectAnimator.ofFloat(periodsFlowContainer, "alpha", alphaEnd, alphaStart)
                );
        set.setStartDelay(delay);
        set.setDuration(500L);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        // Pivots near the panel's top left and the button's top right, so each shrinks toward that
        // corner.
        ViewHelper.setPivotX(panelView, 0.1f);
        ViewHelper.setPivotY(panelView, 0.1f);
        ViewHelper.setPivotX(addPeriodButton, addPeriodButton.getMeasuredWidth());
        ViewHelper.setPivotY(addPeriodButton, 0.1f);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After opening, the fragment container becomes GONE and takes no space; after
                // closing it stays visible.
                periodFragmentContainer.setVisibility(isOpen?View.GONE:View.VISIBLE);
            }
        });
        
        set.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        focusLabelContainer();
        // Only editor results that carry data are handled; focus is reset either way.
        if(requestCode==10 && data!=null){            
            int periodIndex =  data.getIntExtra("talking_period_index", 0);
            // Code 123 replaces the period at the index or, when the index is outside the list,
            // appends it. Example: with two periods, index 2 adds a third.
            if(resultCode==123){
                TalkingPeriod talkingPeriod = (TalkingPeriod) data.getSerializableExtra("talking_period");
                if (periodIndex >= 0 && periodIndex < talkingItem.getPeriods().size()) {
                    talkingItem.getPeriods().set(periodIndex, talkingPeriod);                
                } else
                    talkingItem.getPeriods().add(talkingPeriod);
            }else if(resultCode==124){
                // Code 124 deletes only a period in range and only while more than one remains, so
                // element 0 always exists.
                if (periodIndex >= 0 && periodIndex < talkingItem.getPeriods().size() && talkingItem.getPeriods().size() > 1) {
                    TalkingPeriodFilesHelper.deleteFiles(this,  talkingItem.getPeriods().get(periodIndex));
                    talkingItem.getPeriods().remove(periodIndex);
                }
            }
            // Runs for any result code with data, so the views always match the list.
            refreshTalkingPeriods();
        }
        
        
    }    
}
