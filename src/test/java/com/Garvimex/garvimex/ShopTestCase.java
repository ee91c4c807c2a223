package com.Garvimex.garvimex;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.Garvimex.garvimex.config.XApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;

/**
 * Base of the tests that run the app against the shop server (a fresh store for each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

    /** The user the server's seed data registers. */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    @Before
    public void startServer() throws Exception {
        ShopServer.start();
    }

    @After
    public void stopServer() {
        AppTestSupport.closeAll();
        ShopServer.stop();
    }

    /** Logs in through the login screen, as a user would; returns that screen. */
    protected Activity login(String phone, String password) throws Exception {
        Activity login = start(new Intent("com.xxh.activity.LOGIN"));
        ((EditText) login.findViewById(R.id.login_username_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    protected void login() throws Exception {
        login(PHONE, PASSWORD);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return XApplication.getApp().isLogin();
            }
        });
    }
}
