/*
 * Lets the user pick one of up to four options and submit it. The same options exist in a vertical
 * and a horizontal arrangement, and only one is shown at a time. Tapping an option checks the same
 * index in both radio groups, so the layouts always agree. Either submit button then reports that
 * index, 1 to 4, with the current question type to the listener. setSelectType sets the labels and
 * how many options show, setViewType swaps layouts, and clearSelection drops the answer.
 */
package com.dramevel.koo_common.chooseoption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_common.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class TabSelectChooseView extends RelativeLayout {
    private RelativeLayout verticalLayout;
    private RelativeLayout horizontalLayout;
    private ImageView closeButton;
    private RadioGroup verticalGroup;
    private RadioGroup horizontalGroup;
    /**
     * The position 1 to 4 here is the answer number sent to the listener, and the same position in
     * both layouts is always checked together.
     */
    private RadioButton verticalBtnOne;        //垂直的选项1
    private RadioButton verticalBtnTwo;        //垂直的选项2
    private RadioButton verticalBtnThree;      //垂直的选项3
    private RadioButton verticalBtnFour;       //垂直的选项4

    private RadioButton horizontalBtnOne;      //水平选项1
    private RadioButton horizontalBtnTwo;      //水平选项2
    private RadioButton horizontalBtnThree;    //水平选项3
    private RadioButton horizontalBtnFour;     //水平选项4

    private Button horizontalSubmit;            // 水平方式布局中的确认按钮
    private Button verticalSubmit;              //垂直方式布局中的确认按钮
    private RelativeLayout rootLayout;          //根布局
    private int viewType = 1 ;                  // 显示的布局风格  1为垂直（答案选项纵向排列），  2水平（答案选项横向排列）
    /**
     * Public and also set through setChooseListener. Every callback null-checks it, so with no
     * listener, taps only change the checks.
     */
    public OnChooseListener chooseListener;           // 选择题点击的回调
    /**
     * Passed unchanged as the first argument of every select call; 134 is one of the four values
     * setSelectType handles.
     */
    private int selectType = 134 ;   // 选择题的类型

    public TabSelectChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(39390);
        initViews(context);
        AppMethodBeat.o(39390);
    }

    public TabSelectChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(39391);
        initViews(context);
        AppMethodBeat.o(39391);
    }

    private void initViews(Context context) {
        AppMethodBeat.i(39392);
        // Inflates into this view itself. Every lookup below depends on its id existing in that
        // layout, since a missing id leaves the field null and the calls on it fail.
        LayoutInflater.from(context).inflate(R.layout.layout_tabselectchoose, this);
        // 关闭选择界面
        closeButton = findViewById(R.id.chooseImageClose);
        verticalLayout = findViewById(R.id.chooseLayoutVertical);
        horizontalLayout = findViewById(R.id.chooseLayoutHorizontal);
        verticalGroup = findViewById(R.id.ver_radioGroup);
        horizontalGroup = findViewById(R.id.hor_radioGroup);

        verticalBtnOne = findViewById(R.id.ver_btn_one);
        verticalBtnTwo = findViewById(R.id.ver_btn_two);
        verticalBtnThree = findViewById(R.id.ver_btn_three);
        verticalBtnFour = findViewById(R.id.ver_btn_four);
        horizontalBtnOne = findViewById(R.id.hor_btn_one);
        horizontalBtnTwo = findViewById(R.id.hor_btn_two);
        horizontalBtnThree = findViewById(R.id.hor_btn_three);
        horizontalBtnFour = findViewById(R.id.hor_btn_four);
        horizontalSubmit = findViewById(R.id.sumitHor);
        verticalSubmit = findViewById(R.id.sumitVer);
        // The submit buttons start on the same drawables that setSelectType restores; tapping any
        // option switches both to the other pair.
        horizontalSubmit.setBackgroundResource(R.drawable.button_bg_sumithigh_white);
        verticalSubmit.setBackgroundResource(R.drawable.button_bg_sumitlong_choosed);
        rootLayout = findViewById(R.id.rootSelectView);
        // Must run after every lookup, because it calls setOnClickListener on the fields found
        // above.
        bindListeners();
        AppMethodBeat.o(39392);
    }

    /**
     * 绑定响应事件
     */
    private void bindListeners() {
        AppMethodBeat.i(39393);
        // Only forwards to the listener; the view neither hides itself nor clears its selection
        // here.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39379);
                // Reports the click to the analytics agent before the handler's own work; every
                // click handler in this class starts this way.
                VdsAgent.onClick(this, view);
                if(chooseListener!=null){
                    chooseListener.close();
                }
                AppMethodBeat.o(39379);
            }
        });

        // Every option handler follows one pattern. It switches both submit buttons to the
        // chosen-state drawables, clears both groups, and checks the same index in both layouts.
        // The mirroring means either submit button, or a later setViewType, sees the same answer.
        verticalBtnOne.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39382);
                VdsAgent.onClick(this, view);
                horizontalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_high);
                verticalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_long);
                // Clearing both groups first drops any old check, including one on a button that
                // setSelectType has since hidden, before the new index is set.
                verticalGroup.clearCheck();
                horizontalGroup.clearCheck();
                verticalBtnOne.setChecked(true);
                horizontalBtnOne.setChecked(true);
                AppMethodBeat.o(39382);
            }
        });
        verticalBtnTwo.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39383);
                VdsAgent.onClick(this, view);
                horizontalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_high);
                verticalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_long);
                verticalGroup.clearCheck();
                horizontalGroup.clearCheck();
                verticalBtnTwo.setChecked(true);
                horizontalBtnTwo.setChecked(true);
                AppMethodBeat.o(39383);
            }
        });
        verticalBtnThree.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39384);
                VdsAgent.onClick(this, view);
                horizontalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_high);
                verticalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_long);
                verticalGroup.clearCheck();
                horizontalGroup.clearCheck();
                verticalBtnThree.setChecked(true);
                horizontalBtnThree.setChecked(true);
                AppMethodBeat.o(39384);
            }
        });
        verticalBtnFour.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39385);
                VdsAgent.onClick(this, view);
                horizontalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_high);
                verticalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_long);
                verticalGroup.clearCheck();
                horizontalGroup.clearCheck();
                verticalBtnFour.setChecked(true);
                horizontalBtnFour.setChecked(true);
                AppMethodBeat.o(39385);
            }
        });

        // The horizontal handlers repeat the vertical ones. The order of the two setChecked calls
        // differs between handlers but does not matter, since the calls touch separate groups that
        // were both just cleared.
        horizontalBtnOne.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39386);
                VdsAgent.onClick(this, view);
                horizontalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_high);
                verticalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_long);
                verticalGroup.clearCheck();
                horizontalGroup.clearCheck();
                verticalBtnOne.setChecked(true);
                horizontalBtnOne.setChecked(true);
                AppMethodBeat.o(39386);

            }
        });
        horizontalBtnTwo.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39387);
                VdsAgent.onClick(this, view);
                horizontalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_high);
                verticalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_long);
                verticalGroup.clearCheck();
                horizontalGroup.clearCheck();
                horizontalBtnTwo.setChecked(true);
                verticalBtnTwo.setChecked(true);
                AppMethodBeat.o(39387);

            }
        });
        horizontalBtnThree.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39388);
                VdsAgent.onClick(this, view);
                horizontalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_high);
                verticalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_long);
                verticalGroup.clearCheck();
                horizontalGroup.clearCheck();
                horizontalBtnThree.setChecked(true);
                verticalBtnThree.setChecked(true);
                AppMethodBeat.o(39388);

            }
        });
        horizontalBtnFour.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39389);
                VdsAgent.onClick(this, view);
                horizontalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_high);
                verticalSubmit.setBackgroundResource(R.drawable.background_btn_sumit_long);
                verticalGroup.clearCheck();
                horizontalGroup.clearCheck();
                horizontalBtnFour.setChecked(true);
                verticalBtnFour.setChecked(true);
                AppMethodBeat.o(39389);

            }
        });
        // Reports the first checked vertical option as 1 to 4, and makes no call when nothing is
        // checked. For example, with type 136 and the second button checked, select(136, 2) is
        // called.
        verticalSubmit.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39380);
                VdsAgent.onClick(this, view);
                if(chooseListener!=null){
                    if (verticalBtnOne.isChecked()) {
                        chooseListener.select(selectType,1);
                    } else if (verticalBtnTwo.isChecked()) {
                        chooseListener.select(selectType,2);
                    } else if (verticalBtnThree.isChecked()) {
                        chooseListener.select(selectType,3);
                    } else if (verticalBtnFour.isChecked()) {
                        chooseListener.select(selectType,4);
                    }
                }
                AppMethodBeat.o(39380);
            }
        });
        // Same as the vertical submit but reads the horizontal buttons; because the groups are
        // mirrored, both yield the same index.
        horizontalSubmit.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                AppMethodBeat.i(39381);
                VdsAgent.onClick(this, view);
                if(chooseListener!=null){
                    if (horizontalBtnOne.isChecked()) {
                        chooseListener.select(selectType,1);
                    } else if (horizontalBtnTwo.isChecked()) {
                        chooseListener.select(selectType,2);
                    } else if (horizontalBtnThree.isChecked()) {
                        chooseListener.select(selectType,3);
                    } else if (horizontalBtnFour.isChecked()) {
                        chooseListener.select(selectType,4);
                    }
                }
                AppMethodBeat.o(39381);
            }
        });
        AppMethodBeat.o(39393);
    }
    /**
     * Before switching, copies the checked index from the layout being hidden into the one being
     * shown, so the answer survives the swap. setChecked inside a RadioGroup also unchecks that
     * group's other buttons. Values other than 1 and 2 are stored but change neither the checks
     * nor the visibility.
     */
    public void setViewType ( int type){
        AppMethodBeat.i(39394);
        viewType = type;
        if (type == 1) { //  修改为垂直布局
            if (horizontalBtnOne.isChecked()) {
                verticalBtnOne.setChecked(true);
            } else if (horizontalBtnTwo.isChecked()) {
                verticalBtnTwo.setChecked(true);
            } else if (horizontalBtnThree.isChecked()) {
                verticalBtnThree.setChecked(true);
            } else if (horizontalBtnFour.isChecked()) {
                verticalBtnFour.setChecked(true);
            }
            verticalLayout.setVisibility(VISIBLE);
            horizontalLayout.setVisibility(GONE);
        } else if ( type == 2 ) {//修改为水平布局
            if (verticalBtnOne.isChecked()) {
                horizontalBtnOne.setChecked(true);
            } else if (verticalBtnTwo.isChecked()) {
                horizontalBtnTwo.setChecked(true);
            } else if (verticalBtnThree.isChecked()) {
                horizontalBtnThree.setChecked(true);
            } else if (verticalBtnFour.isChecked()) {
                horizontalBtnFour.setChecked(true);
            }
            verticalLayout.setVisibility(GONE);
            horizontalLayout.setVisibility(VISIBLE);
        }
        AppMethodBeat.o(39394);
    }
    /**
     * Edits the root layout's existing params and sets them back so that the next layout pass uses
     * the new height. The height is in pixels, or MATCH_PARENT / WRAP_CONTENT as LayoutParams
     * allows.
     */
    public void setViewHeight(int height){
        AppMethodBeat.i(39395);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.height= height;
        rootLayout.setLayoutParams(layoutParams);
        AppMethodBeat.o(39395);
    }
    /**
     * Resets both submit drawables, then relabels the options for the question kind. 134 shows
     * four letters and 135 shows four digits. 136 and 137 show only options 1 and 2 with their own
     * labels and hide 3 and 4. Any other value only stores the type and resets the drawables. The
     * checks are left alone; clearSelection removes an earlier answer.
     */
    public void setSelectType(int selectType){
       AppMethodBeat.i(39396);
       this.selectType = selectType;
       horizontalSubmit.setBackgroundResource(R.drawable.button_bg_sumithigh_white);
       verticalSubmit.setBackgroundResource(R.drawable.button_bg_sumitlong_choosed);
       switch (selectType){
           case 134:
               // Options 3 and 4 are made visible again because 136 and 137 hide them, and
               // switching back to a four-option type has to undo that.
               verticalBtnThree.setVisibility(VISIBLE);
               verticalBtnFour.setVisibility(VISIBLE);
               horizontalBtnThree.setVisibility(VISIBLE);
               horizontalBtnFour.setVisibility(VISIBLE);
               verticalBtnOne.setText("A");
               verticalBtnTwo.setText("B");
               verticalBtnThree.setText("C");
               verticalBtnFour.setText("D");

               horizontalBtnOne.setText("A");
               horizontalBtnTwo.setText("B");
               horizontalBtnThree.setText("C");
               horizontalBtnFour.setText("D");
               break;
           case 135:
               verticalBtnThree.setVisibility(VISIBLE);
               verticalBtnFour.setVisibility(VISIBLE);
               horizontalBtnThree.setVisibility(VISIBLE);
               horizontalBtnFour.setVisibility(VISIBLE);
               verticalBtnOne.setText("1");
               verticalBtnTwo.setText("2");
               verticalBtnThree.setText("3");
               verticalBtnFour.setText("4");

               horizontalBtnOne.setText("1");
               horizontalBtnTwo.setText("2");
               horizontalBtnThree.setText("3");
               horizontalBtnFour.setText("4");
               break;
           case 136:
               verticalBtnOne.setText("懂");
               verticalBtnTwo.setText("不懂");
               verticalBtnThree.setVisibility(GONE);
               verticalBtnFour.setVisibility(GONE);

               horizontalBtnOne.setText("懂");
               horizontalBtnTwo.setText("不懂");
               horizontalBtnThree.setVisibility(GONE);
               horizontalBtnFour.setVisibility(GONE);

               break;
           case 137:
               verticalBtnOne.setText("对");
               verticalBtnTwo.setText("错");
               verticalBtnThree.setVisibility(GONE);
               verticalBtnFour.setVisibility(GONE);

               horizontalBtnOne.setText("对");
               horizontalBtnTwo.setText("错");
               horizontalBtnThree.setVisibility(GONE);
               horizontalBtnFour.setVisibility(GONE);

               break;
       }
       AppMethodBeat.o(39396);

    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setChooseListener(OnChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    /**
     * 清除所有选项信息
     */
    public void clearSelection() {
        // Unchecks both groups but leaves the submit buttons on their chosen-state drawables;
        // setSelectType restores the initial ones.
        AppMethodBeat.i(39397);
        verticalGroup.clearCheck();
        horizontalGroup.clearCheck();
        AppMethodBeat.o(39397);
    }
}
