/*
 * Downloads an update APK from the static DownloadUrl into /sdcard/download, with a file name that
 * carries AppVersion, and then opens the system installer. onCreate starts a MyAsyncTask. Its
 * background step asks the server for the length, reuses an existing file of that exact size, and
 * otherwise splits the range into three blocks. Each block is fetched in parallel by a
 * blockDownloadThread into its own numbered temp file, and the temp files are then merged. The
 * threads and the task share readLength and totalLength. The task polls them every 100 ms and
 * posts codes to progressHandler, which updates the views on the main thread, while a
 * CountDownLatch tells the task when every block has ended.
 */
package com.galravia.sdk.tgame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

public class UpdateActivity extends Activity {
    /**
     * Must be set before the activity starts; if it is null or blank, onCreate only shows a toast
     * and downloads nothing.
     */
    public static String DownloadUrl = "";

    /**
     * Part of the saved file name, and used by initDir to decide which earlier update files to
     * delete.
     */
    public static String AppVersion = "";

    private ProgressBar progress;

    private TextView mTxtView;

    private String mSavePath = "/sdcard/download";
    private String mFileName = "hqg_update.apk";
    /**
     * Only the initial value; onCreate rebuilds it once AppVersion is in the file name.
     */
    private String mFullSavePath = mSavePath + "/" + mFileName;
    /**
     * Percent from 0 to 100, written by the background task and read by progressHandler.
     */
    private int mCurProgress;
    /**
     * True only when the saved file's length matched totalLength, which lets onRestart open the
     * installer again.
     */
    private boolean downlaodEnd = false;

    private MyAsyncTask downloadTask;
    /**
     * Bytes received across all blocks, counting bytes already in resumed temp files; totalLength
     * is the Content-Length of the probe request.
     */
    int readLength = 0;
    int totalLength = 0;

    /**
     * Created while the activity is built, so it runs on the main thread: 0 means progress, 1
     * means finished, 2 means timeout and 3 means a download error.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 进度更新
                    progress.setProgress(mCurProgress);
                    setTitle("正在下载 (" + mCurProgress + "%)");
                    // Integer division by 1024, so 5,000,000 of 10,000,000 bytes shows
                    // "4882KB/9765KB".
                    mTxtView.setText(readLength / 1024 + "KB/" + totalLength / 1024 + "KB");
                    break;
                case 1:// 下载结束
                    progress.setProgress(totalLength);
                    break;
                case 2:// 连接超时
                    Toast.makeText(UpdateActivity.this, "连接超时,请检查网络", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:// 下载异常
                    Toast.makeText(UpdateActivity.this, "下载异常，请检查网络连接或者磁盘空间是否足够，并退出重新下载", Toast.LENGTH_LONG)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int updateViewID = getResID("update_activity", "layout");
        setContentView(updateViewID);
        progress = (ProgressBar) findViewById(getResID("download_progress_bar", "id"));
        mTxtView = (TextView) findViewById(getResID("download_progress", "id"));
        mFileName = "hqg_update_" + AppVersion + ".apk";
        mFullSavePath = mSavePath + "/" + mFileName;

        if (DownloadUrl != null && !DownloadUrl.trim().isEmpty()) {
            // An AsyncTask can be executed only once, so a new task is needed for each activity
            // instance.
            if (downloadTask == null) {
                downloadTask = new MyAsyncTask();
            }
            downloadTask.execute(DownloadUrl);
        } else {
            Toast.makeText(this, "无法获取更新地址，请重试", Toast.LENGTH_SHORT).show();
        }

        final Window window = getWindow();
        // Keeps the screen awake while the download runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back, for example after leaving the installer, installation is
        // offered again if the finished file is still there.
        if (downlaodEnd) {
            File file = new File(mFullSavePath);
            if (file.exists()) {
                installAPK();
            }
        }
    }

    /**
     * Downloads one byte range into its own temp file, appending to it, and counts down the task's
     * latch when it ends.
     */
    class blockDownloadThread extends Thread {
        private long startPosition;
        private long endPosition;
        private String urlStr;

        private MyAsyncTask callObj;
        private File tempFile = null;

