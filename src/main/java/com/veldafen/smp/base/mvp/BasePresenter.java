/*
 * Base presenter that holds a nullable reference to its view and the shared context, preferences
 * and API service. The constructor passes the new instance to the application's Dagger component
 * for injection. destroy clears the view and disposes every observer collected in disposables.
 */
package com.veldafen.smp.base.mvp;

import android.content.Context;

import com.veldafen.file.api.ApiService;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.AppLike;

import java.util.ArrayList;
import java.util.List;

public class BasePresenter<V extends BaseView> {
    public V view;
    protected Context context;
    protected AppPreferences appPreferences;
    protected ApiService apiService;

    /**
     * Subclasses add their request observers here so that destroy can dispose them. The list
     * itself is not emptied.
     */
    protected List<ResponseObserver> disposables =new ArrayList<>();

    public BasePresenter() {
        AppLike.getDaggerComponent().inject((BasePresenter<BaseView>) this);
    }

    public void destroy(){

        // Cleared first so that isViewAttached returns false to any callback arriving after the
        // screen is gone.
        this.view=null;

        if (disposables !=null&& disposables.size()>0){
            for (ResponseObserver observer : disposables){
                // Null entries and observers that are already disposed are skipped.
                if (observer !=null&&!observer.isDisposed()){
                    observer.dispose();
                }
            }
        }
    }

    public void attachView(V view){
        this.view=view;
    }


    public boolean isViewAttached(){
        return view!=null;
    }
}
