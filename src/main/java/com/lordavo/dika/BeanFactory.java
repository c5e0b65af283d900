/*
 * Lazily creates shared objects by name and keeps them in a static map guarded by the class lock;
 * an unknown name gives null. The API manager has to be built on the main thread. A request from
 * another thread therefore either returns the stored instance, or posts a task that re-enters
 * getBean on the main looper and blocks until that task finishes. Created objects live for the
 * life of the process.
 */
package com.lordavo.dika;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordavo.cache.ImageCache;
import com.lordavo.cache.ObjectCache;
import com.lordavo.dika.api.impl.ApiManagerImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 共享对象工厂：按名字创建并保存单例（"imageCache"、"objectCache"、"apiManager"）
 */
public class BeanFactory {

    private static Context context;
    private static final Map<String, Object> beans = new HashMap<String, Object>();

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * 首次取用时创建；未知名字返回null
     */
    public static Object getBean(String name) {
        // Off the main thread, the lock is held only for the lookup and not while waiting, because
        // the posted main-thread task needs this same lock to store the instance.
        if ("apiManager".equals(name) && Looper.myLooper() != Looper.getMainLooper()) {
            synchronized (BeanFactory.class) {
                Object existing = beans.get(name);
                if (existing != null) {
                    return existing;
                }
            }
            return createOnMainThread();
        }
        synchronized (BeanFactory.class) {
            Object bean = beans.get(name);
            if (bean == null) {
                bean = create(name);
                // Null results are not stored, so each later call with an unknown name runs create
                // again and gets null again.
                if (bean != null) {
                    beans.put(name, bean);
                }
            }
            return bean;
        }
    }

    private static Object create(String name) {
        if ("imageCache".equals(name)) {
            return new ImageCache();
        } else if ("objectCache".equals(name)) {
            return new ObjectCache();
        } else if ("apiManager".equals(name)) {
            return createOnMainThread();
        }
        return null;
    }

    /**
     * ApiManagerImpl的Handler绑定创建它的线程，回调须在主线程，所以在主线程上创建
     */
    private static ApiManagerImpl createOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return new ApiManagerImpl();
        }
        FutureTask<ApiManagerImpl> task = new FutureTask<ApiManagerImpl>(new Callable<ApiManagerImpl>() {
            @Override
            public ApiManagerImpl call() {
                // Runs on the main thread, so it takes the ordinary locked path and the new
                // instance is stored in beans.
                return (ApiManagerImpl) getBean("apiManager");
            }
        });
        new Handler(Looper.getMainLooper()).post(task);
        try {
            // Blocks the calling worker until the main looper runs the task. Any exception thrown
            // inside is rethrown wrapped in IllegalStateException.
            return task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
