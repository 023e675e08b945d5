/*
 * Holds one segment URL as a list entry, or, when built from a download info, reads and writes
 * that download's whole URL list as JSON in knowledgeName_tsUrl.txt inside the download directory.
 * saveTsUrls replaces the file with {"tsUrls":[{"ts_url":...}]}, and loadTsUrls reads the same
 * shape back.
 */
package com.ixleria.downLoad.m3u8;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TS切片地址
 */
public class TsUrlFile {

    private IxleriaDownLoadInfo downloadInfo;

    private File tsUrlFile;

    private String url = "";

    /**
     * Entry form: carries only the URL that getUrl returns and has no file.
     */
    public TsUrlFile(String url) {
        this.url = url;
    }

    public TsUrlFile(IxleriaDownLoadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        tsUrlFile = new File(DownloadFiles.getDownloadDir(this.downloadInfo), this.downloadInfo.getKnowledgeName() + "_tsUrl.txt");
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * 保存M3U8切片地址
     *
     * @return 是否保存成功
     */
    public boolean saveTsUrls() {
        // Any old list is deleted first, so the file reflects only the current entries.
        if (tsUrlFile.exists()) {
            tsUrlFile.delete();
        }

        OutputStreamWriter write = null;

        try {
            tsUrlFile.createNewFile();

            JSONArray jsonArray = new JSONArray();
            JSONObject obj = new JSONObject();
            // Entries are written in list order, so the key URL that parsing adds first stays
            // first.
            for (TsUrlFile file : this.downloadInfo.getTsEntryList()) {
                JSONObject urlObj = new JSONObject();
                urlObj.put("ts_url", file.getUrl());
                jsonArray.put(urlObj);
            }
            obj.put("tsUrls", jsonArray);


            write = new OutputStreamWriter(new FileOutputStream(tsUrlFile.getAbsolutePath()), "UTF-8");

            write.write(obj.toString());

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (write != null) {
                try {
                    write.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 获取M3U8切片地址
     *
     * @return TS切片地址列表
     */
    public List<String> loadTsUrls() {
        List<String> tsUrlList = new ArrayList<>();

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(tsUrlFile.getAbsolutePath());

            // The buffer is sized from available() and filled by a single read.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);

            String content = new String(buffer, "UTF-8");
            JSONObject objForAll = new JSONObject(content);

            JSONArray jsonArray = objForAll.getJSONArray("tsUrls");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.opt(i);
                tsUrlList.add(obj.getString("ts_url"));
            }

        } catch (Exception e) {
            // Any read or JSON error is logged and the entries collected so far are returned, so a
            // missing file yields an empty list.
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return tsUrlList;
    }

}
