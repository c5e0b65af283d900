/*
 * Receives the end of a file download: failure with its exception, or success with the filename.
 */
package com.lordavo.nft;

import java.util.Map;

/**
 * 文件下载结束回调，在创建HttpFileFetcher的线程上调用
 */
public interface IFileFetchListener {

    void onFail(Map userData, String url, FetchException exception);

    void onSuccess(Map userData, String url, String filename);
}
