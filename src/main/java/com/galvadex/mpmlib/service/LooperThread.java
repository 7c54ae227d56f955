/*
 * Base for service threads that each own a Looper and register their Handler in the shared
 * attributes for their MpmThreadType. start() returns only after run() has registered the handler.
 * quit() waits for the handler, runs preQuit, sends the quit message and runs postQuit. It then
 * stops the looper and waits for run() to leave the loop before clearing the handler. Two
 * one-permit semaphores carry these handshakes between the calling thread and the looper thread.
 */
package com.galvadex.mpmlib.service;

import android.os.Handler;
import android.os.Looper;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;

import java.util.concurrent.Semaphore;

public abstract class LooperThread extends Thread {
    private final String TAG = LooperThread.class.getSimpleName();
    private ThreadCommonStorage.MpmThreadType mThreadType;
    private Enum mQuitMessage = null;
    private final Semaphore mLoopExitSemaphore = new Semaphore(1);
    /**
     * Held from start() until run() registers the handler; acquiring and at once releasing it
     * elsewhere just waits for that moment.
     */
    private final Semaphore mHandlerReadySemaphore = new Semaphore(1);
    private Looper mLooper = null;

    public LooperThread(ThreadCommonStorage.MpmThreadType threadType, Enum quitMsg) {
        mThreadType = threadType;
        mQuitMessage = quitMsg;

        setName(mThreadType.name());
    }

    protected abstract Handler getHandler();
    protected abstract Object getState(int objectType);
    protected abstract void postQuit();
    protected abstract void preQuit();

    public synchronized void quit() {
        try {
            mHandlerReadySemaphore.acquire();
            mHandlerReadySemaphore.release();

            // Without a quit message the hooks and the event are skipped and the looper is stopped
            // directly.
            if (mQuitMessage != null) {
                preQuit();
            }

            synchronized (MobilePeopleMeter.getThreadAttributes(mThreadType).getHandlerSync()) {
                if (mQuitMessage != null) {
                    MobilePeopleMeter.getTCS().setEvent(mThreadType, mQuitMessage);
                }
            }

            if (mQuitMessage != null) {
                postQuit();
            }

            // Takes the permit that run() gives back once Looper.loop returns.
            mLoopExitSemaphore.acquire();
            mLooper.quit();

            // blocks until run() leaves the loop and releases the semaphore
            mLoopExitSemaphore.acquire();
            synchronized (MobilePeopleMeter.getThreadAttributes(mThreadType).getHandlerSync()) {
                MobilePeopleMeter.getThreadAttributes(mThreadType).setHandler(null);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Returns the permit in every outcome, including an interrupt.
            mLoopExitSemaphore.release();
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        mLooper = Looper.myLooper();
        /**
         * Все ok перейти в режим работы
         */
        synchronized (MobilePeopleMeter.getThreadAttributes(mThreadType).getHandlerSync()) {
            // Registered under the same lock quit uses to send its message, so registering and
            // sending don't overlap.
            MobilePeopleMeter.getThreadAttributes(mThreadType).setHandler(getHandler());
            mHandlerReadySemaphore.release();
        }
        Looper.loop();

        mLoopExitSemaphore.release();
    }

    private synchronized void waitForHandler() {
        try {
            mHandlerReadySemaphore.acquire();
            mHandlerReadySemaphore.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void start() {
        try {
            // Taken before the thread starts so that waitForHandler blocks until run() releases
            // it.
            mHandlerReadySemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.start();
        waitForHandler();
    }
}
