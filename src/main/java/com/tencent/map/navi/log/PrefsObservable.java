/*
 * Turns SharedPreferences change callbacks into java.util.Observable notifications for the
 * PrefsObserver singleton. A single instance, guarded by lock, holds the preferences loaded
 * through PrefsHelper under prefsName. registerListener attaches the observer and subscribes to
 * prefs, and unregisterListener undoes both. Each changed key is then pushed to the observer as
 * the notification argument.
 */
package com.tencent.map.navi.log;

import navi.util.PrefsHelper;

import android.content.SharedPreferences;

import java.util.Observable;

/**
 * 被观察者
 *
 */
class PrefsObservable extends Observable implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static volatile PrefsObservable instance;
    private static final byte[] lock = new byte[0];

    private String prefsName = "";
    private volatile SharedPreferences prefs = null;

    /**
     * Takes effect only after getInstance has run; "" + name turns null into the text "null". It
     * reloads prefs but leaves a listener on the old prefs object, so call it before
     * registerListener.
     */
    protected static void setPrefsName(String name) {
        synchronized (lock) {
            if (instance != null) {
                instance.prefsName = "" + name;
                instance.initPrefs();
            }
        }
    }

    /**
     * 执行该方法后才能触发Observer.
     */
    protected void registerListener() {
        synchronized (lock) {
            if (prefs != null) {
                // The observer and the SharedPreferences listener are added together so they stay
                // paired; nothing happens while prefs is null.
                addObserver(PrefsObserver.getInstance());
                prefs.registerOnSharedPreferenceChangeListener(this);
            }
        }
    }

    /**
     * 执行该方法后，将不触发Observer
     */
    protected void unregisterListener() {
        synchronized (lock) {
            if (prefs != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(this);
                deleteObserver(PrefsObserver.getInstance());
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Observable.notifyObservers reaches observers only when the changed flag is set, so
        // setChanged must come first; notifyObservers clears the flag again.
        setChanged();
        notifyObservers(key);
    }

    private PrefsObservable() {
        super();
        // Loads prefs under the initial prefsName, before any setPrefsName call.
        initPrefs();
    }

    protected static PrefsObservable getInstance() {
        if (instance == null) {
            // Copies the holder's instance into the volatile field, which setPrefsName checks
            // before doing anything.
            instance = PrefsObservableHolder.instance;
        }
        return instance;
    }

    private static class PrefsObservableHolder {
        private static PrefsObservable instance = new PrefsObservable();
    }

    private void initPrefs() {
        synchronized (lock) {
            prefs = PrefsHelper.getPreferences(prefsName);
        }
    }

    protected SharedPreferences getPrefs() {
        synchronized (lock) {
            // Reloads lazily if prefs is still null, under the same lock that the writers use.
            if (prefs == null) {
                prefs = PrefsHelper.getPreferences(prefsName);
            }
            return prefs;
        }
    }
}
