/*
 * A static registry of screens, each paired with the logic list the builder injected into it, plus
 * message delivery to those screens on the main looper. Screens register on creation and
 * unregister on destruction. Every delivery path posts to the main Handler and checks when it runs
 * that the target is still registered, so anything posted for a screen that is later destroyed is
 * dropped. init must set the builder before any registerContext. The map is guarded by
 * synchronizing on it, and handlers and runnables are always called outside that lock.
 */
package com.lanlera.xbox.framework.core.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanlera.xbox.framework.core.logic.ILogic;
import com.lanlera.xbox.framework.core.logic.builder.ILogicBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the registered screens with the logics injected into each, and delivers messages to them
 * on the main thread: a logic's message goes to every registered screen that holds that logic.
 */
public class ContextManagement {

    private static ILogicBuilder sLogicBuilder;
    /**
     * Insertion order is the order sendLogicMessage delivers in. Registering an equal screen again
     * replaces its logic list.
     */
    private static final Map<IHandleMessageObject, List<ILogic>> sContexts =
            new LinkedHashMap<IHandleMessageObject, List<ILogic>>();
    /**
     * Bound to the main looper, so handleStateMessage calls and posted runnables all run on the UI
     * thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static boolean isInit() {
        return sLogicBuilder != null;
    }

    public static void init(ILogicBuilder logicBuilder) {
        sLogicBuilder = logicBuilder;
    }

    public static void registerContext(IHandleMessageObject context) throws Exception {
        // The builder runs outside the lock; if it throws, nothing is put into the map.
        List<ILogic> logics = sLogicBuilder.addPropertiesToActivity(context);
        synchronized (sContexts) {
            sContexts.put(context, logics);
        }
    }

    public static void unregisterContext(IHandleMessageObject context) {
        synchronized (sContexts) {
            sContexts.remove(context);
        }
    }

    /**
     * Called by BaseLogic: the message reaches the screens holding the sender, in registration order.
     */
    public static void sendLogicMessage(final ILogic sender, final Message msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // Targets are gathered under the lock and called after it is released. A handler
                // can then register or unregister screens without upsetting this iteration, and
                // deliver checks each target again.
                List<IHandleMessageObject> targets = new ArrayList<IHandleMessageObject>();
                synchronized (sContexts) {
                    for (Map.Entry<IHandleMessageObject, List<ILogic>> entry : sContexts.entrySet()) {
                        if (entry.getValue() != null && entry.getValue().contains(sender)) {
                            targets.add(entry.getKey());
                        }
                    }
                }
                for (IHandleMessageObject target : targets) {
                    deliver(target, msg);
                }
            }
        });
    }

    public static void sendEmptyMessage(int what, IHandleMessageObject context) {
        sendEmptyMessageDelayed(what, 0, context);
    }

    public static void sendEmptyMessageDelayed(int what, long delay, IHandleMessageObject context) {
        Message msg = Message.obtain();
        msg.what = what;
        sendMessageDelayed(msg, delay, context);
    }

    public static void sendMessage(Message msg, IHandleMessageObject context) {
        sendMessageDelayed(msg, 0, context);
    }

    /**
     * Whether the screen is still registered is checked when the message runs, not when it is
     * posted.
     */
    public static void sendMessageDelayed(final Message msg, long delay, final IHandleMessageObject context) {
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deliver(context, msg);
            }
        }, delay);
    }

    public static void postRunnable(final Runnable r, final IHandleMessageObject context) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (sContexts) {
                    if (!sContexts.containsKey(context)) {
                        return;
                    }
                }
                // Runs only if the screen was still registered when the post ran.
                r.run();
            }
        });
    }

    private static void deliver(IHandleMessageObject target, Message msg) {
        synchronized (sContexts) {
            if (!sContexts.containsKey(target)) {
                return;
            }
        }
        // Each target gets its own copy, so a handler that changes or recycles its message does
        // not affect the other targets. obj is the same reference in every copy.
        Message copy = Message.obtain(msg);
        target.handleStateMessage(copy);
    }
}
