/*
 * Keeps a single loading dialog on screen through a shared static reference. Each show variant
 * creates and shows a new CustomProgressDialog only when isShowing reports none visible, and
 * dismiss closes it and clears the reference. Exceptions from any of these calls are logged rather
 * than thrown.
 */
package com.solneria.video;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class Loading
{
    public static final String TAG = "Loading";
    /**
     * Holds the last dialog created, and through it the Context passed to show, until dismiss
     * clears it.
     */
    public static CustomProgressDialog progressDialog;

    public static void show(Context context)
    {
        try
        {
            // When a dialog is already visible the call does nothing, so a new message or
            // cancelable setting is dropped.
            if (!isShowing())
            {
                progressDialog = CustomProgressDialog.createDialog(context, "");
                progressDialog.show();
            }
        }
        catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void show(Context context, Boolean cancelable)
    {
        try
        {
            if (!isShowing())
            {
                progressDialog = CustomProgressDialog.createDialog(context, "");
                // cancelable decides whether the back key closes the dialog; a null Boolean fails
                // on unboxing and is logged.
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            }
        }
        catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void show(Context context, Boolean cancelable, String mssage)
    {
        try
        {
            if (!isShowing())
            {
                progressDialog = CustomProgressDialog.createDialog(context, mssage);
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            }
        }
        catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public static void dismiss()
    {
        try
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                // Clearing the reference lets the next show build a fresh dialog.
                progressDialog = null;
            }
        }
        catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * False when no dialog exists or it is no longer showing, as after the user cancels it; that
     * stale reference is replaced on the next show.
     */
    public static Boolean isShowing(){
        try
        {
            if (progressDialog != null && progressDialog.isShowing()){
                return true;
            }
        }
        catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
        return false;
    }
}
