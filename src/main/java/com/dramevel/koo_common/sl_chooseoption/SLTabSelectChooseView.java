/*
 * A custom RelativeLayout that shows one answer picker in two arrangements, a vertical panel and a
 * horizontal panel, each with its own RadioGroup of up to four options and its own submit button.
 * Tapping any option checks the same index in both groups and switches both submit buttons to
 * their active look, so the two panels always hold the same answer. setSelectType relabels the
 * options and hides or shows the third and fourth. setViewType shows one panel and resizes the
 * root container, and it reads selectType, so call setSelectType first. A submit tap reports
 * selectType and the checked index, from 1 to 4, to the ChooseListener; the close image
 * calls its close method.
 */
package com.dramevel.koo_common.sl_chooseoption;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.R;
import com.dramevel.koo_common.util.DisplayUtils;

public class SLTabSelectChooseView extends RelativeLayout{

    private int viewType = 1; // 1-竖屏 2-横屏

    // 134/135: four options, 136/137: two options
    private int selectType = 134;

    /**
     * Container whose layout height setViewHeight overwrites, in pixels, on every call to
     * setViewType.
     */
    private RelativeLayout rootView;

    private RelativeLayout horizontalLayout;
    /**
     * Each option index has a button in this group and a twin in verRadioGroup; the click handlers
     * keep the twins checked together.
     */
    private RadioGroup horRadioGroup;
    private RadioButton horBtnOne;
    private RadioButton horBtnTwo;
    private RadioButton horBtnThree;
    private RadioButton horBtnFour;

    private RelativeLayout verticalLayout;
    private RadioGroup verRadioGroup;
    private RadioButton verBtnOne;
    private RadioButton verBtnTwo;
    private RadioButton verBtnThree;
    private RadioButton verBtnFour;

    /**
     * Both submit buttons start with a muted look and turn active on the first option tap. They
     * remain clickable the whole time; a tap with nothing checked sends no callback.
     */
    private Button horSubmitButton;
    private Button verSubmitButton;

    private ImageView closeImage;

    /**
     * May stay null; every handler checks for null before calling it, so taps without a listener
     * are ignored.
     */
    public ChooseListener listener;

    /**
     * Both constructors take an AttributeSet and run the same setup.
     */
    public SLTabSelectChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SLTabSelectChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        // Inflates with this view as the parent and attaches the result, so the findViewById calls
        // below find the inflated children directly under this view.
        LayoutInflater.from(context).inflate((R.layout.sl_layout_tabselectchoose), this);

        closeImage = (ImageView) findViewById(R.id.chooseImageClose);

        verticalLayout = (RelativeLayout) findViewById(R.id.chooseLayoutVertical);
        horizontalLayout = (RelativeLayout) findViewById(R.id.chooseLayoutHorizontal);

        verRadioGroup = (RadioGroup) findViewById(R.id.ver_radioGroup);
        horRadioGroup = (RadioGroup) findViewById(R.id.hor_radioGroup);

        verBtnOne = (RadioButton) findViewById(R.id.ver_btn_one);
        verBtnTwo = (RadioButton) findViewById(R.id.ver_btn_two);
        verBtnThree = (RadioButton) findViewById(R.id.ver_btn_three);
        verBtnFour = (RadioButton) findViewById(R.id.ver_btn_four);
        horBtnOne = (RadioButton) findViewById(R.id.hor_btn_one);
        horBtnTwo = (RadioButton) findViewById(R.id.hor_btn_two);
        horBtnThree = (RadioButton) findViewById(R.id.hor_btn_three);
        horBtnFour = (RadioButton) findViewById(R.id.hor_btn_four);

        horSubmitButton = (Button) findViewById(R.id.sumitHor);
        verSubmitButton = (Button) findViewById(R.id.sumitVer);
        // The horizontal submit button is styled through a drawable, while the vertical one gets a
        // background colour and a text colour. Every later style change sets the two the same way.
        horSubmitButton.setBackgroundResource(R.drawable.sl_back_question_sumit_round_gray);
        verSubmitButton.setBackgroundColor(Color.parseColor("#fff0f0f0"));
        verSubmitButton.setTextColor(Color.parseColor("#A2A5B5"));

