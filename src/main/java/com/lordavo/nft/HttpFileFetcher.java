/*
 * Downloads HTTP files into one local directory on a small thread pool, keyed by URL so that
 * overlapping requests for the same URL share a single download. create registers a TaskInfo in
 * tasks and submits a RunnableImpl wrapped in a FutureTask. The runnable writes to a ".tmp" file,
 * renames it, removes the task and posts a FileFetcheResponse to the Handler, which calls every
 * listener once per caller parameter map. pause, resume and destroy change the task status, which
 * the runnable checks before each attempt, and cancel futures or shut the pool down;
 * ensureExecutor rebuilds the pool on the next submit.
 */
package com.lordavo.nft;

import android.os.Handler;
import android.os.Message;

import com.lordavo.io.StreamUtil;
import com.lordavo.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * HTTP文件下载管理器，支持同时下载多个文件。
 * 下载过程中同时下载同一个文件，仅下载一次，相关回调共享下载结果。
 */
public class HttpFileFetcher {

    private static Logger logger = Logger.getLog(HttpFileFetcher.class);

    /**
     * Directory prefix for local files; create appends the URL's last path segment to it.
     */
    private String dir;
    /**
     * Built as a field initializer, so the no-argument Handler binds to the Looper of the thread
     * that constructs the fetcher, and listener callbacks run on that thread.
     */
    private Handler   handler         = new ResponseHandler();
    private ThreadPoolExecutor executor;
    /**
     * Active downloads keyed by URL. Entries leave on success, failure, rejection or destroy;
     * paused tasks stay so they can be resumed. The synchronized (tasks) blocks take the same lock
     * the Hashtable uses for its own methods.
     */
    private Map<String,TaskInfo>    tasks = new Hashtable<>();
    private List<IFileFetchListener> listeners = new ArrayList<>();

    /**
     * Payload posted from a worker to the handler; exception is set only when what is FAIL.
     */
    class FileFetcheResponse{
        static final int FAIL    = 1;
        static final int SUCCESS = 2;
        private int what;
        private TaskInfo taskInfo;
        private FetchException exception;
        FileFetcheResponse(int what,TaskInfo taskInfo,FetchException exception){
            this.what = what;
            this.taskInfo = taskInfo;
            this.exception = exception;
        }
    }

    /**
     * One download per URL. mapList holds each caller's parameter map so one download answers
     * several create calls. status goes to RUNNING when a worker starts and to PAUSED on pause or
     * destroy, and failRetry caps the number of attempts.
     */
    class TaskInfo{
        static final int PENDING = 1;
        static final int RUNNING = 2;
        static final int PAUSED  = 3;
        private List<Map> mapList = new ArrayList<>();
        private String fileUrl;
        private String filePath;
        private FutureTask futureTask;
        private int status  = PENDING;
        private int failRetry;

        TaskInfo(Map map,String fileUrl,String filePath,int failRetry){
            this.mapList.add(map);
            this.fileUrl = fileUrl;
            this.filePath = filePath;
            this.failRetry = failRetry;
        }
    }


    /**
     * @param dir  存放本地文件的目录。
     */
    public HttpFileFetcher(String dir){
        this.dir = dir;
    }

    class RunnableImpl implements Runnable{
        TaskInfo taskInfo;
        RunnableImpl(TaskInfo taskInfo){
            this.taskInfo = taskInfo;
        }

