/*
 * Step listener that does nothing at each stage and returns true from both onSucceed and onFail,
 * so a step run goes through every request.
 */
package com.evtanix.middleware.http.tools;

import unnamed.HttpResponse2;
import unnamed.RequestBuilder;

public class SimpleStepByStepResponseListener implements IRequestPool.StepListener{


    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute() {

    }

    @Override
    public void onPreStepExecute(RequestBuilder request) {

    }

    /**
     * Returning false from an override stops the run after this position, and onPostExecute still
     * follows.
     */
    @Override
    public boolean onSucceed(int position, int what, HttpResponse2 response) {
        return true;
    }

    @Override
    public boolean onFail(int position, int what, HttpResponse2 response) {
        return true;
    }
}
