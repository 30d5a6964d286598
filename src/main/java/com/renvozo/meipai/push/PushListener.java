/*
 * Observer contract for Notifier; onPayload receives the parsed PayloadBean.
 */
package com.renvozo.meipai.push;

import com.renvozo.meipai.event.BaseObserver;

public interface PushListener extends BaseObserver {
    /**
     * 实时消息监听器
     * 
     * @param obj 消息内容
     */
    void onPayload(Object obj);

}
