/*
 * Lets a user rate a live lesson and write a review, or shows the review already sent. onCreate
 * reads the lesson ids from the intent extras, builds the views and asks the presenter for any
 * existing review. The presenter's results arrive in handleMessage, which switches between the
 * edit panel and the submitted panel. A press on submit checks the rating and text and copies them
 * into the submitted panel before sending them, so that panel is already filled when a success
 * message switches to it.
 */
package com.ixleria.ielts2019.home.my.mycourse.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.BaseApplication;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.event.BaseView;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.home.my.mycourse.live.presenter.EvaluatePresenter;
import com.ixleria.ielts2019.home.my.mycourse.live.presenter.EvaluatePresenterImpl;
import com.ixleria.ielts2019.model.LiveEvaluateResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LiveEvaluateActivity extends BaseOldActivityOfDimen implements RatingBar.OnRatingBarChangeListener, BaseView {


    RelativeLayout editContainer;
    RelativeLayout committedContainer;

    RatingBar editRatingBar;
    EditText contentEdit;
    Button commitButton;
    RatingBar resultRatingBar;
    TextView contentText;
    ImageView closeImage;

    /**
     * Last whole-star rating the user picked, used to reset the bar when a drag lands below one
     * star.
     */
    float score = 0;
    String content = "";
    private long productId;
    private int liveId = 0;
    private int liveGroupId = 0;

    EvaluatePresenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_live_evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(54549);
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        presenter = new EvaluatePresenterImpl();
        presenter.attachView(this);
        presenter.loadEvaluate(liveId, liveGroupId, productId);
        AppMethodBeat.o(54549);
    }

    /**
     * Missing extras leave all three ids at 0, and those zeros are sent to loadEvaluate.
     */
    public void readIntentExtras() {
        AppMethodBeat.i(54550);
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            productId = intent.getLong("product_id", 0);
            liveId = intent.getInt("liveId", 0);
            liveGroupId = intent.getInt("liveGroupId", 0);
        }
        AppMethodBeat.o(54550);
    }

    public void initViews() {
        AppMethodBeat.i(54551);
        editContainer = (RelativeLayout) findViewById(R.id.evaluate_edit_merge_include);
        committedContainer = (RelativeLayout) findViewById(R.id.evaluate_commited_merge_include);
        editRatingBar = (RatingBar) findViewById(R.id.evaluate_score_edit_ratingbar);
        contentEdit = (EditText) findViewById(R.id.evaluate_content_edit);
        commitButton = (Button) findViewById(R.id.evaluate_commit_btn);
        // The activity handles the clicks itself in onClick, for both the submit button and the
        // close image.
        commitButton.setOnClickListener(this);
        resultRatingBar = (RatingBar) findViewById(R.id.evaluate_score_ratingbar);
        contentText = (TextView) findViewById(R.id.evaluate_content_tv);
        closeImage = (ImageView) findViewById(R.id.evaluate_close_img);
        closeImage.setOnClickListener(this);
        editRatingBar.setOnRatingBarChangeListener(this);
        scaleStarBars();
        AppMethodBeat.o(54551);
    }

    // sizes both rating bars to the height of the star image
    private void scaleStarBars() {
        AppMethodBeat.i(54552);
        try {
            // The selected star's bitmap height is the height set on both bars; widths wrap their
            // content.
            Bitmap starFull = BitmapFactory.decodeResource(getResources(), R.drawable.icon_star_selected);
            BitmapFactory.decodeResource(getResources(), R.drawable.icon_star_unselected);
            int height = starFull.getHeight();

            RelativeLayout.LayoutParams resultRatingParams = (RelativeLayout.LayoutParams)
                    resultRatingBar.getLayoutParams();
            RelativeLayout.LayoutParams editRatingParams = (RelativeLayout.LayoutParams)
                    editRatingBar.getLayoutParams();
            resultRatingParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            resultRatingParams.height = height;
            editRatingParams.height = height;
            editRatingParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            resultRatingBar.setLayoutParams(resultRatingParams);
            editRatingBar.setLayoutParams(editRatingParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AppMethodBeat.o(54552);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        AppMethodBeat.i(54553);
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v.getId() == R.id.evaluate_commit_btn) {
            //提交
            if (editRatingBar.getRating() < 0.01) {
                BaseApplication.toast("请评分");
                AppMethodBeat.o(54553);
                return;
            }
            score = editRatingBar.getRating();
            content = contentEdit.getText().toString();
            // The text must have 1 to 200 characters; longer or empty text stops the submit with a
            // message.
            if (TextUtils.isEmpty(content)) {
                BaseApplication.toast("请输入评价内容");
                AppMethodBeat.o(54553);
                return;
            } else if (content.length() > 200) {
                BaseApplication.toast("只能输入1-200字哦!");
                AppMethodBeat.o(54553);
                return;
            }
            // The submitted panel is filled before the request, so a success message only has to
            // make it visible.
            resultRatingBar.setRating(score);
            contentText.setText(content);
            showLoading();
            // The score is cast to int; onRatingChanged already snaps user ratings to whole stars,
            // so 3.0 is sent as 3.
            presenter.submitEvaluate(liveId, liveGroupId, productId, content, (int) score);
        } else if (v.getId() == R.id.evaluate_close_img) {
            //关闭
            finish();
        }
        AppMethodBeat.o(54553);
    }

    @Override
    @Instrumented
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        AppMethodBeat.i(54554);
        VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
        // Only user changes are snapped, because the setRating calls below fire this listener
        // again with fromUser false. For example, 3.5 becomes 3, while 0.5 is truncated to 0 and
        // the bar returns to the previous score.
        if (fromUser) {
            //因为rating只允许1,2,3进制...
            int next = (int) rating;
            if (next > 0) {
                ratingBar.setRating(next);
                // Stores the snapped value. The stored value is only read back when resetting the
                // bar, and the submitted score is read again from the bar.
                score = next;
            } else {
                ratingBar.setRating(score);
            }
        }
        AppMethodBeat.o(54554);
    }

    @Override
    public void toast(String msg) {

    }

    @Override
    public void handleMessage(EventMessage msg) {
        AppMethodBeat.i(54555);
        // 10034 carries the existing review: if there is one, the submitted panel shows it;
        // otherwise the edit panel opens. 10036 switches to the submitted panel after a submit.
        // 10035 and 10037 only show toasts.
        if (msg.what == 10034) {
            if (msg.obj != null && msg.obj instanceof LiveEvaluateResponse) {
                LiveEvaluateResponse response = (LiveEvaluateResponse) msg.obj;
                if (response.getObj().getHasEvaluate()) {
                    showEditPanel(false);
                    contentText.setText(response.getObj().getEvaluate().getEvaluateContent());
                    resultRatingBar.setRating(response.getObj().getEvaluate().getEvaluateScore());
                } else {
                    showEditPanel(true);
                }
            }
        } else if (msg.what == 10036) {
            showEditPanel(false);
        } else if (msg.what == 10035) {
            BaseApplication.toast("获取评论失败");
        } else if (msg.what == 10037) {
            BaseApplication.toast("提交失败");
        }
        AppMethodBeat.o(54555);
    }

    // evaluate_edit_merge_include, evaluate_commited_merge_include
    private void showEditPanel(boolean show) {
        AppMethodBeat.i(54556);
        if (show) {
            committedContainer.setVisibility(View.GONE);
            editContainer.setVisibility(View.VISIBLE);
        } else {
            committedContainer.setVisibility(View.VISIBLE);
            editContainer.setVisibility(View.GONE);
        }
        AppMethodBeat.o(54556);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(54557);
        super.onStop();
        AppMethodBeat.o(54557);
    }

    /**
     * The activity is the context the BaseView interface hands to its presenter.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
