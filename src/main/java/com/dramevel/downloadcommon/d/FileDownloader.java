/*
 * Downloads one file over HTTP with resume support and reports progress and outcome to a
 * DownloadListener. start() skips work when the final file exists, otherwise preallocates a .tmp
 * file at the expected size, reads the last saved byte offset from a .cache file, and asks
 * HttpManager for the range from that offset to the total length. The response callback streams
 * the body into the .tmp file at that offset, rewriting the offset in the cache after each 4 KiB
 * chunk; at the end the cache is deleted and the .tmp file is renamed to the final name. stop()
 * sets a flag the loop checks between chunks.
 */
package com.dramevel.downloadcommon.d;

import com.dramevel.downloadcommon.c.DownloadListener;
import com.dramevel.downloadcommon.module.ErrorCodes;
import com.dramevel.downloadcommon.module.FilePoint;
import com.dramevel.downloadcommon.utils.HttpManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * FileDownloader 文件下载管理
 */
public class FileDownloader {

  private HttpManager helper;

  /**
   * Set by stop(); the read loop checks it before writing each chunk, then returns keeping the
   * .cache file for a later resume.
   */
  private boolean stopped;

  private boolean aborted;

  private boolean running = false;

  private DownloadListener listener;

  private long downloaded;

  /**
   * Opened in rwd mode so each offset rewrite reaches the storage device synchronously before the
   * next chunk.
   */
  private RandomAccessFile cacheAccess = null;

  private FilePoint filePoint;

  private File cacheFile;

  private File tempFile;

  private String url;

  private String token;

  private long totalLength;

  /**
   * @param filePoint 必选
   */
  public FileDownloader(FilePoint filePoint, String token, DownloadListener listener) {
    AppMethodBeat.i(25567);
    this.filePoint = filePoint;
    this.listener = listener;
    this.helper = HttpManager.getInstance();
    // The request address comes from filePoint.getName(), while the local file names below come
    // from filePoint.getUrl().
    this.url = filePoint.getName();
    this.totalLength = filePoint.getSize();
    this.token = token;
    AppMethodBeat.o(25567);
  }

