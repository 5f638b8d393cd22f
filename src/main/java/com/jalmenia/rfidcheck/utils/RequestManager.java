package com.jalmenia.rfidcheck.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley RequestQueue of the app, made from the application context on first use.
 */
public class RequestManager {
    private static RequestManager instance = null;
    private RequestQueue requestQueue;

    public static RequestManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new RequestManager(context);
        }
        return instance;
    }

    private RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
