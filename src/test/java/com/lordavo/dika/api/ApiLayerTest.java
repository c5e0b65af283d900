/*
 * Calls apiManager directly against BackendServer, each call reporting once to an Answer that
 * keeps its data or error and sets done; await waits for that flag and fails the test if it never
 * comes. A successful login leaves the token inside apiManager, and the token-guarded calls that
 * follow depend on it.
 */
package com.lordavo.dika.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordavo.dika.AppTestBase;
import com.lordavo.dika.pojo.LoginResponse;
import com.lordavo.dika.pojo.SubscribeInfo;
import com.lordavo.dika.ui.activity.BaseActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The API layer as BeanFactory builds it, against the backend stand-in. */
public class ApiLayerTest extends AppTestBase {
    /** Collects the one answer a call gets. */
    static class Answer implements IApiListener {
        Object data;
        ApiException error;
        /**
         * Set by both callbacks, so await ends on success and failure alike.
         */
        boolean done;

        @Override
        public void onSuccess(Map params, Object obj) {
            data = obj;
            done = true;
        }

        @Override
        public void onFail(Map params, ApiException e) {
            error = e;
            done = true;
        }

        Answer await() {
            assertTrue("no answer", waitFor(() -> done));
            return this;
        }
    }

    private static Answer login(String user, String pwd) {
        Answer a = new Answer();
        BaseActivity.apiManager.login(user, pwd, "test-device", new HashMap(), a);
        return a.await();
    }

    @Test
    public void loginGivesTokenAndWrongPasswordGivesServerMessage() {
        Answer ok = login("51300000001", "123456");
        assertTrue(ok.data instanceof LoginResponse);
        assertNotNull(((LoginResponse) ok.data).getToken());
        // apiManager keeps the login token, and token(null) reads it back.
        assertEquals(((LoginResponse) ok.data).getToken(), BaseActivity.apiManager.token(null));

        Answer bad = login("51300000001", "wrong");
        assertNotNull(bad.error);
        // The server's message may come through GetErrMsg or as the exception message; either way
        // it must read 密码错误.
        assertEquals("密码错误", bad.error.GetErrMsg() != null ? bad.error.GetErrMsg() : bad.error.getMessage());
    }

    @Test
    public void tokenCallsFailBeforeLoginAndShowWritesAfter() {
        Answer before = new Answer();
        BaseActivity.apiManager.getSubscribeItems(new HashMap(), before);
        // With no token yet, the call ends in an error.
        assertNotNull(before.await().error);

        login("51300000001", "123456");
        Answer booked = new Answer();
        BaseActivity.apiManager.subscribe("2030-01-02 10:00", "更换机油测试", new HashMap(), booked);
        // Passes when the booking came back without an error.
        assertFalse(booked.await().error != null);
        Answer list = new Answer();
        BaseActivity.apiManager.getSubscribeItems(new HashMap(), list);
        boolean found = false;
        // Unchecked cast: the list call's data is taken to be a List of SubscribeInfo.
        for (SubscribeInfo s : (List<SubscribeInfo>) list.await().data) {
            found |= "更换机油测试".equals(s.getContent());
        }
        assertTrue(found);
    }

    @Test
    public void stoppedServerGivesNetworkError() {
        // With the server down the call ends with the network error code; finally restarts the
        // server for the later tests.
        BackendServer.stop();
        try {
            Answer a = new Answer();
            BaseActivity.apiManager.getNewsType(new HashMap(), a);
            assertEquals(ApiException.EXCEPTION_NETWORK.getErrorCode(), a.await().error.getErrorCode());
        } finally {
            BackendServer.start();
        }
    }
}
