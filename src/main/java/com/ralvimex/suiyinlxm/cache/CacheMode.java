package com.ralvimex.suiyinlxm.cache;

/**
 * How OkHttpUtils uses its stored answers.
 */
public enum CacheMode {
    /** Stores nothing and reads nothing. */
    NO_CACHE,
    /** Stores each answer; when the request fails, the stored one goes to onCacheResponse. */
    REQUEST_FAILED_READ_CACHE,
    /** Stores each answer; a stored one goes to onCacheResponse first, then the request runs. */
    FIRST_CACHE_THEN_REQUEST
}
