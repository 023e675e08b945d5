/*
 * Binds fifteen views of SpokenPracticeActivity by id into its fields and releases them again.
 * They are the drawer and its list, the main list and scroll view, the previous and next question
 * labels, the title and count texts, the guide anchor, the collapsible question text, the audio
 * image, the app bar, the toolbar title, the load-more text and the empty view.
 */
package com.ixleria.ielts2019.practice.spoken;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.view.CollapsibleTextView;
import com.ixleria.ielts2019.view.EmptyView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SpokenPracticeActivity_ViewBinding implements Unbinder {
  private SpokenPracticeActivity target;

  /**
   * Source must contain every bound id; any lookup that fails stops the constructor, leaving the
   * later fields unset.
   */
  @UiThread
  public SpokenPracticeActivity_ViewBinding(SpokenPracticeActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout_drawer, "field 'drawerLayout'", DrawerLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.nextTv = Utils.findRequiredViewAsType(source, R.id.nextQuestionTv, "field 'nextTv'", TextView.class);
    target.preTv = Utils.findRequiredViewAsType(source, R.id.preQuestionTv, "field 'preTv'", TextView.class);
    target.mDrawRecycleView = Utils.findRequiredViewAsType(source, R.id.drawRecyclerView, "field 'mDrawRecycleView'", RecyclerView.class);
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.titleNameTv, "field 'titleNameTv'", TextView.class);
    target.spokenNumTv = Utils.findRequiredViewAsType(source, R.id.spokenNumTv, "field 'spokenNumTv'", TextView.class);
    target.tvGuideAnchor = Utils.findRequiredViewAsType(source, R.id.tv_guide_anchor, "field 'tvGuideAnchor'", TextView.class);
    // The field type must match the view class in the layout; spokenQuestionTv is looked up as
    // CollapsibleTextView and emptyView as EmptyView.
    target.spokenQuestionTv = Utils.findRequiredViewAsType(source, R.id.spokenQuestionTv, "field 'spokenQuestionTv'", CollapsibleTextView.class);
    target.listenAudioImg = Utils.findRequiredViewAsType(source, R.id.listenAudioImg, "field 'listenAudioImg'", ImageView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTopTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTopTv'", TextView.class);
    target.loadMoreTv = Utils.findRequiredViewAsType(source, R.id.loadMoreTv, "field 'loadMoreTv'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The same id is passed to AppMethodBeat.i and to every o, including the one before the throw,
    // so entry and exit stay paired.
    AppMethodBeat.i(58064);
    SpokenPracticeActivity target = this.target;
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(58064);
      throw exception;
    }
    // Clearing target first makes unbind single-use: a second call finds null and throws "Bindings
    // already cleared."
    this.target = null;

    // Each field is nulled so the activity no longer holds these views after unbind.
    target.drawerLayout = null;
    target.mRecyclerView = null;
    target.nestedScrollView = null;
    target.nextTv = null;
    target.preTv = null;
    target.mDrawRecycleView = null;
    target.titleNameTv = null;
    target.spokenNumTv = null;
    target.tvGuideAnchor = null;
    target.spokenQuestionTv = null;
    target.listenAudioImg = null;
    target.mAppBarLayout = null;
    target.mTopTv = null;
    target.loadMoreTv = null;
    target.emptyView = null;
    AppMethodBeat.o(58064);
  }
}
