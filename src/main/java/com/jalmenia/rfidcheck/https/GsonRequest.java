/*
 * Volley request that decodes a JSON response body with Gson into an instance of the given class
 * and passes it to the success listener. The constructors differ in what they carry: form
 * parameters returned by getParams, a raw body string, or a Gson instance supplied by the caller.
 * Each constructor logs the URL. parseNetworkResponse decodes the bytes as UTF-8, pretty-prints
 * the JSON when RcApplication.debugMode is set, and turns encoding or syntax failures into
 * ParseError. deliverError sends failures to the error listener, or shows a toast when there is
 * none.
 */
package com.jalmenia.rfidcheck.https;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.jalmenia.rfidcheck.R;
import com.jalmenia.rfidcheck.RcApplication;
import com.jalmenia.rfidcheck.utils.LogManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Google Gson 을 사용한 Volley Request
 *
 */
public class GsonRequest<T> extends Request<T> {
	
	private static final String TAG = GsonRequest.class.getSimpleName();
	
    private final Gson mGson;
    private final Class<T> mClazz;
    private final Response.Listener<T> mListener;
    private final Response.ErrorListener mErrListener;
    private Map<String, String> params; 
    private String mRequestBody;
    
    public GsonRequest(int method, String url, Map<String, String> params, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mClazz = clazz;
        this.mListener = listener;
        this.mErrListener = errorListener;
        this.params = params;
        mGson = new Gson();
        LogManager.v("url : " + url);
    }

    public GsonRequest(int method, String url, String requestBody, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mClazz = clazz;
        this.mListener = listener;
        this.mErrListener = errorListener;
        this.mRequestBody = requestBody;
        mGson = new Gson();
        LogManager.v("url : " + url);
    }
    
    /**
     * This constructor lets the caller pass a Gson configured with custom adapters or naming
     * rules, instead of a default instance.
     */
    public GsonRequest(int method, String url, Map<String, String> params, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener, Gson gson) {
        super(method, url, errorListener);
        this.mClazz = clazz;
        this.mListener = listener;
        this.mErrListener = errorListener;
        this.params = params;
        this.mGson = gson;
        LogManager.v("url : " + url);
    }
    
    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener){
    	super(method, url, errorListener);
    	this.mClazz = clazz;
        this.mListener = listener;
        this.mErrListener = errorListener;
        mGson = new Gson();
        LogManager.v("url : " + url);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
    	// The argument is ignored. Every call installs a 50000 ms initial timeout with 2 retries
    	// and the default backoff multiplier.
    	return super.setRetryPolicy(new DefaultRetryPolicy(50000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
      
    @Override
    public Map<String, String> getHeaders() {
    	// A new empty map is returned on each call, so the request adds no custom headers.
    	Map<String, String> headers = new HashMap<String, String>();
    	return headers;
    }
    
    @Override
    public void deliverError(VolleyError error) {
    	LogManager.e("Network Err : " + error.toString());
    	// Without an error listener, the method shows a long toast with the common network error
    	// text. It uses the application context, which RcApplication sets only in onCreate.
    	if ( mErrListener != null ) { 
    		mErrListener.onErrorResponse(error); 
    	}
    	else {
    		Context context = RcApplication.getAppContext();
    		Toast.makeText(context, context.getString(R.string.common_network_err), Toast.LENGTH_LONG).show();
    	}
    }
    
    @Override
    protected void deliverResponse(T response) {
    	mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(
                    response.data, "UTF-8");
            // The debug log expects a top-level JSON object, because getAsJsonObject throws
            // IllegalStateException for an array or primitive, and neither catch below handles
            // that.
            if (RcApplication.debugMode) {
            	JsonParser parser = new JsonParser();
            	JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        		Gson gson  = new GsonBuilder().setPrettyPrinting().create();
        		
        		LogManager.w("===============================================");
        		LogManager.w(gson.toJson(jsonObject));
        		LogManager.w("===============================================");
            }
            // Cache headers are parsed from the response and attached, so Volley's cache can apply
            // them.
            return Response.success(
            		mGson.fromJson(json, mClazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
        	return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
        	return Response.error(new ParseError(e));
        }
    }
    
    /**
     * This is null when a constructor without a map was used. Volley then encodes no form body.
     */
    @Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}
    
}