        public blockDownloadThread(MyAsyncTask obj, long startPosition, long endPosition, String urlStr, int id) {
            this.callObj = obj;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
            this.urlStr = urlStr;

            try {
                // Temp names add the block index to the full path, giving ".apk0", ".apk1" and
                // ".apk2".
                tempFile = new File(mFullSavePath + id);
                if (!tempFile.exists()) {
                    tempFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 断点续传：从已下载的临时文件末尾继续
            long len = tempFile.length();
            // If block 1 starts at 3,333,333 and its temp file already holds 1,000,000 bytes, the
            // request resumes at 4,333,333 and those bytes count as already read.
            readLength += len;
            this.startPosition += len;
        }

        @Override
        public void run() {
            try {
                if (tempFile != null) {
                    // A block that is already complete returns here; the finally still counts down
                    // the latch.
                    if (this.startPosition >= this.endPosition) {
                        return;
                    }
                    URL url = new URL(this.urlStr);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setAllowUserInteraction(true);
                    conn.setRequestMethod("GET");// 设置获取信息的方式
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("User-Agent", "NetFox");
                    // Asks for only this block's bytes, from startPosition to endPosition.
                    conn.setRequestProperty("Range", "bytes=" + this.startPosition + "-" + this.endPosition); // 设置获取实体数据的范围
                    InputStream inputStream = conn.getInputStream();
                    // Opens in append mode, so resumed bytes follow those already in the temp
                    // file.
                    BufferedOutputStream bfs = new BufferedOutputStream(new FileOutputStream(tempFile.getPath(), true));
                    conn.connect();
                    // An HTTP status of 400 or more posts code 3, and nothing is written for this
                    // block.
                    if ((conn.getResponseCode() >= 400) || (inputStream == null)) {
                        synchronized (callObj.lock) {
                            progressHandler.sendEmptyMessage(3);
                        }
                    } else {
                        long count = 0;
                        byte buf[] = new byte[1024];
                        while (true) {
                            int len = inputStream.read(buf);
                            if (len == -1)
                                break;
                            bfs.write(buf, 0, len);
                            count++;
                            synchronized (callObj.lock) {
                                // The total is updated under the task's lock after each read of up
                                // to 1024 bytes.
                                readLength += len;
                            }

                            if ((count % 10) == 0) {
                                bfs.flush();
                            }
                        }
                    }
                    conn.disconnect();
                    bfs.flush();
                    bfs.close();
                    inputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
                progressHandler.sendEmptyMessage(3);
            } finally {
                // Counted down in finally so the latch reaches zero on success, early return or
                // error; otherwise the wait loop in doInBackground would never end.
                this.callObj.threadsSignal.countDown();
            }
        }
    }

    public class MyAsyncTask extends AsyncTask<String, Integer, Object> {
        /**
         * The number of parallel blocks, temp files and latch counts; doInBackground sets it back
         * to 3.
         */
        private int threadNum = 3;
        private byte[] lock = new byte[1];
        /**
         * Made again for each download with a count of threadNum, before any thread starts.
         */
        private CountDownLatch threadsSignal;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("ZHou", "begin");
        }

        /**
         * Makes sure the folder exists and removes update files from other versions, while temp
         * and complete files for AppVersion stay so a download can resume.
         */
        protected void initDir() {
            File tmpFile = new File(mSavePath);
            if (!tmpFile.exists()) {// 如果临时目录不存在，先创建目录
                tmpFile.mkdir();
            }
            File[] files = tmpFile.listFiles();
            for (int i = 0; i < files.length; i++) { // 删除其他版本的更新文件
                String strtemp = files[i].getName();
                if (strtemp.contains("hqg_update_") && !strtemp.contains(AppVersion)) {
                    files[i].delete();
                }
            }
        }

        /**
         * 合并下载任务分解产生的几个文件
         * 
         * @param tempFiles
         * 待处理的文件列表
         * @return 由这些文件合并后的最终文件
         * @throws IOException
         */
        protected File mergeFiles(File[] tempFiles) throws IOException {
            // Block 0 is renamed to the final path, and blocks 1 to threadNum-1 are then appended
            // in order and deleted, so the byte order of the file follows the block order.
            tempFiles[0].renameTo(new File(mFullSavePath));
            File file = new File(mFullSavePath);
            BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file, true));
            for (int i = 1; i < threadNum; i++) {
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(tempFiles[i]));
                byte[] b = new byte[4096];
                int len = 0;
                int blockCount = 0;
                while ((len = in.read(b)) != -1) {
                    blockCount++;
                    outStream.write(b, 0, len);
                    if ((blockCount % 10) == 0) {
                        outStream.flush();
                    }
                }
                in.close();
                outStream.flush();
                tempFiles[i].delete();
            }
            outStream.flush();
            outStream.close();
            return file;
        }

