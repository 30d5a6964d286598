/*
 * Turns the outcome of a POI list request into messages for the handler of UploadPhotoFragment2: a
 * list goes out as message 5, while exceptions and server errors both go out as message 6 with the
 * error value in obj.
 */
package com.renvozo.meipai.ui.fragment.uploadphoto;

import android.os.Message;

import com.renvozo.meipai.api.APIException;
import com.renvozo.meipai.api.ApiCallback;
import com.renvozo.meipai.bean.ErrorBean;
import com.renvozo.meipai.bean.nearby.POIBean;

import java.util.ArrayList;

class PoiListCallback extends ApiCallback<POIBean>{
    final UploadPhotoFragment2 fragment;
    PoiListCallback(UploadPhotoFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onProgress(int total, POIBean poiBean) {
        
    }

    @Override
    public void onSuccessList(int total, ArrayList<POIBean> beanList) {
        // A null list sends nothing, so the fragment gets neither message 5 nor 6 for that
        // response.
        if(beanList != null){
            Message message = new Message();
            message.obj = beanList; 
            message.what = 5;
            fragment.handler.sendMessage(message);
        }
    }
    
    @Override
    public void onException(APIException e) {
        // 关闭即可
        Message message = new Message();
        message.obj = e.getErrorType();
        message.what = 6;
        fragment.handler.sendMessage(message);
    }
    @Override
    public void onError(ErrorBean errorBean) {
        // 关闭即可
        Message message = new Message();
        message.obj = errorBean.getError();
        message.what = 6;
        fragment.handler.sendMessage(message);
    }
}
