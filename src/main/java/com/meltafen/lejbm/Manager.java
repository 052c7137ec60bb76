/*
 * Base class that holds a Context and its own new WebService for each instance, for subclasses to
 * post requests through.
 */
package com.meltafen.lejbm;

import android.content.Context;

/**
 * Base of ProductManager: keeps the context and the web service through which every request is
 * posted.
 */
public class Manager {

	protected Context mContext;
	protected WebService mWebService;

	public Manager(Context context) {
		mContext = context;
		mWebService = new WebService();
	}
}
