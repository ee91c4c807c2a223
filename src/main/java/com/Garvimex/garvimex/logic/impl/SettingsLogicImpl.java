/*
 * Fetches two settings dictionaries, shipping and about, through an ISettingsHttpAdapter and
 * reports each result through sendMessage with its own success and failure codes. Both requests
 * follow one path. A reply whose isSuccessed() is true passes its body on unchanged, and a false
 * one passes the server message. Any Volley error, or any exception while starting the request,
 * passes the network error text looked up through mContext, so onCreated and
 * setSettingsHttpAdapter must both run before either request.
 */
package com.Garvimex.garvimex.logic.impl;

import android.content.Context;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.ISettingsHttpAdapter;
import com.Garvimex.garvimex.logic.ISettingsLogic;
import com.Garvimex.garvimex.model.net.response.AppDictResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlera.xbox.framework.core.logic.BaseLogic;

public class SettingsLogicImpl extends BaseLogic implements ISettingsLogic {

    /**
     * Set by onCreated and read only to look up the network error string.
     */
    private Context mContext;

    @Override
    public void onCreated(Context c) {
        mContext = c;
    }

    @Override
    public void getShipping() {
        try{
            settingsHttpAdapter.getShipping(
                    new Response.Listener<AppDictResponse>() {
                        @Override
                        public void onResponse(AppDictResponse appDictResponse) {
                            if (!appDictResponse.isSuccessed()){
                                getShippingFailed(appDictResponse.getRespmessage());
                                return;
                            }
                            getShippingSuccess(appDictResponse);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Every Volley error, with or without a server reply, gets the same
                            // network error text.
                            getShippingFailed(mContext.getString(R.string.toast_network_error));
                        }
                    });
        } catch (Exception e){
            // A missing adapter ends up here as a NullPointerException and is reported like a
            // network failure.
            e.printStackTrace();
            getShippingFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    private void getShippingSuccess(AppDictResponse response){
        // The AppDictResponse body is sent unconverted.
        sendMessage(100000001, response.getRespbody());
    }

    private void getShippingFailed(String message){
        sendMessage(100000002, message);
    }

    @Override
    public void getAbout() {
        try{
            settingsHttpAdapter.getAbout(
                    new Response.Listener<AppDictResponse>() {
                        @Override
                        public void onResponse(AppDictResponse appDictResponse) {
                            if (!appDictResponse.isSuccessed()){
                                getAboutFailed(appDictResponse.getRespmessage());
                                return;
                            }
                            getAboutSuccess(appDictResponse);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            getAboutFailed(mContext.getString(R.string.toast_network_error));
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
            getAboutFailed(mContext.getString(R.string.toast_network_error));
        }
    }

    private void getAboutSuccess(AppDictResponse response){
        sendMessage(100000003, response.getRespbody());
    }

    private void getAboutFailed(String message){
        sendMessage(100000004, message);
    }

    /**
     * Injected adapter; both request methods call it without a null check.
     */
    private ISettingsHttpAdapter settingsHttpAdapter;

    public ISettingsHttpAdapter getSettingsHttpAdapter() {
        return settingsHttpAdapter;
    }

    public void setSettingsHttpAdapter(ISettingsHttpAdapter settingsHttpAdapter) {
        this.settingsHttpAdapter = settingsHttpAdapter;
    }
}
