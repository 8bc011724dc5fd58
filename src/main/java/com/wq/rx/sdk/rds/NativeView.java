/*
 * Wraps the model for key 5 with an extra JSON argument carrying the caller's size, and adds a
 * load overload that passes an ad count to the loader by reflection.
 */
package com.wq.rx.sdk.rds;

import android.app.Activity;

import com.wq.rx.sdk.Interfaces.RDInterface;
import com.wq.rx.sdk.Interfaces.ViewInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class NativeView extends ViewInterface {
    public NativeView(int size) {
        try {
            // The second init argument is a JSON string; for size 2 it is {"model":2}.
            JSONObject json = new JSONObject();
            json.put("model", size);
            super.init(ViewModel.getModel(5), json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setInterface(Activity activity, RDInterface rInterface) {
        super.setInterface(activity, rInterface);
    }

    public void load(int adNum) {
        try {
            // getMethod finds only a public load(int); a missing method, a null loader or a
            // throwing call is printed, and isLoad then stays unchanged.
            Method loadMethod = loader.getClass().getMethod("load", int.class);
            loadMethod.invoke(loader, adNum);
            isLoad = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