        rootView = (RelativeLayout) findViewById(R.id.rootSelectView);

        // Runs last because the handlers use the button and group fields assigned above.
        bindListeners();
    }

    /**
     * Wires the close image, eight option buttons and two submit buttons. The option handlers
     * differ only in which index they check.
     */
    private void bindListeners(){
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.close();
                }
            }
        });

        // The tap handler on every option does the same three things: it activates both submit
        // buttons, clears both groups, then checks this index in both groups.
        verBtnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horSubmitButton.setBackgroundResource(R.drawable.sl_back_moreset_item_round_green);
                verSubmitButton.setBackgroundColor(Color.parseColor("#ff30c47f"));
                verSubmitButton.setTextColor(Color.parseColor("#FFFFFF"));

                // Clearing both groups before checking ensures that only the tapped index stays
                // checked in each group, whatever was selected before.
                verRadioGroup.clearCheck();
                horRadioGroup.clearCheck();
                verBtnOne.setChecked(true);
                horBtnOne.setChecked(true);
            }
        });

        verBtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horSubmitButton.setBackgroundResource(R.drawable.sl_back_moreset_item_round_green);
                verSubmitButton.setBackgroundColor(Color.parseColor("#ff30c47f"));
                verSubmitButton.setTextColor(Color.parseColor("#FFFFFF"));

                verRadioGroup.clearCheck();
                horRadioGroup.clearCheck();
                verBtnTwo.setChecked(true);
                horBtnTwo.setChecked(true);

            }
        });

        verBtnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horSubmitButton.setBackgroundResource(R.drawable.sl_back_moreset_item_round_green);
                verSubmitButton.setBackgroundColor(Color.parseColor("#ff30c47f"));
                verSubmitButton.setTextColor(Color.parseColor("#FFFFFF"));

                verRadioGroup.clearCheck();
                horRadioGroup.clearCheck();
                verBtnThree.setChecked(true);
                horBtnThree.setChecked(true);
            }
        });

        verBtnFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horSubmitButton.setBackgroundResource(R.drawable.sl_back_moreset_item_round_green);
                verSubmitButton.setBackgroundColor(Color.parseColor("#ff30c47f"));
                verSubmitButton.setTextColor(Color.parseColor("#FFFFFF"));

                verRadioGroup.clearCheck();
                horRadioGroup.clearCheck();
                verBtnFour.setChecked(true);
                horBtnFour.setChecked(true);
            }
        });

        // The horizontal option handlers mirror the vertical ones, so a tap in either panel leaves
        // the same index checked in both.
        horBtnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horSubmitButton.setBackgroundResource(R.drawable.sl_back_moreset_item_round_green);
                verSubmitButton.setBackgroundColor(Color.parseColor("#ff30c47f"));
                verSubmitButton.setTextColor(Color.parseColor("#FFFFFF"));

                verRadioGroup.clearCheck();
                horRadioGroup.clearCheck();
                verBtnOne.setChecked(true);
                horBtnOne.setChecked(true);
            }
        });
        horBtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horSubmitButton.setBackgroundResource(R.drawable.sl_back_moreset_item_round_green);
                verSubmitButton.setBackgroundColor(Color.parseColor("#ff30c47f"));
                verSubmitButton.setTextColor(Color.parseColor("#FFFFFF"));

                verRadioGroup.clearCheck();
                horRadioGroup.clearCheck();
                horBtnTwo.setChecked(true);
                verBtnTwo.setChecked(true);
            }
        });
        horBtnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horSubmitButton.setBackgroundResource(R.drawable.sl_back_moreset_item_round_green);
                verSubmitButton.setBackgroundColor(Color.parseColor("#ff30c47f"));
                verSubmitButton.setTextColor(Color.parseColor("#FFFFFF"));

                verRadioGroup.clearCheck();
                horRadioGroup.clearCheck();
                horBtnThree.setChecked(true);
                verBtnThree.setChecked(true);
            }
        });
        horBtnFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                horSubmitButton.setBackgroundResource(R.drawable.sl_back_moreset_item_round_green);
                verSubmitButton.setBackgroundColor(Color.parseColor("#ff30c47f"));
                verSubmitButton.setTextColor(Color.parseColor("#FFFFFF"));

                verRadioGroup.clearCheck();
                horRadioGroup.clearCheck();
                horBtnFour.setChecked(true);
                verBtnFour.setChecked(true);
            }
        });

        // Reads only the vertical buttons and reports the first checked one in order one to four.
        // Example: with selectType 137 and horBtnTwo tapped, verBtnTwo is also checked, so this
        // sends select(137, 2).
        verSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (verBtnOne.isChecked()) {
                        listener.select(selectType, 1);
                    } else if (verBtnTwo.isChecked()) {
                        listener.select(selectType, 2);
                    } else if (verBtnThree.isChecked()) {
                        listener.select(selectType, 3);
                    } else if (verBtnFour.isChecked()) {
                        listener.select(selectType, 4);
                    }
                }
            }
        });

        // Reads only the horizontal buttons, in the same order as the vertical submit handler.
        // Because the twins are kept in step, it reports the same index.
        horSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (horBtnOne.isChecked()) {
                        listener.select(selectType, 1);
                    } else if (horBtnTwo.isChecked()) {
                        listener.select(selectType, 2);
                    } else if (horBtnThree.isChecked()) {
                        listener.select(selectType, 3);
                    } else if (horBtnFour.isChecked()) {
                        listener.select(selectType, 4);
                    }
                }
            }
        });
    }

    /**
     * Type 1 shows the vertical panel and type 2 the horizontal one; any other value only updates
     * viewType. The container height is set here and nowhere else, so changing selectType
     * afterwards does not resize it.
     */
    public void setViewType(int type){
        this.viewType = type;
        if (type == 1) {
            // Copies the checked index from the horizontal group to its vertical twin before the
            // panel switch, so the answer carries over to the panel being shown.
            if (horBtnOne.isChecked()) {
                verBtnOne.setChecked(true);
            } else if (horBtnTwo.isChecked()) {
                verBtnTwo.setChecked(true);
            } else if (horBtnThree.isChecked()) {
                verBtnThree.setChecked(true);
            } else if (horBtnFour.isChecked()) {
                verBtnFour.setChecked(true);
            }

            verticalLayout.setVisibility(VISIBLE);
            horizontalLayout.setVisibility(GONE);

            // The vertical height depends on the option count. With selectType 136 or 137 it is
            // 246dp, and with 134, 135 or any other value it is 369dp.
            if (this.selectType == 136 || this.selectType == 137){
                setViewHeight(DisplayUtils.dpToPx(getContext(), 246.0F));
            } else {
                setViewHeight(DisplayUtils.dpToPx(getContext(), 369.0F));
            }
        } else if (type == 2) {
            if (verBtnOne.isChecked()) {
                horBtnOne.setChecked(true);
            } else if (verBtnTwo.isChecked()) {
                horBtnTwo.setChecked(true);
            } else if (verBtnThree.isChecked()) {
                horBtnThree.setChecked(true);
            } else if (verBtnFour.isChecked()) {
                horBtnFour.setChecked(true);
            }

            verticalLayout.setVisibility(GONE);
            horizontalLayout.setVisibility(VISIBLE);

            // The horizontal height is 135dp no matter how many options are shown.
            setViewHeight(DisplayUtils.dpToPx(getContext(), 135.0F));
        }
    }

    /**
     * Takes a value already in pixels; callers convert from dp with DisplayUtils.dpToPx.
     * Reassigning the layout params makes the new height take effect.
     */
    private void setViewHeight(int spHeight) {
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = spHeight;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Any call restores the muted submit look but leaves the current checks in place, so call
     * clearChecks as well to drop a previous answer. The height is not recalculated here, so call
     * setViewType afterwards.
     */
    public void setSelectType(int type){
        this.selectType = type;
        horSubmitButton.setBackgroundResource(R.drawable.sl_back_question_sumit_round_gray);
        verSubmitButton.setBackgroundColor(Color.parseColor("#fff0f0f0"));
        verSubmitButton.setTextColor(Color.parseColor("#A2A5B5"));

        // For an unknown type, only the stored value and the submit look change; the labels,
        // visibility and widths stay as they were.
        switch (type) {
            case 134:
                verBtnThree.setVisibility(VISIBLE);
                verBtnFour.setVisibility(VISIBLE);
                horBtnThree.setVisibility(VISIBLE);
                horBtnFour.setVisibility(VISIBLE);

                verBtnOne.setText("A");
                verBtnTwo.setText("B");
                verBtnThree.setText("C");
                verBtnFour.setText("D");
                horBtnOne.setText("A");
                horBtnTwo.setText("B");
                horBtnThree.setText("C");
                horBtnFour.setText("D");

                // Only the first two horizontal buttons are resized here; the third and fourth
                // keep their widths from the layout.
                setButtonWidth(horBtnOne, true);
                setButtonWidth(horBtnTwo, true);
                break;
            case 135:
                verBtnThree.setVisibility(VISIBLE);
                verBtnFour.setVisibility(VISIBLE);
                horBtnThree.setVisibility(VISIBLE);
                horBtnFour.setVisibility(VISIBLE);

                verBtnOne.setText("1");
                verBtnTwo.setText("2");
                verBtnThree.setText("3");
                verBtnFour.setText("4");
                horBtnOne.setText("1");
                horBtnTwo.setText("2");
                horBtnThree.setText("3");
                horBtnFour.setText("4");

                setButtonWidth(horBtnOne, true);
                setButtonWidth(horBtnTwo, true);
                break;
            case 136:
                verBtnOne.setText("懂");
                verBtnTwo.setText("不懂");
                // Hiding the third and fourth buttons in both panels leaves two options, so the
                // submit handlers can only report 1 or 2 unless a button was already checked
                // before the hide.
                verBtnThree.setVisibility(GONE);
                verBtnFour.setVisibility(GONE);
                horBtnOne.setText("懂");
                horBtnTwo.setText("不懂");
                horBtnThree.setVisibility(GONE);
                horBtnFour.setVisibility(GONE);

                setButtonWidth(horBtnOne, false);
                setButtonWidth(horBtnTwo, false);
                break;
            case 137://判断
                verBtnOne.setText("对");
                verBtnTwo.setText("错");
                verBtnThree.setVisibility(GONE);
                verBtnFour.setVisibility(GONE);
                horBtnOne.setText("对");
                horBtnTwo.setText("错");
                horBtnThree.setVisibility(GONE);
                horBtnFour.setVisibility(GONE);

                setButtonWidth(horBtnOne, false);
                setButtonWidth(horBtnTwo, false);
                break;
            default:
                break;
        }
    }

    /**
     * Sets a fixed width converted from dp: true gives 42dp, used when four options share the row,
     * and false gives 73dp, used when there are two.
     */
    private void setButtonWidth(View button, boolean twice){
        ViewGroup.LayoutParams params = button.getLayoutParams();
        if (twice) {
            params.width = DisplayUtils.dpToPx(getContext(), 42.0F);
        } else {
            params.width = DisplayUtils.dpToPx(getContext(), 73.0F);
        }
        button.setLayoutParams(params);
    }

    /**
     * Replaces any earlier listener. Passing null turns off all callbacks, because each handler
     * checks for null.
     */
    public void setChooseListener(ChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Clears both groups, but the submit buttons keep their active look. A submit tap then sends
     * nothing until an option is tapped again.
     */
    public void clearChecks(){
        verRadioGroup.clearCheck();
        horRadioGroup.clearCheck();
    }
}
