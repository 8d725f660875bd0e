package com.peldara.sobo.BDD;

import android.content.Context;

/**
 * Opens the app database for the DAOs. DataBaseHandler creates the tables on first use.
 */
public abstract class DaoBase {

    protected static final String DATABASE_NAME = "sobo.db";
    protected static final int VERSION = 1;

    protected DataBaseHandler mHandler;

    public DaoBase(Context pContext) {
        mHandler = new DataBaseHandler(pContext, DATABASE_NAME, null, VERSION);
    }
}
