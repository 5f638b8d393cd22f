/*
 * Abstract fragment base that provides a Volley error listener which only logs the error's
 * localized message, an abstract initData hook, and the host activity typed as BaseActivity.
 */
package com.jalmenia.rfidcheck.ui.fragment;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalmenia.rfidcheck.ui.activity.BaseActivity;
import com.jalmenia.rfidcheck.utils.LogManager;

public abstract class BaseFragment extends Fragment {

    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogManager.e(error.getLocalizedMessage());
        }
    };

    public abstract void initData();

    public BaseActivity getBaseActivity() {
        // The cast fails if the host is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

}
