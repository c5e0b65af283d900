package com.lordavo.dika.api;

import java.util.Map;

/**
 * A callback pair. Success gets the request params and the result data, and failure gets the
 * params and an ApiException.
 */
public interface IApiListener {
    void onSuccess(Map params, Object data);

    void onFail(Map params, ApiException exception);
}
