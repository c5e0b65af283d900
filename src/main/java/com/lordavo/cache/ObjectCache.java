package com.lordavo.cache;

/**
 * 对象缓存，BaseActivity持有的共享实例；目前没有代码存取对象
 */
public class ObjectCache {
}
