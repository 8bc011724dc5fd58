/*
 * A Runnable that loads one bitmap from an ImageProvider on whatever thread runs it. It posts the
 * result as a message to an OnCompleteHandler, whose onComplete then runs on that handler's
 * thread. Cancelling only stops the delivery, and the load itself still finishes.
 */
package com.baidu.platformsdk.widget.smartimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class SmartImageTask implements Runnable {
    private static final int MSG_COMPLETE = 0;

    private Context context;
    private ImageProvider source;
    private boolean cancelled = false;

    private OnCompleteHandler handler;

    public SmartImageTask(Context context, ImageProvider imageProvider) {
        this.source = imageProvider;
        this.context = context;
    }

    @Override
    public void run() {
        if (source != null) {
            Bitmap bitmap = source.loadBitmap(context);
            deliverBitmap(bitmap);
            // Drops the context after delivery so the finished task no longer holds it.
            context = null;
        }
    }

    public void setOnCompleteHandler(OnCompleteHandler completeHandler) {
        handler = completeHandler;
    }

    public void cancel() {
        cancelled = true;
    }

    public void deliverBitmap(Bitmap bitmap) {
        // Nothing is sent when no handler is set or when cancel was called before this point. A
        // null bitmap is still delivered.
        if (handler != null && !cancelled) {
            handler.sendMessage(handler.obtainMessage(MSG_COMPLETE, bitmap));
        }
    }
    
    public ImageProvider getSource() {
        return source;
    }
    
    public static class OnCompleteHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            onComplete((Bitmap) msg.obj);
        }

        public void onComplete(Bitmap bitmap) {

        }
    }
    
}
