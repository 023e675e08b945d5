package com.ixleria.logs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mars.xlog.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@Instrumented
public class LogFragment extends Fragment implements AdapterView.OnItemClickListener {

    View rootView;
    ListView listView;
    FileAdapter adapter;
    ArrayList<FileEntry> files = new ArrayList<>();
    CopyFileTask copyTask;
    private String dirPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置空的VmPolicy，以便通过file://Uri分享文件
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // This call comes after build(), so it does not alter the policy already installed for the
        // whole process.
        builder.detectFileUriExposure();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("key")) {
            dirPath = bundle.getString("key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again if the fragment's view is recreated,
        // while listView is looked up and the list reloaded each time.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.loglib_fragment, null);
        }
        listView = (ListView) rootView.findViewById(R.id.listview);
        loadFiles(dirPath);
        return rootView;
    }


    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Reloading on every resume picks up log files written while the fragment was away.
        loadFiles(dirPath);
    }

    /**
     * 点击数据库文件先复制再分享，其他文件直接分享
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        FileEntry entry = files.get(position);
        // Any path containing the substring "databases" takes the copy route; a copy still running
        // is cancelled first, so only the latest tap ends up shared.
        if (entry.path.contains("databases")) {
            if (copyTask != null) {
                copyTask.cancel(true);
            }
            copyTask = new CopyFileTask();
            copyTask.execute(new FileEntry[]{entry});
        } else {
            File file = new File(entry.path);
            shareFile(getContext(), file);
        }
    }

    public void shareFile(Context context, File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType(detectMimeType(file.getAbsolutePath()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "分享文件"));
        } else {
            Toast toast = Toast.makeText(getContext(), "分享文件不存在", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * Asks MediaMetadataRetriever for the MIME type, which succeeds only for media it can open;
     * any RuntimeException, including the two narrower ones caught first, returns the wildcard
     * type.
     */
    private String detectMimeType(String path) {
        String mimeType = "*/*";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (path != null) {
                mmr.setDataSource(path);
                mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            }
        } catch (IllegalStateException e) {
            return mimeType;
        } catch (IllegalArgumentException e) {
            return mimeType;
        } catch (RuntimeException e) {
            return mimeType;
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mimeType;
    }

    private void loadFiles(String path) {
        File dir = new File(path);
        // listFiles returns null when the path is not a readable directory, which leaves the list
        // empty.
        File[] fileList = dir.listFiles();
        String currentPath = dir.getAbsolutePath();
        // Cleared and refilled in place because the adapter holds this same ArrayList.
        files.clear();
        if (fileList != null && fileList.length > 0) {
            for (int i = 0, n = fileList.length; i < n; i++) {
                FileEntry entry = new FileEntry();
                entry.name = fileList[i].getName();
                if (entry.name.endsWith(".mmap2")){
                    continue;
                }
                entry.path = fileList[i].getAbsolutePath();
                entry.size = fileList[i].length();
                entry.lastModified = fileList[i].lastModified();
                files.add(entry);
            }
            Collections.sort(files, new ModifiedTimeComparator());
        }
        // The adapter and click listener are set only once; later loads just notify the adapter
        // that the shared list changed.
        if (adapter == null) {
            adapter = new FileAdapter(getContext(), files);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    /**
     * Raw AsyncTask that copies one FileEntry in the background and shares the copy on the main
     * thread; dismissing its dialog cancels the task.
     */
    class CopyFileTask extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null && getContext()!= null) {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setTitle("提示");
                progressDialog.setMessage("数据复制中，请稍等！");
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        cancel(true);
                    }
                });
            }
            progressDialog.show();
            VdsAgent.showDialog(progressDialog);
        }

        protected FileEntry copyFile(FileEntry... args) {
            FileInputStream in = null;
            FileOutputStream out = null;
            // Only the first entry is copied, to ixleria/<name> on external storage, replacing
            // any earlier copy with the same name.
            FileEntry fileEntry = args[0];
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File directory = new File(sdPath + File.separator + "ixleria" + File.separator);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            FileEntry dstEntry = new FileEntry();
            dstEntry.name = fileEntry.name;
            dstEntry.size = fileEntry.size;
            dstEntry.path = directory + File.separator + fileEntry.name;
            try {
                in = new FileInputStream(fileEntry.path);
                out = new FileOutputStream(dstEntry.path);
                int n;
                // Copies one byte per read and write call until read returns -1 at end of file.
                while ((n = in.read()) != -1) {
                    out.write(n);
                }
                in.close();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                dstEntry = null;
            } catch (IOException e) {
                e.printStackTrace();
                dstEntry = null;
            } finally {
                try {
                    if (in != null) in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (out != null) out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return dstEntry;
        }

        @Override
        protected Object doInBackground(Object[] objs) {
            // execute received a FileEntry[] as its varargs array, so the Object[] here is that
            // same array and the cast succeeds.
            return copyFile((FileEntry[]) objs);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Not reached for a cancelled task, since AsyncTask then runs onCancelled instead.
            onCopyDone((FileEntry) o);
        }

        protected void onCopyDone(FileEntry entry) {
            super.onPostExecute(entry);
            shareFile(getContext(), entry != null ? new File(entry.path) : null);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Orders entries by lastModified descending: with b1 at 2000 ms and b2 at 1000 ms, c is 1000,
     * so -1 puts b1 first and the newest file tops the list.
     */
    static class ModifiedTimeComparator implements Comparator {
        public int compare(Object b1, Object b2) {
            return compareModifiedTime((FileEntry) b1, (FileEntry) b2);
        }

        public int compareModifiedTime(FileEntry b1, FileEntry b2) {
            long c = b1.lastModified - b2.lastModified;
            if (c > 0)
                return -1;
            else if (c == 0)
                return 0;
            else
                return 1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
