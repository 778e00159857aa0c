/*
 * Queues requests to composite a list of layer images into one transparent canvas bitmap and hands
 * the finished bitmap to each request's receiver. Tasks wait in taskQueue; startNextTask takes one
 * only when no task is current, prepares the canvas and copies the task's layers into layerQueue,
 * and loadCurrentLayer then pulls one layer at a time and asks the image loader for its article
 * URL. drawLayerBitmap paints a returned image only if it still belongs to the current task and
 * layer, and an empty layerQueue means the canvas is delivered. Canvas and bitmap are static and
 * reused by every task, so a receiver's bitmap is cleared when the next task starts.
 */
package com.calmelin.swackett;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.calmelin.swackett.models.PeepBBox;
import com.calmelin.swackett.models.PeepLayer;
import com.calmelin.swackett.ui.PeepView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;

import java.util.Iterator;
import java.util.List;

import unnamed.ImageLoadTask;
import unnamed.LayerLoadListener;
import unnamed.LoadLayerRunnable;

public class PeepLoaderManager {
    private final static String logTag = PeepLoaderManager.class.getSimpleName();

    /**
     * Set by the private constructor itself, so getInstance only has to construct once;
     * getInstance is not synchronized.
     */
    private static PeepLoaderManager instance = null;
    /**
     * Pending tasks in arrival order: requestPeepBitmap puts at the tail and startNextTask polls
     * from the head.
     */
    private LinkedBlockingDeque<PeepLoaderTask> taskQueue = new LinkedBlockingDeque<PeepLoaderTask>();

    /**
     * The task being composited; it has already been polled, so it is never in taskQueue and
     * findTask cannot see it.
     */
    private PeepLoaderTask currentTask = null;
    /**
     * The layer whose image is being awaited; it becomes null once layerQueue is exhausted, which
     * resumeLoader uses to tell that a delayed task has finished delivering.
     */
    private PeepLayer currentLayer = null;
    /**
     * The layers of currentTask not yet requested, refilled from the task's list whenever
     * composition starts over.
     */
    private LinkedBlockingDeque<PeepLayer> layerQueue = new LinkedBlockingDeque<PeepLayer>();

    private static Canvas canvas;
    private static Bitmap canvasBitmap;
    private Paint paint;

    public static PeepLoaderManager getInstance(){
        if(instance == null) {
            new PeepLoaderManager();
        }
        return instance;
    }

    private PeepLoaderManager() {
        instance = this;
    }

    /**
     * Acts only when no task is current, or the current one is delayedResume, and no layer is
     * awaited. Example: delayed task 5 has delivered and currentLayer is null, so resumeLoader(5)
     * drops it and starts the next; resumeLoader(6) at that moment calls startNextTask, which does
     * nothing because task 5 is still current.
     */
    public synchronized void resumeLoader(int index) {
        if(currentTask == null || currentTask.delayedResume) {
            if(currentLayer == null){
                if(currentTask != null && currentTask.index == index){
                    currentTask = null;
                    currentLayer = null;

                    startNextTask();
                } else {
                    startNextTask();
                }
            }
        }
    }

    /**
     * Linear scan of the waiting tasks; returns the first with that index, or null.
     */
    public synchronized PeepLoaderTask findTask(int index){
        PeepLoaderTask task = null;
        Iterator<PeepLoaderTask> iterator = taskQueue.iterator();
        while(iterator.hasNext()){
            PeepLoaderTask tsk = iterator.next();
            if(tsk.index == index){
                task = tsk;
                break;
            }
        }
        return task;
    }

    /**
     * Indexes of 0 or below are skipped. Each index is removed from the queue and, if it is the
     * current task, that task is dropped; the next task starts only once, after the whole list is
     * handled.
     */
    public void cancelTask(int[] indexes){
        synchronized (this){
            boolean startNewTask = false;
            for(int index : indexes) {
                if (index > 0) {
                    PeepLoaderTask task = findTask(index);
                    if(task != null){
                        taskQueue.remove(task);
                    }
                    if(currentTask != null) {
                        if (currentTask.index == index) {
                            currentTask = null;
                            currentLayer = null;
                            startNewTask = true;
                        }
                    }
                }
            }
            if(startNewTask) {
                startNextTask();
            }
        }
    }

