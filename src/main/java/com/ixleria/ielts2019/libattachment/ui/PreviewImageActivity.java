/*
 * Shows a downloaded image file in a PhotoView, with the file path and download ids passed in the
 * launch Intent. initIntent must run before initView, because initView reads path to set the title
 * and load the image. The only visible menu action is relabelled as delete; it removes the
 * download through DownloadHelper, posts a MessageBus message and closes the screen.
 */
package com.ixleria.ielts2019.libattachment.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import uk.co.senab.photoview.PhotoView;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.MessageBus;
import com.ixleria.ielts2019.utils.function.provider.DownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewImageActivity extends BaseOldActivityOfDimen {

    private MenuItem mMenuItem;
    private PhotoView photoView;

    private String path;
    /**
     * Rebuilt from the Intent extras, with the image path as its root directory, and used only for
     * deletion.
     */
    private IxleriaDownLoadInfo downloadInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initView();
    }

    private void initIntent() {
        path = getIntent().getStringExtra("path");
        long productId = getIntent().getLongExtra("productId", 0);
        long knowledgeId = getIntent().getLongExtra("knowledgeId", 0);
        // Missing ids default to 0; bizType is stored as the course id.
        long bizType = getIntent().getLongExtra("bizType", 0);

        downloadInfo = new IxleriaDownLoadInfo(SessionUtils.getUserId(), productId);
        downloadInfo.setKnowledgeId(knowledgeId);
        downloadInfo.setCourseId(bizType);
        downloadInfo.setDownloadRootDir(path);
        downloadInfo.setDownLoadProductType(IxleriaDownLoadProductType.ZILIAO);
    }

    /**
     * 初始化view
     */
    public void initView() {
        // mToolbar is not declared in this class, so it is inherited from the base activity.
        mToolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationIcon(R.drawable.icon_back);
        }
        TextView atyTitle = (TextView) findViewById(R.id.txt_title);
        // The title is the part after the last slash, e.g. "dl/notes/b.png" gives "b.png"; a path
        // without a slash is shown whole, and long names are ellipsized in the middle. path must
        // be non-null here.
        atyTitle.setText(path.substring(path.lastIndexOf("/") + 1));
        atyTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        photoView = (PhotoView) findViewById(R.id.photo_view);
        com.bumptech.glide.Glide.with(PreviewImageActivity.this).load(new File(path)).into(photoView);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.attach_menu_download_manager, menu);
        // The multi-choose entry is reused as the delete action and the more entry is hidden, the
        // reverse of the attachment preview's menu.
        mMenuItem = menu.findItem(R.id.action_multi_choose);
        mMenuItem.setTitle(R.string.delete);

        menu.findItem(R.id.action_more).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;

        } else if (item.getItemId() == R.id.action_multi_choose) {
            //删除
            List<IxleriaDownLoadInfo> values = new ArrayList<>();
            // Same deletion as the attachment preview: the info is wrapped in a list for
            // deleteTasks, message what 1018 is posted, then the screen finishes.
            values.add(downloadInfo);
            DownloadHelper.deleteTasks(values);
            Message message = new Message();
            message.what = 1018;
            MessageBus.getInstance().post(message);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.attach_activity_image_preview;
    }

}