        @Override
        protected Object doInBackground(String... params) {// 进行异步处理的方法
            super.onProgressUpdate(0);// 初始化操作
            initDir(); // 初始化目录
            threadNum = 3; // 重置线程计数
            // Cleared before the thread constructors add the sizes of their existing temp files.
            readLength = 0;// 已经下载的长度
            File file = null;
            progressHandler.sendEmptyMessage(0); // 调用进度条更新函数
            try {
                String urlStr = params[0].toString();

                URL url = new URL(urlStr); // 创建url对象
                HttpURLConnection conn = (HttpURLConnection) url.openConnection(); // 根据url创建连接
                conn.setAllowUserInteraction(true);
                conn.setRequestMethod("GET");// 设置获取信息的方式
                conn.setReadTimeout(5000);
                conn.setRequestProperty("User-Agent", "NetFox");
                // A probe request used only to read the total length.
                conn.setRequestProperty("Range", "bytes=0-");// 设置获取实体数据的范围

                // 获得文件的长度
                conn.connect();
                totalLength = conn.getContentLength();
                conn.disconnect();

                file = new File(mFullSavePath);

                // 判断本地APK文件是否存在，如果存在直接安装，如果不存在则走下载流程
                if (file.exists()) {
                    // A file whose size already equals the server length is returned at once and
                    // shown as 100%.
                    if (totalLength == file.length()) { // 如果存在且长度与服务器上保持一致则直接返回
                        readLength = totalLength;
                        mCurProgress = 100;
                        progressHandler.sendEmptyMessage(0);
                        return file;
                    } else { // 文件存在不一致则删除原文件，进入下载流程
                        file.delete();
                    }
                }

                // 这里是下载部分，分段多线程去请求下载对应文件
                threadsSignal = new CountDownLatch(threadNum);
                // For 10,000,000 bytes each block is 3,333,333 long: block 0 covers 0 to
                // 3,333,332, block 1 covers 3,333,333 to 6,666,665, and the last block runs from
                // 6,666,666 to totalLength.
                long blockLength = totalLength / threadNum;
                blockDownloadThread[] downloadList = new blockDownloadThread[threadNum];
                for (int i = 0; i < threadNum; i++) {
                    long startPos = i * blockLength;
                    long endPos;
                    if (i == threadNum - 1) {
                        endPos = totalLength;
                    } else {
                        endPos = (i + 1) * blockLength - 1;
                    }
                    downloadList[i] = new blockDownloadThread(MyAsyncTask.this, startPos, endPos, urlStr, i);
                    downloadList[i].start();
                }

                // 进行等待,同时更新进度条
                while (threadsSignal.getCount() > 0) {
                    // For example, 5,000,000 of 10,000,000 bytes read gives 50.
                    mCurProgress = (int) ((readLength / ((float) totalLength)) * 100);
                    progressHandler.sendEmptyMessage(0);
                    Thread.sleep(100);
                }
                // Returns at once, because the loop above exits only when the count is already
                // zero.
                threadsSignal.await();
                progressHandler.sendEmptyMessage(0);

                // 进行文件合并和更新
                File[] streamList = new File[threadNum];
                for (int i = 0; i < threadNum; i++) {
                    streamList[i] = downloadList[i].tempFile;
                }
                // The temp files are collected in block order so the merge rebuilds the bytes in
                // sequence.
                file = mergeFiles(streamList);
                return file;

            } catch (IOException e) {
                // Whatever is returned is checked against totalLength in onPostExecute, so an
                // incomplete file is not installed.
                progressHandler.sendEmptyMessage(3);
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return file;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {// 更新进度条
            super.onProgressUpdate(values);
            if ((progress != null)) {
                progress.setProgress(values[0]);
            }
            Log.d("ZHou", "progress:" + values[0].toString());
            if (progress != null) {
                Log.d("ZHou", "bar progress:" + progress.getProgress());
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // 下载失败或不完整时不安装
            downlaodEnd = result != null && ((File) result).length() == totalLength;
            Log.d("ZHou", "end");
            progressHandler.sendEmptyMessage(1);
            if (downlaodEnd) {
                installAPK();// 启动安装
            }
        }
    }

    public int getResID(String resName, String resType) {
        // Looks resources up by name at run time; the result is 0 when no such resource exists.
        int resId = getResources().getIdentifier(resName, resType, this.getPackageName());
        if (resId <= 0) {
            Log.i("unity", "找不到资源" + resName);
        } else {
            Log.i("unity", "资源ID : " + resName + resId);
        }
        return resId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { // 屏蔽点击事件
        return false;
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
        return;
    }

    private void installAPK() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the saved APK with the package-archive MIME type, so the system installer handles
        // it.
        intent.setDataAndType(Uri.fromFile(new File(mFullSavePath)), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