  public void start() {
    AppMethodBeat.i(25568);
    // With a listener set, a final file already present counts as done: its length is reported as
    // progress, then finish, and nothing is requested.
    File finalFile = new File(filePoint.getPath(), filePoint.getUrl());
    if (finalFile.exists() && listener != null) {
      listener.onProgress(finalFile.length());
      listener.onFinish();
      AppMethodBeat.o(25568);
      return;
    }

    // 写文件操作
    running = true;
    tempFile = new File(filePoint.getPath(), filePoint.getUrl() + ".tmp");
    // When mkdirs fails the error is reported and start returns without opening files or
    // requesting.
    if (!tempFile.getParentFile().exists()) {
      if (!tempFile.getParentFile().mkdirs()) {
        reset();
        if (listener != null) {
          listener.onError(ErrorCodes.ERROR_CREATE_FILE, new Exception("创建文件失败"));
        }
        AppMethodBeat.o(25568);
        return;
      }
    }

    long resumeOffset = 0;
    try {
      RandomAccessFile tempAccess = new RandomAccessFile(tempFile, "rw");
      // Preallocating the full size lets chunks land at any offset; the handle is closed here and
      // the callback reopens the file.
      tempAccess.setLength(totalLength);
      tempAccess.close();
      cacheFile = new File(filePoint.getPath(), filePoint.getUrl() + ".cache");
      cacheAccess = new RandomAccessFile(cacheFile, "rwd");
      if (cacheFile.exists()) {
        // Only the first line is read as the saved offset; a new or empty cache gives null or an
        // empty string, so the download starts at 0.
        String savedOffset = cacheAccess.readLine();
        if (savedOffset != null && !"".equals(savedOffset)) {
          try {
            // The cache holds the resume offset as decimal text; unparsable text falls back to
            // offset 0.
            resumeOffset = Long.parseLong(savedOffset);
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
        }
      }
    } catch (FileNotFoundException ex) {
      reset();
      if (listener != null) {
        listener.onError(ErrorCodes.ERROR_FILE_ACCESS, ex);
      }
      AppMethodBeat.o(25568);
      return;
    } catch (IOException ex) {
      reset();
      if (listener != null) {
        listener.onError(ErrorCodes.ERROR_FILE_ACCESS, ex);
      }
      AppMethodBeat.o(25568);
      return;
    }

    final long finalDownloaded = resumeOffset;
    try {
      // The request covers resumeOffset up to totalLength; failures surface as onFailure with
      // ERROR_REQUEST or as a thrown IOException with ERROR_IO.
      helper.requestRange(url, token, resumeOffset, totalLength, new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            AppMethodBeat.i(25566);
            reset();
            if (listener != null) {
              listener.onError(ErrorCodes.ERROR_REQUEST, e);
            }
            AppMethodBeat.o(25566);
          }

          @Override
          public void onResponse(Call call, Response response) {
            AppMethodBeat.i(25565);
            // Only a 206 partial-content reply is accepted; any other status closes the body,
            // resets the flags and reports an error to the listener.
            if (response.code() != 206) {
              closeAll(response.body());
              reset();
              if (listener != null) {
                listener.onError(ErrorCodes.ERROR_REQUEST, new IOException("Unexpected response code " + response.code()));
              }
              AppMethodBeat.o(25565);
              return;
            }

            InputStream is = null;
            RandomAccessFile oSavedFile = null;
            try {
              is = response.body().byteStream();
              oSavedFile = new RandomAccessFile(tempFile, "rw");
              oSavedFile.seek(finalDownloaded);
              byte[] buff = new byte[1024 * 4];
              int len, downloadSize = 0;
              while ((len = is.read(buff)) > 0) {
                if (aborted) {
                  closeAll(oSavedFile, cacheAccess, is, response.body());
                  deleteFiles(cacheFile);
                  reset();
                  downloaded = 0;
                  AppMethodBeat.o(25565);
                  return;
                }
                // A stop closes every stream and resets the flags but leaves the .tmp and .cache
                // files, so the next start() resumes; the listener is told through onStart.
                if (stopped) {
                  closeAll(oSavedFile, cacheAccess, is, response.body());
                  reset();
                  if (listener != null) {
                    listener.onStart();
                  }
                  AppMethodBeat.o(25565);
                  return;
                }
                oSavedFile.write(buff, 0, len);
                downloadSize += len;
                // 当前累计下载量
                long downloaded = finalDownloaded + downloadSize;
                if (cacheAccess != null) {
                  cacheAccess.seek(0);
                  // The decimal text is rewritten at offset 0 without truncation; within one run
                  // the count only grows, so each new text covers the previous one.
                  cacheAccess.write((downloaded + "").getBytes("UTF-8"));
                  FileDownloader.this.downloaded = downloaded;
                  if (listener != null) {
                    listener.onProgress(FileDownloader.this.downloaded);
                  }
                } else {
                  // Without an open cache the offset cannot be saved, so the loop ends through the
                  // FileNotFoundException handler, which reports ERROR_FILE_ACCESS.
                  FileNotFoundException e = new FileNotFoundException();
                  AppMethodBeat.o(25565);
                  throw e;
                }
              }

              // End of stream: the cache is closed before deletion, and the .tmp file takes the
              // final name that start() checks for.
              closeAll(oSavedFile, cacheAccess, is, response.body());
              deleteFiles(cacheFile);
              tempFile.renameTo(new File(filePoint.getPath(), filePoint.getUrl()));
              reset();
              if (listener != null) {
                listener.onFinish();
              }
            } catch (FileNotFoundException ex) {
              closeAll(oSavedFile, cacheAccess, is, response.body());
              reset();
              if (listener != null) {
                listener.onError(ErrorCodes.ERROR_FILE_ACCESS, ex);
              }
            } catch (UnsupportedEncodingException ex) {
              closeAll(oSavedFile, cacheAccess, is, response.body());
              reset();
              if (listener != null) {
                listener.onError(ErrorCodes.ERROR_ENCODING, ex);
              }
            } catch (IOException ex) {
              closeAll(oSavedFile, cacheAccess, is, response.body());
              reset();
              if (listener != null) {
                listener.onError(ErrorCodes.ERROR_IO, ex);
              }
            }
            AppMethodBeat.o(25565);
          }
        });
    } catch (IOException ex) {
      reset();
      if (listener != null) {
        listener.onError(ErrorCodes.ERROR_IO, ex);
      }
    }
    AppMethodBeat.o(25568);
  }

  /**
   * Closes the given items in order, skipping nulls; an IOException ends the loop at that item,
   * resets the flags and is reported as ERROR_IO.
   */
  private void closeAll(Closeable... closeable) {
    AppMethodBeat.i(25569);
    try {
      for (Closeable c : closeable) {
        if (c != null) {
          c.close();
        }
      }
    } catch (IOException ex) {
      reset();
      if (listener != null) {
        listener.onError(ErrorCodes.ERROR_IO, ex);
      }
    } finally {
      for (int i = 0; i < closeable.length; i++) {
        closeable[i] = null;
      }
    }
    AppMethodBeat.o(25569);
  }

  public void stop() {
    this.stopped = true;
  }

  /**
   * Called on every exit path of start() and its callback so a later start() begins with clear
   * flags.
   */
  private void reset() {
    this.stopped = false;
    this.aborted = false;
    this.running = false;
  }

  private void deleteFiles(File... file) {
    AppMethodBeat.i(25570);
    for (File f : file) {
      if (f != null) {
        f.delete();
      }
    }
    AppMethodBeat.o(25570);
  }

}
