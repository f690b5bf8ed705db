/*
 * Keeps strings in an app-private SharedPreferences file, opened with the context from
 * SharkSocketGlobal. Writes are committed at once, and every operation quietly does nothing while
 * no context has been available.
 */
package com.gartadex.sharksocket.route.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartadex.sharksocket.SharkSocketGlobal;
import com.gartadex.sharksocket.route.RouteStore;

public class RouteStoreImpl implements RouteStore{

    public final static RouteStoreImpl INSTANCE = new RouteStoreImpl();

    /**
     * Stays null until a context exists; get retries opening it, but put, clear and remove do not,
     * so they do nothing (put returns false) until the constructor or a get has opened it.
     */
    private static SharedPreferences prefs;

    private RouteStoreImpl(){
        initPrefs();
    }

    @Override
    public boolean put(String k, String v) {
        if(prefs != null){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(k, v);
            // commit writes synchronously on the calling thread, and put returns true whenever
            // prefs exist.
            editor.commit();
            return true;
        }
        return false;
    }

    @Override
    public String get(String k) {
        if(prefs == null){
            initPrefs();
        }
        if(prefs == null){
            return null;
        }
        // A missing key yields null, which callers read as no stored route.
        return prefs.getString(k, null);
    }

    private void initPrefs(){
        if(SharkSocketGlobal.getContext() != null){
            prefs = SharkSocketGlobal.getContext().getSharedPreferences("sharksocket-config", Context.MODE_PRIVATE);
        }
    }

    @Override
    public void clear(){
        if(prefs != null){
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
        }
    }

    @Override
    public void remove(String key){
        if(prefs != null && key != null){
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.commit();
        }
    }
}