        @Override
        public void run() {
            // The check at the top of each attempt can then stop the loop only if pause or destroy
            // changed the status while the task was waiting or retrying.
            taskInfo.status = TaskInfo.RUNNING;
            int i;
            // failRetry is the total number of attempts. With 0 the loop never runs, and the
            // failure report below is sent at once.
            for(i=0;i<taskInfo.failRetry;i++){
                if(taskInfo.status != TaskInfo.RUNNING){
                    //已被暂停或销毁。
                    return;
                }
                InputStream is  = null;
                OutputStream os = null;
                HttpURLConnection httpURLConnection = null;
                try {
                    File file = new File(taskInfo.filePath);
                    if(!file.exists()){
                        file.createNewFile();
                    }
                    URL url = new URL(taskInfo.fileUrl);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    // Five-second limits; a timeout throws a SocketTimeoutException, which is an
                    // IOException, and so it uses up one attempt.
                    httpURLConnection.setConnectTimeout(1000 * 5);
                    httpURLConnection.setReadTimeout(1000 * 5);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    int responseCode = httpURLConnection.getResponseCode();
                    // Only 200 counts as success; any other code ends the task without a retry.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        is = httpURLConnection.getInputStream();
                        // FileOutputStream truncates the file, so each attempt and each resume
                        // starts from byte zero.
                        os = new FileOutputStream(file);
                        StreamUtil.streamCopy(is, os);
                        // Strips the ".tmp" suffix that create appended: "dir//a.png.tmp" becomes
                        // "dir//a.png".
                        int index = taskInfo.filePath.lastIndexOf(".");
                        String newName = taskInfo.filePath.substring(0, index);
                        // Updated before posting so listeners receive the renamed path.
                        taskInfo.filePath = newName;
                        file.renameTo(new File(newName));
                        // Removed before the post so that a later create for the same URL starts a
                        // fresh download instead of joining this finished one.
                        tasks.remove(taskInfo.fileUrl);
                        Message message = new Message();
                        message.obj = new FileFetcheResponse(FileFetcheResponse.SUCCESS,taskInfo,null);
                        handler.sendMessage(message);
                        if(logger.isDebugEnable()) {
                            logger.d("下载成功！fileUri=" + taskInfo.fileUrl + ";failRetry=" + i + ";filePath=" + taskInfo.filePath);
                        }
                        return;
                    }else{
                        is = httpURLConnection.getErrorStream();
                        String msg = "响应码错误！任务取消！responseCode="+responseCode+"FileURL="+taskInfo.fileUrl;
                        logger.e(msg);
                        tasks.remove(taskInfo.fileUrl);
                        Message message = new Message();
                        message.obj = new FileFetcheResponse(FileFetcheResponse.FAIL,taskInfo,new FetchException("响应码错误！任务取消！",-5));
                        handler.sendMessage(message);
                        return;
                    }
                }catch (IOException e){
                    logger.e("网络IO异常，重试！",e);
                    continue;
                }finally {
                    StreamUtil.close(is);
                    StreamUtil.close(os);
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
            // Reached only when every attempt threw, because each other exit from the loop
            // returns.
            if(i == taskInfo.failRetry) {
                logger.e("下载重试多次后，失败！任务取消！");
                tasks.remove(taskInfo.fileUrl);
                Message message = new Message();
                message.obj = new FileFetcheResponse(FileFetcheResponse.FAIL,taskInfo,FetchException.NETWORK);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 创建一个新的下载任务。如果该任务已提交但未完成(且不处于暂停状态)，则仅将报参map添加进当前下载任务的关注map列表中。
     *
     * @param param   用户自定义参数，当下载结束后，将自动回调。
     * @param fileUrl 文件远程路径。
     * @param failRetry  下载失败后的重试次数。
     */
    public void create(Map param, String fileUrl, int failRetry) {
        if(fileUrl == null){
            return;
        }
        TaskInfo taskInfo = tasks.get(fileUrl);
        // A paused task is replaced by a new TaskInfo holding only this param, so maps gathered by
        // the paused one are no longer notified.
        if(taskInfo == null || taskInfo.status == TaskInfo.PAUSED) {
            int index = fileUrl.lastIndexOf("/");
            if (index > 0) {
                String fileName = fileUrl.substring(index);
                String localPath = dir + "/" + fileName+".tmp";
                TaskInfo value = new TaskInfo(param, fileUrl, localPath,failRetry);
                ensureExecutor();
                // The FutureTask lets pause and destroy call cancel(true), which interrupts a
                // running worker; rejectTask also finds the task by comparing this object.
                FutureTask futureTask = new FutureTask(new RunnableImpl(value), null);
                value.futureTask = futureTask;
                // The task is put before execute because a rejection runs rejectTask inside
                // execute on this thread, and rejectTask must find the entry in tasks.
                tasks.put(fileUrl, value);
                executor.execute(futureTask);
            } else {
                logger.e("被下载的文件路径无效:" + fileUrl);
            }
        }else{
            // A map equal to one already listed is not added twice, so its callback fires once.
            if(!taskInfo.mapList.contains(param)) {
                taskInfo.mapList.add(param);
            }else{
                logger.w("重复的下载任务，仅增加回调！fileUri="+fileUrl);
            }
        }
    }

    /**
     * @see #create(Map map,String fileUrl,int failRetry)
     */
    public void create(Map map, String fileUrl){
        create(map,fileUrl,5);
    }

    /**
     * 暂停指定文件路径的下载。
     *
     * @see #resume(String fileUrl)
     * @param fileUrl 文件远程路径。
     */
    public synchronized void pause(String fileUrl) {
        // The task stays registered as PAUSED so resume(String) can restart it.
        TaskInfo taskInfo = tasks.get(fileUrl);
        if (taskInfo != null) {
            taskInfo.status = TaskInfo.PAUSED;
            if (taskInfo.futureTask != null) {
                taskInfo.futureTask.cancel(true);
            }
        }
        // Fires only when no tasks are registered at all; pausing a known task leaves it in tasks,
        // so it does not fire for that task.
        if (tasks.isEmpty() && executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
    }

    /**
     * 继续指定文件路径的下载。
     *
     * @see #pause(String fileUrl)
     * @param fileUrl 文件远程路径。
     */
    public synchronized void resume(String fileUrl) {
        // Does nothing unless fileUrl is a registered task.
        TaskInfo taskInfo = tasks.get(fileUrl);
        if (taskInfo == null) {
            return;
        }
        ensureExecutor();
        // A new FutureTask is needed because a cancelled one cannot run again.
        FutureTask futureTask = new FutureTask(new RunnableImpl(taskInfo), null);
        taskInfo.futureTask = futureTask;
        // PENDING lasts until a worker picks the task up and sets RUNNING.
        taskInfo.status = TaskInfo.PENDING;
        executor.execute(futureTask);
    }

    /**
     * 丢弃执行中或暂停中的指定文件路径文件的下载。
     *
     * @param fileUrl 文件远程路径。
     */
    public synchronized void destroy(String fileUrl) {
        // Removed first, so later resume calls find nothing; PAUSED stops the worker before its
        // next attempt.
        TaskInfo taskInfo = tasks.remove(fileUrl);
        if(taskInfo != null) {
            taskInfo.status = TaskInfo.PAUSED;
            if (taskInfo.futureTask != null) {
                taskInfo.futureTask.cancel(true);
            }
        }
        if (tasks.isEmpty() && executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
    }

    /**
     * 暂停所有下载任务 。
     */
    public synchronized void pause(){
        if(!tasks.isEmpty()){
            for(TaskInfo taskInfo:tasks.values()){
                taskInfo.status = TaskInfo.PAUSED;
            }
        }
        // shutdownNow interrupts running workers and drops queued ones; tasks stay registered as
        // PAUSED for resume().
        if(executor != null && !executor.isShutdown()){
            executor.shutdownNow();
        }
    }

    /**
     * 继续所有下载任务。
     */
    public synchronized void resume(){
        if(!tasks.isEmpty()){
            // A copy is needed because a rejection inside execute calls rejectTask, which removes
            // entries from tasks during this loop.
            Collection<TaskInfo> taskInfos = new ArrayList<>(tasks.values());
            ensureExecutor();
            for(TaskInfo taskInfo:taskInfos){
                // Only PAUSED tasks restart; PENDING or RUNNING ones are left alone.
                if(taskInfo.status != TaskInfo.PAUSED){
                    continue;
                }
                FutureTask futureTask = new FutureTask(new RunnableImpl(taskInfo), null);
                taskInfo.futureTask = futureTask;
                taskInfo.status = TaskInfo.PENDING;
                executor.execute(futureTask);
            }
        }
    }

    /**
     * 隐式确认调用，以丢弃正在执行或等待执行的任务。也可不调用。
     */
    public void destroy(){
        synchronized (tasks) {
            for(TaskInfo taskInfo:tasks.values()){
                taskInfo.status = TaskInfo.PAUSED;
            }
        }
        if(executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        // Clearing listeners means responses already posted to the handler reach no one.
        tasks.clear();
        listeners.clear();
    }

    /**
     * 增加一个下载结束回调方法。
     */
    public void addFileFetchListener(IFileFetchListener l){
        listeners.add(l);
    }

    /**
     * 移除一个回调方法。
     */
    public void delFileFetchListener(IFileFetchListener l){
        listeners.remove(l);
    }

    /**
     * Called before every submit, since pause and destroy shut the pool down and a shut-down pool
     * would reject all work.
     */
    private void ensureExecutor(){
        if(executor == null || executor.isShutdown()) {
            // Up to 5 threads run tasks at once and idle threads end after 10 seconds; up to 128
            // tasks wait in the queue. A rejected task is dropped and reported as failed.
            executor = new ThreadPoolExecutor(5, 5, 10L, TimeUnit.SECONDS, new ArrayBlockingQueue(128), new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    logger.e("网络任务忙！下载任务被拒绝！");
                    rejectTask(r);
                }
            });
            executor.allowCoreThreadTimeOut(true);
        }
    }

    /**
     * Runs on the thread that called execute. It finds the owner of the rejected FutureTask by
     * identity, unregisters it, and reports FAIL with the shared NETWORK exception.
     */
    private void rejectTask(Runnable r){
        TaskInfo rejected = null;
        synchronized (tasks) {
            for(TaskInfo taskInfo:tasks.values()){
                if(taskInfo.futureTask == r){
                    rejected = taskInfo;
                    break;
                }
            }
        }
        if(rejected != null){
            tasks.remove(rejected.fileUrl);
            Message message = new Message();
            message.obj = new FileFetcheResponse(FileFetcheResponse.FAIL,rejected,FetchException.NETWORK);
            handler.sendMessage(message);
        }
    }


    class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            if(obj instanceof FileFetcheResponse){
                FileFetcheResponse resp =  (FileFetcheResponse) obj;
                TaskInfo taskInfo = resp.taskInfo;
                FetchException exception = resp.exception;
                List<Map> param = taskInfo.mapList;
                String fileUrl  = taskInfo.fileUrl;
                String filePath = taskInfo.filePath;
                int what = resp.what;

                // Each listener gets one call per stored map: two listeners and three maps give
                // six callbacks. A null map passed to create is stored, so it produces a call with
                // null.
                for(IFileFetchListener listener:listeners){
                    switch (what){
                        case FileFetcheResponse.FAIL:
                            if(param != null && param.size() != 0){
                                for(Map p:param){
                                    listener.onFail(p,fileUrl,exception);
                                }
                            }else{
                                listener.onFail(null,fileUrl,exception);
                            }
                            break;

                        case FileFetcheResponse.SUCCESS:
                            if(param != null && param.size() != 0){
                                for(Map p:param){
                                    listener.onSuccess(p,fileUrl,filePath);
                                }
                            }else{
                                listener.onSuccess(null,fileUrl,filePath);
                            }
                            break;
                    }
                }
            }
        }
    }
}
