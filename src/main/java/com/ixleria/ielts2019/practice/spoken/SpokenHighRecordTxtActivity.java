/*
 * Shows a text passed under the key high_record_txt with a blank title. A close menu item finishes
 * the screen with the bottom_out exit animation.
 */
package com.ixleria.ielts2019.practice.spoken;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;

public class SpokenHighRecordTxtActivity extends BaseOldActivityOfDimen implements MenuItem.OnMenuItemClickListener {

    String recordText = "";

    private MenuItem closeItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the navigation icon removed, the close item becomes the on-screen way out; without
        // the key, the text stays empty.
        mToolbar.setNavigationIcon(null);
        if (mBundle != null && mBundle.getString("high_record_txt") != null) {
            recordText = mBundle.getString("high_record_txt");
        }
        getCommonPperation().setTitle("");
        TextView tv = findViewById(R.id.transferTxtTv);
        tv.setText(recordText);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_high_sorce_txt, menu);
        closeItem = menu.findItem(R.id.action_close);
        closeItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_close) {
            this.finish();
        }
        return false;
    }

    /**
     * Overridden so every finish, including the close item's, plays the exit animation;
     * overridePendingTransition must follow super.finish to apply to this exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slient, R.anim.bottom_out);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_high_record_txt;
    }
}
