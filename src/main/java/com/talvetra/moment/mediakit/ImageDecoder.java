/*
 * Decodes a list of image files on a background thread in a repeating cycle, one image at a time,
 * with the consumer setting the pace. setImages fills pendingImages and wakes the thread.
 * decodeLoop decodes the image at currentIndex, appends it to decodedQueue, notifies, then waits.
 * takeDecoded notifies to release the decoder and polls one result. All of this goes through the
 * shared lock object. stop ends the loop and reset restarts the cycle from the first image.
 */
package com.talvetra.moment.mediakit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.galravan.mdlog.MDLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImageDecoder {

    /**
     * Decodes with the item's sample size, rotates by its rotation when nonzero, and wraps the
     * bitmap in a new ImageItem; returns null when BitmapFactory cannot decode the path.
     */
    private ImageItem decodeImage(ImageItem imgItem) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = imgItem.getSampleSize();
        opt.inJustDecodeBounds = false;

        Bitmap bmp = BitmapFactory.decodeFile(imgItem.getPath(), opt);

        if (bmp != null) {

            if (imgItem.getRotation() != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(imgItem.getRotation());
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
                        matrix, true);
            }

            // The result is tagged with the loop's currentIndex, not the source item's index, so a
            // result from decodeAt carries the loop position rather than the requested index.
            ImageItem item = new ImageItem(currentIndex, bmp);

            return item;
        }
        return null;
    }

    private void decodeLoop() {

        while (!stopped) {

            // With nothing to decode the thread sleeps until setImages, reset or stop calls
            // notifyAll, then rechecks the loop condition.
            if (pendingImages == null || pendingImages.size() <= 0) {

                // 等待解析线程被唤醒
                try {
                    synchronized (lock) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                continue;
            }

            try {
                synchronized (lock) {
                    // Decoding happens while the lock is held, so takeDecoded, setImages and reset
                    // block until the current image is done.
                    ImageItem imgItem = pendingImages.get(currentIndex);
                    ImageItem decodedImg = decodeImage(imgItem);

                    if (decodedImg != null) {

                        // After queueing, the index advances, wrapping (with 3 images, index 2
                        // becomes (2+1)%3 = 0). wait releases the lock until a consumer's
                        // takeDecoded wakes the thread, so at most one new image is produced per
                        // take.
                        decodedQueue.addLast(decodedImg);
                        lock.notifyAll();

                        // 设置下一次循环读取的index
                        currentIndex = (currentIndex + 1) % pendingImages.size();

                        //该线程等待，排队一个接一个
                        //保证消费解析完毕再下一个解析
                        lock.wait();
                    } else {
                        // A failed decode only logs and advances the index without waiting, so the
                        // next image is tried at once.
                        MDLog.e(MediaModuleTags.imageMoveTag,"Decoder iamge [" + pendingImages.get(currentIndex) + "] failed !" );
                        // 设置下一次循环读取的index
                        currentIndex = (currentIndex + 1) % pendingImages.size();
                    }
                }

            } catch (InterruptedException e) {
                MDLog.e(MediaModuleTags.imageMoveTag,"Decoder image [" + pendingImages.get(currentIndex) + "] may be error !",e);
            }
        }
    }

    /**
     * Set by stop; the loop exits the next time it checks the flag after waking.
     */
    private boolean stopped = false;
    /**
     * Monitor guarding pendingImages, decodedQueue and currentIndex, and used for the wait/notify
     * handshake between the decoder thread and callers.
     */
    private Object lock = new Object();
    // 当前解析index值，循环取值
    private int currentIndex = 0;

    // 已解析的image队列
    LinkedList<ImageItem> decodedQueue = new LinkedList<>();
    // 待解析的image列表
    List<ImageItem> pendingImages = new ArrayList<>();

    /**
     * Started by the constructor, so each ImageDecoder owns a running thread until stop is called.
     */
    private Thread decodeThread = new Thread(new Runnable() {

        @Override
        public void run() {
            decodeLoop();
        }
    }, "imgDec");

    public ImageDecoder() {

        decodeThread.start();
    }

    /**
     * Returns null at once when no images are set. Otherwise it wakes the decoder, waits up to 200
     * ms if nothing is decoded yet, and returns the oldest decoded image, or null if none arrived
     * in time.
     */
    public ImageItem takeDecoded() {

        synchronized (lock) {
            if (pendingImages.size() <= 0) {
                //没有待解析的图片，直接返回null
                return null;
            } else {
                lock.notifyAll();

                if (decodedQueue.size() <= 0) {
                    try {
                        //暂时没有数据，最多等待200毫秒
                        lock.wait(200);
                    } catch (InterruptedException e) {
                        MDLog.printErrStackTrace(MediaModuleTags.imageMoveTag,e);
                    }
                }

                if (decodedQueue.size() > 0) {
                    return decodedQueue.pollFirst();
                } else {
                    //200毫秒还是没等到数据，返回null
                    return null;
                }
            }
        }
    }

    // 仅仅提供给外部解析使用，不修改decodeThread的变量
    public synchronized ImageItem decodeAt(int index) {
        // Synchronizes on the instance, not on lock, and decodes directly on the caller's thread
        // without touching decodedQueue.
        if (pendingImages != null && pendingImages.size() > 0 && index < pendingImages.size()) {
            return decodeImage(pendingImages.get(index));
        } else {
            return null;
        }
    }

    /**
     * Replaces the pending list with a copy of the given items and restarts at index 0; null is
     * ignored, and an empty list leaves the thread idle.
     */
    public void setImages(List<ImageItem> imgList) {
        if (imgList == null) {
            return;
        }

        synchronized (lock) {

            pendingImages.clear();
            for (ImageItem item : imgList) {
                pendingImages.add(item);
            }
            currentIndex = 0;

            // 设置imgList后，解析线程将立即开始循环解析
            if (pendingImages != null && imgList.size() > 0) {
                lock.notifyAll();
            }

        }
    }

    /**
     * Sets the flag before notifying so the woken thread sees it and leaves decodeLoop; decoded
     * results are dropped.
     */
    public void stop() {

        stopped = true;
        synchronized (lock) {
            lock.notifyAll();
        }

        if (decodedQueue != null) {
            decodedQueue.clear();
        }
    }

    /**
     * Discards queued results and restarts the cycle at index 0, waking the decoder so it decodes
     * the first image again.
     */
    public void reset() {
        synchronized (lock) {
            if (pendingImages != null) {
                decodedQueue.clear();
            }

            currentIndex = 0;
            lock.notifyAll();
        }
    }
}