    /**
     * Size is the PeepView layout size times scaleFactor, rounded up, so a scale of 1.5 on a
     * layout 320 wide gives 480. The old bitmap is kept when it is still live and exactly that
     * size; otherwise it is recycled and replaced. Returns false when allocation throws or runs
     * out of memory.
     */
    public static synchronized boolean createBitmap(float scaleFactor) {
        int width = (int)Math.ceil(PeepView.PEEP_WIDTH * scaleFactor);
        int height = (int)Math.ceil(PeepView.PEEP_HEIGHT * scaleFactor);
        if(canvasBitmap == null || canvasBitmap.isRecycled() || canvasBitmap.getWidth() != width || canvasBitmap.getHeight() != height) {
            try {
                if (canvasBitmap != null) {
                    canvasBitmap.recycle();
                }
                canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(canvasBitmap);
            } catch (Exception | OutOfMemoryError e) {
                return false;
            }
        }
        // Wipes everything from the previous task, including a bitmap that was reused rather than
        // reallocated.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        return true;
    }

    /**
     * Returns the new task's index, or -1 if queueing is interrupted. Because startNextTask runs
     * at once on this thread, a task with an empty layer list and no delayedResume has its
     * receiver called before this method returns.
     */
    public int requestPeepBitmap(Context context, List<PeepLayer> layers, float scaleFactor, PeepLoaderReceiver callback, boolean delayedResume) {
        synchronized (this) {
            PeepLoaderTask task = new PeepLoaderTask();
            task.layers = layers;
            task.callback = callback;
            task.scaleFactor = scaleFactor;
            task.context = context;
            task.delayedResume = delayedResume;

            try {
                taskQueue.put(task);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return -1;
            }
            startNextTask();
            return task.index;
        }
    }

    /**
     * Static accessors expose private state and steps to other code; getCurrentTask,
     * clearCurrentTask and getCurrentLayer take no lock.
     */
    public static PeepLoaderTask getCurrentTask(PeepLoaderManager manager) {
        return manager.currentTask;
    }

    public static void clearCurrentTask(PeepLoaderManager manager) {
        manager.currentTask = null;
    }

    public static PeepLayer getCurrentLayer(PeepLoaderManager manager) {
        return manager.currentLayer;
    }

    public static void startNextTaskOf(PeepLoaderManager manager) {
        manager.startNextTask();
    }

    /**
     * Does nothing while a task is current. A delayedResume task starts loading on a new thread;
     * any other task loads its first layer synchronously on the calling thread, still holding the
     * monitor.
     */
    private void startNextTask(){
        synchronized (this){
            if (currentTask == null) {
                currentTask = taskQueue.poll();
                if (currentTask != null) {
                    if(paint == null) {
                        paint = new Paint();
                    }
                    createBitmap(currentTask.scaleFactor);

                    // Clearing first drops layers left over from a task that was cancelled
                    // mid-way.
                    layerQueue.clear();
                    layerQueue.addAll(currentTask.layers);

                    if(currentTask.delayedResume){
                        new Thread(new LoadLayerRunnable(this)).start();
                    } else {
                        loadCurrentLayer();
                    }
                }
            }
        }
    }

    /**
     * A missing receiver, or one that throws, ends the task if it is still current and starts the
     * next; a normal return leaves currentTask as it is for loadCurrentLayer to settle.
     */
    private synchronized void deliverResult(PeepLoaderTask task, Bitmap resultBitmap){
        synchronized (this) {
            if (task == null || task.callback == null) {
                if (task == currentTask) {
                    currentTask = null;
                    startNextTask();
                }
            } else {
                try {
                    task.callback.onLoadedSlot(resultBitmap, null);
                } catch (Throwable e) {
                    if (task == currentTask) {
                        currentTask = null;
                        startNextTask();
                    }
                }
            }
        }
    }

    public static void loadCurrentLayerOf(PeepLoaderManager manager) {
        manager.loadCurrentLayer();
    }

    /**
     * Each call handles one step. It either delivers the finished canvas or requests one layer
     * image, and the listener built here carries task and layer so a late result can be matched.
     */
    private void loadCurrentLayer() {
        synchronized (this){
            try {
                if (currentTask == null) {
                    startNextTask();
                } else {
                    // A missing or recycled canvas loses everything drawn so far, so composition
                    // restarts from the task's first layer.
                    if (canvasBitmap == null || canvasBitmap.isRecycled()) {
                        createBitmap(currentTask.scaleFactor);

                        layerQueue.clear();
                        layerQueue.addAll(currentTask.layers);
                    }

                    // Null here means every layer has been requested and drawn, so the canvas is
                    // complete.
                    currentLayer = layerQueue.poll();

                    if (currentLayer == null) {
                        // A receiver that throws has its task ended and the next one started already.
                        PeepLoaderTask task = currentTask;
                        deliverResult(task, canvasBitmap);

                        // The task must still be current, because a failing receiver has already
                        // moved on. A delayedResume task stays current with currentLayer null
                        // until resumeLoader or cancelTask releases it.
                        if(task == currentTask && !task.delayedResume) {
                            currentTask = null;
                            startNextTask();
                        }
                    } else {
                        final ImageLoader imageCache = SwackettApplication.getImageCache(currentTask.context);
                        // Layer images are cached on disk as well as in the image loader's memory
                        // cache.
                        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc().build();
                        LayerLoadListener imageListener = new LayerLoadListener(this, currentTask, currentLayer);

                        final PeepLoaderTask task = currentTask;
                        final PeepLayer layer = currentLayer;

                        // With an Activity context the request is posted to the UI thread through
                        // ImageLoadTask. Any other context issues it directly here, inside the
                        // monitor.
                        if (task.context instanceof Activity) {
                            ((Activity) task.context).runOnUiThread(new ImageLoadTask(this, task, imageCache, layer, options, imageListener));
                        } else {
                            try {
                                // Guards against the task having been cancelled or replaced since
                                // it was read above.
                                if (task != currentTask) {
                                    throw new RuntimeException("Not active task");
                                }
                                imageCache.loadImage(currentLayer.getArticleURL(), options, imageListener);
                            } catch (Exception e) {
                                // A failed request ends its task with an error, as a failed load does.
                                if (task == currentTask) {
                                    currentTask = null;
                                    reportTaskError(this, task, String.valueOf(e));
                                } else {
                                    startNextTask();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e){
                // Any other failure falls back to startNextTask, which starts another task only if
                // none is current.
                startNextTask();
            }
        }
    }

    public static boolean drawLayerBitmapOf(PeepLoaderManager manager, PeepLoaderTask task, PeepLayer assocLayer, Bitmap layerBitmap) {
        return manager.drawLayerBitmap(task, assocLayer, layerBitmap);
    }

    /**
     * Takes ownership of layerBitmap: it is recycled on every path, drawn or not. Returns false
     * for a result whose task or layer is no longer current, for example after cancelTask.
     */
    private boolean drawLayerBitmap(PeepLoaderTask task, PeepLayer assocLayer, Bitmap layerBitmap) {
        synchronized (this) {
            if (currentTask == null || currentLayer == null || canvasBitmap == null || layerBitmap == null) {
                if (layerBitmap != null){
                    layerBitmap.recycle();
                }
                return false;
            }

            if (task != currentTask || assocLayer != currentLayer) {
                if (layerBitmap != null){
                    layerBitmap.recycle();
                }
                return false;
            }

            PeepBBox bbox = currentLayer.getBBox();

            // Ratio of the canvas to the 320 wide layout the boxes are given in
            float scale = canvasBitmap.getWidth() / (float) PeepView.PEEP_WIDTH;
            // Layer boxes are in layout units. Example: a canvas 480 wide gives a scale of 1.5. A
            // box 100 wide with a 300 wide image gives scaleX = 150 / 300 = 0.5. A box x of 20
            // gives translateX 30, drawn at 30 / 0.5 = 60 in scaled space, which lands at 30 px.
            // Both axes use scaleX, so the image keeps its aspect ratio and the box height is not
            // used.
            float scaleX = (scale * bbox.getWidth()) / layerBitmap.getWidth();
            float translateX = scale * bbox.getX();
            float translateY = scale * bbox.getY();

            // Positions are divided by scaleX because the canvas matrix is scaled before drawing.
            canvas.scale(scaleX, scaleX);
            canvas.drawBitmap(layerBitmap, translateX * (1.0f/scaleX), translateY * (1.0f/scaleX), paint);
            // Undoes the scale so the next layer starts from the same matrix.
            canvas.scale(1.0f / scaleX, 1.0f / scaleX);
            layerBitmap.recycle();
            return true;
        }
    }

    /**
     * Receives a null bitmap and the error text; anything the receiver throws is swallowed.
     * Callers clear currentTask first, otherwise startNextTask would do nothing.
     */
    public static void reportTaskError(PeepLoaderManager manager, PeepLoaderTask task, String error){
        try {
            task.callback.onLoadedSlot(null, error);
        } catch (Exception e){

        }
        manager.startNextTask();
    }

    /**
     * finalImage is the shared canvas bitmap on success, with error null; on failure finalImage is
     * null.
     */
    public static abstract class PeepLoaderReceiver {
        abstract public void onLoadedSlot(Bitmap finalImage, String error);
    }

    public static class PeepLoaderTask {
        /**
         * Advanced in the constructor, which requestPeepBitmap calls while holding the manager's
         * monitor.
         */
        public static int indexCounter = 0;

        public Integer index;
        public List<PeepLayer> layers;
        public PeepLoaderReceiver callback;
        public float scaleFactor = 1.0f;
        public Context context;
        public boolean delayedResume = false;

        public PeepLoaderTask() {
            if(index == null) {
                // index is always null at this point, so every task gets the next counter value:
                // the first task is 1, then 2, and so on.
                index = ++indexCounter % Integer.MAX_VALUE;
            }
        }
    }
}
